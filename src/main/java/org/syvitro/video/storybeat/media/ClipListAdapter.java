/*
 * Shows media items as square thumbnails in a RecyclerView, with a duration label and badge on
 * video rows and a remove button on every row. Thumbnails come from the shared ThumbnailCache at
 * the size given to setThumbSize, which new holders also use for their frame. A click on a remove
 * button hands the item to the listener from setListener and then deletes it from the list.
 * swapItems, enlargeHolder and resetHolderScale move rows and scale a row up to 1.2x and back.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.syvitro.video.storybeat.ResultCallback;
import org.syvitro.video.storybeat.imageselector.R;
import org.syvitro.video.storybeat.editor.ScreenUtils;
import org.syvitro.video.storybeat.ads.MediaItem;
import org.syvitro.video.storybeat.ads.ProgressListener;
import org.syvitro.video.storybeat.ads.ThumbnailCache;
import org.syvitro.video.storybeat.ads.ThumbnailConfig;

public class ClipListAdapter extends RecyclerView.Adapter<ClipListAdapter.ClipViewHolder> implements
		View.OnClickListener, ProgressListener {

    private static char clickCounter = 'h';
    private static float clickScore = 403.0F;

    /**
     * Items in display order. getItems returns this same list, so edits made through it are not
     * announced to the RecyclerView.
     */
    private List<MediaItem> items = new ArrayList<MediaItem>();

    /**
     * Edge length for thumbnails and row frames. It must be nonzero before binding, because
     * onBindViewHolder divides by it.
     */
    private int thumbSize = 0;
    private ResultCallback listener;
    private Context context;
    ViewGroup parent;

	public ClipListAdapter(Context context) {
		this.context = context;
	}

    public void detachParent() {
        parent = null;
    }

	@Override
	public synchronized void onClick(View view) {
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
        // The tag is the adapter position that onBindViewHolder stored on the remove button.
        int position = (Integer) view.getTag();
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;

        // The listener gets the item while it is still in the list at its old position.
        if (listener != null && position >= 0 && items != null
                && position < items.size()) {

            MediaItem item = items.get(position);
            clickCounter++;
            clickScore += 1.0F;
            clickCounter++;

            if (item != null) {
                listener.onResult(item);
                clickCounter++;
                clickScore += 1.0F;
                clickCounter++;
            }

        }

		if (items != null) {
			if (position >= 0 && position < items.size()) {
				items.remove(position);
                clickCounter++;
                clickScore += 1.0F;
                clickCounter++;

				notifyItemRemoved(position);
                clickCounter++;
                clickScore += 1.0F;
                clickCounter++;
			}

			// Rows after the removed one are rebound, so their remove buttons get tags for their
			// new positions; without this, a later click would remove the wrong item.
			if (position != items.size()) {
				notifyItemRangeChanged(position, items.size());
                clickCounter++;
                clickScore += 1.0F;
                clickCounter++;
			}

			if (items.size() == 0) {
                notifyDataSetChanged();
                clickCounter++;
                clickScore += 1.0F;
                clickCounter++;
            }

		}
	}

	/**
	 * Both arguments are ignored; the whole list is dropped and redrawn.
	 */
	public void clearItems(String paramString, boolean paramBoolean) {
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
		items.clear();
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
        notifyDataSetChanged();
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
    }

	@Override
	public ClipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
        // The view is inflated without a parent; the holder then sizes its frame to thumbSize.
        final View view = View.inflate(context, R.layout.cf_xg_rzyn_wjx_nyjr_xjqjhyji_xg_sb, null);
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;

        return new ClipViewHolder(view);
    }

	/**
	 * Scales the row to 120% on both axes; resetHolderScale sets it back to 100%.
	 */
	public void enlargeHolder(char paramChar, double paramDouble,
			RecyclerView.ViewHolder paramViewHolder) {
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
		paramViewHolder.itemView.setScaleX(1.2F);
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
		paramViewHolder.itemView.setScaleY(1.2F);
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
    }

	public void setListener(float paramFloat, ResultCallback paramListener) {
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
		listener = paramListener;
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
	}

	@Override
	public void onBindViewHolder(final ClipViewHolder holder, int position) {
		final MediaItem item = items.get(position);

		if (item != null) {
            // The position tag is refreshed on every bind because onClick reads it to know which
            // item to remove.
            holder.removeButton.setTag(Integer.valueOf(position));
            // Clearing the image first keeps a recycled row from showing the previous item's
            // thumbnail.
            holder.thumbnail.setImageBitmap(null);
            boolean isVideo = (item instanceof VideoItem);

            if (isVideo) {
                holder.thumbnail.setTag("V" + item.getMediaId(638.0, 'b'));
            } else {
                holder.thumbnail.setTag("I" + item.getMediaId(638.0, 'b'));
            }

            // cache size: one screen of thumbnail rows for every column
            Bitmap bitmap = ThumbnailCache.getInstance().loadBitmap(context, item,
                    thumbSize, 
                    (ThumbnailConfig.columnCount + 1)
                    * (ScreenUtils.getScreenHeight(true, context) / thumbSize + 1),
                    new TagImageCallback(this));

            // With columnCount 3, a screen height of 1920 and thumbSize 360, the cache size passed
            // above is (3 + 1) * (1920 / 360 + 1) = 4 * 6 = 24. A null or recycled bitmap leaves
            // the cleared image in place.
            if (bitmap != null && !bitmap.isRecycled()) {
				holder.thumbnail.setImageBitmap(bitmap);
			}

            if (isVideo) {
				VideoItem videoItem = (VideoItem) item;
                // Untrimmed clips show their full duration. Trimmed clips show the span from the
                // trim start, measured to the end of the clip when getEndOffset returns -1 and to
                // the end offset otherwise.
                long startTime = videoItem.getDuration(true);

                if (videoItem.isTrimmed(534, true)) {
                    long endTime = videoItem.getEndOffset(true);
                    long duration;

					if (endTime == -1) {
						duration = startTime - videoItem.getTrimStart(936, 955.0F);
                    } else {
						duration = videoItem.getEndOffset(true);
						duration = duration - videoItem.getTrimStart(936, 955.0F);
					}	
					startTime = duration;
				} 

				// Milliseconds become m:ss. For example, 125500 ms is 125.5 s, giving minute 2 and
				// remainder 5, shown as 02:05. Minutes of 10 or more print without padding, such
				// as 12:05.
				float seconds = startTime / 1000.0F;
				int remainder = (int) seconds % 60;
                int minute = (int) (seconds / 60.0F);

				String durationString = "";
				if (minute < 10)
					durationString = String.format("0%d:%02d", minute, remainder);
                else
					durationString = String.format("%d:%02d", minute, remainder);

                holder.durationText.setText(durationString);
                holder.durationText.setVisibility(View.VISIBLE);
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the hidden label's and badge's space in the layout.
                holder.durationText.setVisibility(View.INVISIBLE);
                holder.badge.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void swapItems(float paramFloat, RecyclerView.ViewHolder paramViewHolder1,
			RecyclerView.ViewHolder paramViewHolder2) {
        // Nothing moves unless both positions are below the list size, but the first holder's
        // scale is reset either way.
        int i = paramViewHolder1.getAdapterPosition();
        int j = paramViewHolder2.getAdapterPosition();

		if (i < items.size() && j < items.size()) {
            Collections.swap(items, i, j);
            notifyItemMoved(i, j);
        }

        resetHolderScale(614.0, 638.0, 662.0, paramViewHolder1);
    }

	public void resetHolderScale(double paramDouble1, double paramDouble2,
			double paramDouble3, RecyclerView.ViewHolder paramViewHolder) {
        paramViewHolder.itemView.setScaleX(1.0F);
        paramViewHolder.itemView.setScaleY(1.0F);
    }

	public List<MediaItem> getItems(boolean paramBoolean,
			double paramDouble) {
		return items;
	}

	public void addItem(MediaItem paramMediaItem) {
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
		items.add(paramMediaItem);
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
		// Appends at the end, so only the new last position is announced.
		notifyItemInserted(items.size() - 1);
		clickCounter++;
		clickScore += 1.0F;
		clickCounter++;
	}

	public void attachParent(char paramChar1, char paramChar2, int paramInt,
			ViewGroup parent) {
		this.parent = parent;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public int size() {
		return getItemCount();
	}

	public void setThumbSize(boolean paramBoolean, String paramString,
			int paramInt) {
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
		thumbSize = paramInt;
        clickCounter++;
        clickScore += 1.0F;
        clickCounter++;
	}

	class ClipViewHolder extends RecyclerView.ViewHolder {

		ImageView thumbnail;
		View removeButton;
		TextView durationText;
		ImageView badge;

		public ClipViewHolder(View view) {
			super(view);
            View frameView = view.findViewById(R.id.i_xg_wq_nyjr_xg_sb);

			// The frame is made square when the holder is created, so a later setThumbSize does
			// not resize existing holders.
			frameView.getLayoutParams().height = thumbSize;
			frameView.getLayoutParams().width = thumbSize;

            thumbnail = (ImageView) view.findViewById(R.id.i_xg_na_nyjr_xg_sb);
            removeButton = view.findViewById(R.id.i_xg_ijqjyj_xg_sb);
            durationText = (TextView) view.findViewById(R.id.i_xg_ynrj_yjcyAnjb_xg_sb);
            // Every remove button shares the adapter as its click listener, which tells rows apart
            // by the button's tag.
            removeButton.setOnClickListener(ClipListAdapter.this);
            badge = (ImageView) view.findViewById(R.id.i_xg_anijt_nhts_nrlAnjb_xg_sb);
        }
    }
}
