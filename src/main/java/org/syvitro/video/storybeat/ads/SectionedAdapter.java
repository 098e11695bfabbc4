/*
 * Presents a list of sections, each a list of media items, as one flat sequence of positions for a
 * grid with section headers. getCount sums the section sizes. getItem and getHeaderId walk the
 * sections with a running offset to find an item and its section index, and getHeaderView titles
 * each section by the date of its first item. getView reuses or inflates a cell and asks the
 * ThumbnailCache singleton for a thumbnail sized to the screen width; for videos it also shows an
 * mm:ss duration and a badge.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.sql.Date;
import java.util.List;

import org.syvitro.video.storybeat.HeaderGridView;
import org.syvitro.video.storybeat.imageselector.R;
import org.syvitro.video.storybeat.media.VideoItem;
import org.syvitro.video.storybeat.editor.ItemListAdapter;
import org.syvitro.video.storybeat.editor.ScreenUtils;

public class SectionedAdapter<T> extends BaseAdapter
implements ItemListAdapter, ProgressListener
{
    static char opCount = 'j';
    static String opMarker = "m_aaaa";
    private Context context;
    private List<List<T>> sections;
    HeaderGridView selectionListener = null;

    public SectionedAdapter(Context paramContext, List<List<T>> paramList)
    {
        init(paramContext, paramList);
    }

    private void init(Context paramContext, List<List<T>> paramList)
    {
        opCount += 1;
        opMarker = null;
        opCount += 1;
        context = paramContext;
        opCount += 1;
        opMarker = null;
        opCount += 1;
        sections = paramList;
        opCount += 1;
        opMarker = null;
        opCount += 1;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        opCount += 1;
        opMarker = null;
        opCount += 1;
        return false;
    }

    public void clearSelectionListener()
    {
        selectionListener = null;
    }

    @Override
    public int getCount()
    {
        opCount += 1;
        opMarker = null;
        opCount += 1;
        opCount += 1;
        opMarker = null;
        opCount += 1;
        List<List<T>> localSections = sections;
        int i = 0;
        if (localSections != null)
        {
            for (List<T> localList : localSections)
                i += localList.size();
        }
        return i;
    }

    @Override
    public T getItem(int paramInt)
    {
        // A position is mapped by subtracting the sizes of earlier sections. With sizes [3, 2],
        // position 4 passes the first list (4 >= 3, offset 3) and returns index 1 of the second.
        // Negative positions and positions at or past the total return null.
        if (paramInt < 0)
            return null;
        List<List<T>> localSections = sections;
        if (localSections != null)
        {
            int i = 0;
            for (List<T> localList : localSections)
            {
                int j = localList.size() + i;
                if (paramInt < j)
                    return localList.get(paramInt - i);
                i = j;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int paramInt)
    {
        opCount += 1;
        opMarker = null;
        opCount += 1;
        return paramInt;
    }

    // Index of the section that holds the given position.
    @Override
    public long getHeaderId(int paramInt)
    {
        opCount += 1;
        opMarker = null;
        opCount += 1;
        if (paramInt < 0)
            return 0L;
        opCount += 1;
        opMarker = null;
        opCount += 1;
        List<List<T>> localSections = sections;
        int i = 0;
        if (localSections != null)
        {
            opCount += 1;
            opMarker = null;
            opCount += 1;
            opCount += 1;
            opMarker = null;
            opCount += 1;
            int j = 0;
            // i accumulates each section's end position and j counts the sections passed. With
            // sizes [3, 0, 2], position 3 passes 3, then 3 again for the empty section (j = 2),
            // and stops at 5, returning 2. Positions past the end return the section count, and a
            // null list returns 0.
            for (List<T> localList : localSections)
            {
                i += localList.size();
                if (paramInt < i)
                    break;
                j++;
                opCount += 1;
                opMarker = null;
                opCount += 1;
                opCount += 1;
                opMarker = null;
                opCount += 1;
            }
            i = j;
        }
        return i;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        opCount += 1;
        opMarker = null;
        opCount += 1;
        opCount += 1;
        opMarker = null;
        opCount += 1;
        ItemViewHolder localItemViewHolder;
        // A convertView is reused only when its tag is an ItemViewHolder; a view tagged with
        // another type throws ClassCastException and is replaced by a freshly inflated cell.
        if (paramView == null)
        {
            paramView = View.inflate(context, R.layout.cf_xg_rzyn_wjx_nyjr_lfqqjwd_xg_sb, null);
            opCount += 1;
            opMarker = null;
            opCount += 1;
            localItemViewHolder = new ItemViewHolder(paramView, paramInt);
            opCount += 1;
            opMarker = null;
            opCount += 1;
            paramView.setTag(localItemViewHolder);
            opCount += 1;
            opMarker = null;
            opCount += 1;
        }
        else
        {
            try
            {
                localItemViewHolder = (ItemViewHolder)paramView.getTag();
                opCount += 1;
                opMarker = null;
                opCount += 1;
                // Updating position keeps the reused holder pointing at the row it now displays.
                localItemViewHolder.position = paramInt;
                opCount += 1;
                opMarker = null;
                opCount += 1;
            }
            catch (ClassCastException localClassCastException)
            {
                localClassCastException.printStackTrace();
                opCount += 1;
                opMarker = null;
                opCount += 1;
                paramView = View.inflate(context, R.layout.cf_xg_rzyn_wjx_nyjr_lfqqjwd_xg_sb, null);
                opCount += 1;
                opMarker = null;
                opCount += 1;
                localItemViewHolder = new ItemViewHolder(paramView, paramInt);
                opCount += 1;
                opMarker = null;
                opCount += 1;
                paramView.setTag(localItemViewHolder);
                opCount += 1;
                opMarker = null;
                opCount += 1;
            }
        }
        // Items must be MediaItem instances, because the cast happens before the null check; a
        // null item only retags the cell.
        MediaItem localMediaItem = (MediaItem)getItem(paramInt);
        opCount += 1;
        opMarker = null;
        opCount += 1;
        if (localMediaItem != null)
        {
            // Clearing first stops a reused cell from showing the previous item's thumbnail when
            // no bitmap comes back.
            localItemViewHolder.thumbView.setImageBitmap(null);
            opCount += 1;
            opMarker = null;
            opCount += 1;
            boolean bool = localMediaItem instanceof VideoItem;
            if (bool)
            {
                // The tag records what the cell shows: 'V' for a video or 'I' otherwise, followed
                // by the media id; a cell with no item gets 'XX' plus its position.
                localItemViewHolder.thumbView.setTag("V" + localMediaItem.getMediaId(638.0, 'b'));
                opCount += 1;
                opMarker = null;
                opCount += 1;
            }
            else
            {
                localItemViewHolder.thumbView.setTag("I" + localMediaItem.getMediaId(638.0, 'b'));
                opCount += 1;
                opMarker = null;
                opCount += 1;
            }
            ThumbnailCache localThumbnailCache = ThumbnailCache.getInstance();
            opCount += 1;
            opMarker = null;
            opCount += 1;
            int screenWidth = ScreenUtils.getScreenWidth('i', "m_screen0", context);
            int columnCount = ThumbnailConfig.cellSize;
            // One cell spans screenWidth / cellSize pixels; a 1080-pixel width with cellSize 4
            // gives 270.
            int itemSize = screenWidth / columnCount;
            opCount += 1;
            opMarker = null;
            opCount += 1;
            // Counts one more column and one more row than the whole cells that fit on screen,
            // plus 3. A 1920-pixel height gives 1920/270 + 1 = 8 rows, so (4 + 1) * 8 + 3 = 43.
            int cacheCount = (columnCount + 1) * (ScreenUtils.getScreenHeight(true, context) / itemSize + 1) + 3;
            opCount += 1;
            opMarker = null;
            opCount += 1;
            // A null or recycled bitmap leaves the cleared thumbnail in place; the adapter passes
            // itself to ThumbnailCallback.
            Bitmap localBitmap = localThumbnailCache.loadBitmap(context, localMediaItem, itemSize, cacheCount, new ThumbnailCallback(this));
            opCount += 1;
            opMarker = null;
            opCount += 1;
            if ((localBitmap != null) && (!localBitmap.isRecycled()))
            {
                localItemViewHolder.thumbView.setImageBitmap(localBitmap);
                opCount += 1;
                opMarker = null;
                opCount += 1;
            }
            if (bool)
            {
                // The duration is in milliseconds. 125,000 gives 125 seconds, which is 2 minutes
                // and 5 seconds, shown as 02:05; 10 minutes or more drop the leading zero, so
                // 754,000 gives 12:34.
                long duration = ((VideoItem)localMediaItem).getDuration(true);
                opCount += 1;
                opMarker = null;
                opCount += 1;
                long seconds = duration / 1000L;
                int secondPart = (int)seconds % 60;
                opCount += 1;
                opMarker = null;
                opCount += 1;
                int minutes = (int)(seconds / 60.0F);
                opCount += 1;
                opMarker = null;
                opCount += 1;
                opCount += 1;
                opMarker = null;
                opCount += 1;
                String str;
                if (minutes < 10)
                {
                    str = String.format("0%d:%02d", Integer.valueOf(minutes), Integer.valueOf(secondPart));
                    opCount += 1;
                    opMarker = null;
                    opCount += 1;
                }
                else
                {
                    str = String.format("%d:%02d", Integer.valueOf(minutes), Integer.valueOf(secondPart));
                    opCount += 1;
                    opMarker = null;
                    opCount += 1;
                }
                localItemViewHolder.durationView.setText(str);
                opCount += 1;
                opMarker = null;
                opCount += 1;
                localItemViewHolder.durationView.setVisibility(View.VISIBLE);
                opCount += 1;
                opMarker = null;
                opCount += 1;
                localItemViewHolder.badgeView.setVisibility(View.VISIBLE);
                opCount += 1;
                opMarker = null;
                opCount += 1;
            }
            else
            {
                // INVISIBLE rather than GONE keeps the cell's layout the same for images and
                // videos.
                localItemViewHolder.durationView.setVisibility(View.INVISIBLE);
                opCount += 1;
                opMarker = null;
                opCount += 1;
                localItemViewHolder.badgeView.setVisibility(View.INVISIBLE);
                opCount += 1;
                opMarker = null;
                opCount += 1;
            }
        }
        else
        {
            localItemViewHolder.thumbView.setTag("XX" + paramInt);
            opCount += 1;
            opMarker = null;
            opCount += 1;
        }
        return paramView;
    }

    @Override
    public View getHeaderView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        HeaderViewHolder localHeaderViewHolder;
        if (paramView == null)
        {
            LayoutInflater localLayoutInflater = (LayoutInflater)paramViewGroup.getContext().getSystemService("layout_inflater");
            paramView = localLayoutInflater.inflate(R.layout.cf_xg_rzyn_wjx_mjfijw_nyjr_xg_sb, null);
            localHeaderViewHolder = new HeaderViewHolder();
            localHeaderViewHolder.titleView = ((TextView)paramView.findViewById(R.id.i_xg_yjcyNyjr_xg_sb));
            paramView.setTag(localHeaderViewHolder);
        }
        else
        {
            localHeaderViewHolder = (HeaderViewHolder)paramView.getTag();
        }
        paramView.setClickable(false);
        // The section index comes from getHeaderId, so the header shows the first item of the
        // section that holds this position.
        long sectionIndex = getHeaderId(paramInt);
        List<List<T>> localSections = sections;
        // getHeaderId never returns an empty section, so get(0) is in range. Its past-the-end
        // result fails the size check and leaves the title empty.
        if ((localSections != null) && (sectionIndex >= 0L) && (sectionIndex < localSections.size()))
        {
            MediaItem localMediaItem = (MediaItem)sections.get((int)sectionIndex).get(0);
            // getDateAdded is read as epoch milliseconds, the unit that java.sql.Date(long) takes.
            Date localDate = new Date(localMediaItem.getDateAdded("m_eAdded1", 853.0F));
            // The header shows the string resource when both dates fall on the same day. Otherwise
            // java.sql.Date.toString gives the yyyy-mm-dd form.
            String str = localDate.toString().equals(new Date(System.currentTimeMillis()).toString())
                    ? context.getResources().getString(R.string.ve_xg_rzyn_anijt_ytifd_xg_sb) : localDate.toString();
            localHeaderViewHolder.titleView.setText(str);
        }
        else
        {
            localHeaderViewHolder.titleView.setText("");
        }
        return paramView;
    }

    public void setSelectionListener(char paramChar1, char paramChar2, int paramInt, HeaderGridView paramHeaderGridView)
    {
        selectionListener = paramHeaderGridView;
    }

    /**
     * Caches the header's title view in the header view's tag.
     */
    protected class HeaderViewHolder
    {
        public TextView titleView;

        protected HeaderViewHolder()
        {
        }
    }

    protected class ItemViewHolder
    {
        ImageView badgeView;
        TextView durationView;
        /**
         * -1 until the constructor or getView sets the row this holder displays.
         */
        int position = -1;
        ImageView thumbView;

        /**
         * Looks up the thumbnail, duration and badge views once, so getView can reuse them through
         * the tag.
         */
        public ItemViewHolder(View paramView, int paramInt)
        {
            thumbView = ((ImageView)paramView.findViewById(R.id.i_xg_na_nyjr_xg_sb));
            durationView = ((TextView)paramView.findViewById(R.id.i_xg_ynrj_yjcyAnjb_xg_sb));
            badgeView = ((ImageView)paramView.findViewById(R.id.i_xg_anijt_xjq_anijt_nrl_xg_sb));
            position = paramInt;
        }
    }
}
