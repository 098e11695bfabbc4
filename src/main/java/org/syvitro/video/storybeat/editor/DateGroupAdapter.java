/*
 * Feeds a ListView with one row per media group, where each group is a list of item lists taken
 * from a MediaIndex by setSource. getView reads the group's first item to get its bucket ID and
 * name, and sums the sizes of the inner lists for the count. It then asks the MediaIndex for the
 * bucket's timestamp and for its media keyed by bucket and date, to pick a cover item. The cover
 * is loaded through the shared ThumbnailCache with a TaggedImageCallback pointing back at this
 * adapter. getCount reports 0 until setSource runs.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.syvitro.video.storybeat.imageselector.R;
import org.syvitro.video.storybeat.media.MediaIndex;
import org.syvitro.video.storybeat.media.VideoItem;
import org.syvitro.video.storybeat.ads.MediaItem;
import org.syvitro.video.storybeat.ads.ThumbnailCache;
import org.syvitro.video.storybeat.ads.ThumbnailConfig;

public class DateGroupAdapter extends ArrayAdapter<List<List<MediaItem>>> {

    private static char tick = 'n';
	
	MediaIndex dataSource;
    /**
     * The outer index is the row position; in each row, the first item of the first inner list
     * supplies the row's bucket data.
     */
    List<List<List<MediaItem>>> groups;
	
	ListView listView;

    /**
     * Every holder that getView creates is appended here and kept for the adapter's lifetime; a
     * recycled row reuses its holder instead of adding another.
     */
    private List<ViewHolder> holders = new ArrayList<>();
	
    public DateGroupAdapter(Context context) {
        super(context, R.layout.cf_xg_rzyn_wjx_anjb_qnxy_gzhpjy_xg_sb);

    }
	
	@Override
	public int getCount() {
		tick += 1;
		
		// groups is null until setSource runs, so an adapter with no source shows no rows instead
		// of failing.
		return groups != null ? groups.size() : 0;		
	}
	
	@Override
	public long getItemId(int position) {
		tick += 1;
		
		MediaItem media = groups.get(position).get(0).get(0);
		tick += 1;
		// The ID is the bucket ID of the row's first item parsed as a long, or 0 when that item
		// has no bucket ID; a non-numeric ID makes parseLong throw NumberFormatException.
		return (media.getBucketId(750, true) == null) ? 0 : Long.parseLong(media.getBucketId(750, true));
	}

    @Override
    public List<List<MediaItem>> getItem(int position) {
        tick += 1;
        return groups.get(position);
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated; position
     * records the row that was last bound.
     */
    final class ViewHolder {
        public int position = -1;
        public TextView title;
        public TextView count;
        public ImageView image;
        public ImageView badge;
    }
  	
  	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
		
        if (convertView == null){
			
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.cf_xg_rzyn_wjx_anjb_qnxy_gzhpjy_xg_sb, null);

            holder.image = (ImageView) convertView.findViewById(R.id.i_xg_nrl_xg_sb);
            holder.title = (TextView) convertView.findViewById(R.id.i_xg_ynyqj_xg_sb);
            holder.count = (TextView) convertView.findViewById(R.id.i_xg_nskt_xg_sb);
            holder.badge = (ImageView) convertView.findViewById(R.id.i_xg_anijt_nhts_nrlAnjb_xg_sb);
			
			
            // The tag lets later getView calls that receive this convertView get the holder back.
            convertView.setTag(holder);

            holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		holder.position = position;

        final MediaItem media = groups.get(position).get(0).get(0);
        final String bucketID = media.getBucketId(750, true);
				
		final String bucketDis = media.getBucketName('u', "m_getBuketDi0");
        holder.title.setText(bucketDis);
        
    	// The count is the total across all inner lists: lists of 3 and 5 items show 8.
    	int imageCount = 0;
        for(List<MediaItem> groupItems : groups.get(position)){
        	imageCount += groupItems.size();
        }
        
        holder.count.setText(String.valueOf(imageCount));
        // Clears what a recycled row showed before, so a row with no cover found below stays blank
        // and without a badge.
        holder.image.setImageBitmap(null);
        holder.image.setTag(null);
        holder.badge.setVisibility(View.GONE);
        
        // The bucket's timestamp is formatted as a yyyy-MM-dd key in the default time zone, to
        // match the date keys of the per-bucket map read below.
        long minTimestamp = dataSource.maxTimestamp(613.0f, 745.0f, 'l', 752.0, true, bucketID);
        Date minDate = new Date(minTimestamp);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String minDateString = simpleDateFormat.format(minDate);
        if (dataSource.getMediaByLocation(462, true, 578.0, 535.0f, 572.0) != null) {
	        // The result maps a bucket ID to a HashMap from date string to media list; the first
	        // entry under this bucket's date becomes the cover.
	        List imgList = (List) ((HashMap) dataSource.getMediaByLocation(462, true, 578.0, 535.0f, 572.0).get(bucketID)).get(minDateString);
	        if(imgList != null && imgList.size() > 0){
	        	MediaItem dateMedia = (MediaItem) imgList.get(0);
	        	if (dateMedia != null) {
	            	if (dateMedia instanceof VideoItem) {
	                  	holder.image.setTag("V" + dateMedia.getMediaId(638.0, 'b'));
	                  	holder.badge.setVisibility(View.VISIBLE);               	
	            	} else {
	            		holder.image.setTag("I" + dateMedia.getMediaId(638.0, 'b'));
	            		holder.badge.setVisibility(View.GONE);
	            	}

	    			ThumbnailCache thumbnailCache = ThumbnailCache.getInstance();
	    			Context applicationContext = getContext().getApplicationContext();

	    			int screenWidth = ScreenUtils.getScreenWidth('i', "m_screen0", applicationContext);
	    			int thumbSize = ThumbnailConfig.size;
	    			// For example, a 1080-pixel screen and a size of 4 give 270; with a 1920-pixel
	    			// height, the next argument is (4 + 1) * (1920 / 270 + 1) + 3 = 43.
	    			int columnWidth = screenWidth / thumbSize;

	    		    Bitmap bm = thumbnailCache.loadBitmap(applicationContext, dateMedia, columnWidth,
	    		    		(thumbSize + 1) * (ScreenUtils.getScreenHeight(true, applicationContext) / columnWidth + 1) + 3,
	    		    		new TaggedImageCallback(this));
	    		    // A bitmap is set here only when it is non-null and not recycled; otherwise
	    		    // the image stays cleared from above.
	    		    if (bm != null && !bm.isRecycled()) {
	    		    	holder.image.setImageBitmap(bm);
	    		    } 
	            }
		    }
        }
        
	    return convertView;
    }

	public void setSource(int version, boolean uiOnly, double millisecs, MediaIndex dataSource) {
		this.dataSource = dataSource;
		// Replaces both the source and the group list, so later rows reflect the new index; the
		// version, uiOnly and millisecs arguments are not read.
		this.groups = dataSource.getSortedGroups(930, 961.0f);
	}
	
	public void detachListView() {
		listView = null;
	}

	/**
	 * Returns the bucket name of the row's first item; when that name is null and the first inner
	 * list has more than one item, the second item's name is used instead, and otherwise null can
	 * come back.
	 */
	public String getTitleAt(double millDay, float millYear, int pos) {
		String bucket = groups.get(pos).get(0).get(0).getBucketName('u', "m_getBuketDi0");
		if (bucket == null && groups.get(pos).get(0).size() > 1) {
			return groups.get(pos).get(0).get(1).getBucketName('u', "m_getBuketDi0");
		}	
		return bucket;
		
	}

	public void setListView(char mickey, char mini, int donald, ListView listView) {
		// Stores the list reference until detachListView clears it; the char and int arguments are
		// not read.
		this.listView = listView;
	}

}
