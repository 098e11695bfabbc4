/*
 * Binds timeline clips to RecyclerView rows, each showing a strip of frame thumbnails with one
 * ImageView per started second of the clip. itemWidth and spacing are static and are filled from
 * dimension resources on the first bind, so durationToWidth depends on a bind having happened.
 * Glide loads each frame from a FrameRequest that carries the clip, the frame index, the frame
 * count and that view's width ratio. Clicks go through HolderClickListener to the listener given
 * to setListener.
 */
package org.syvitro.video.storybeat.editor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.media.FrameRequest;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ThumbHolder> {

	public interface OnItemClickListener {
		void onItemClick(TimelineClip item, int position);
	}

	/**
	 * The width in pixels of one full second of frames, spacing included; -1 means it has not yet
	 * been read from resources.
	 */
	public static int itemWidth = -1;
	private static int counter = 402;
	private static float floatCounter = 301.0f;
	public static int spacing;
	private String contentDescription;
	OnItemClickListener listener;

	private boolean compact;
	List<TimelineClip> items;

	/**
	 * The list is copied, so later changes to the caller's list do not reach the adapter.
	 */
	public ItemAdapter(List<TimelineClip> items, boolean compact) {
		this.compact = false;
		this.items = new ArrayList<>();
		if (items != null) {
			this.items.addAll(items);
		}
		this.compact = compact;
	}

	public static float durationToWidth(float duration, int spare, boolean noResize, long itemSize) {
		counter += 1;
		floatCounter += 1.0f;
		counter += 1;
		// Only itemSize is read, as milliseconds: 2500 ms with itemWidth 60 gives 2.5 * 60 = 150
		// pixels. Before the first bind, itemWidth is -1 and the result is negative.
		return (itemSize / 1000.0f) * ItemAdapter.itemWidth;
	}

	@Override
	public ItemAdapter.ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		counter += 1;
		floatCounter += 1.0f;
		counter += 1;
		return new ThumbHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_thumb_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final ThumbHolder holder, int position) {
		// A null clip leaves the holder's earlier views and frames as they were.
		final TimelineClip item = this.items.get(position);
		if (item == null) {
			return;
		}
		// totalTime is in milliseconds: 2500 gives 2.5 + 0.999, truncated to 3 frames; 2000 gives
		// 2 frames and 0 gives none.
		long duration = item.totalTime;
		// one frame per started second of the clip
		int frameCount = (int) ((duration / 1000.0f) + 0.999f);
		// Views are rebuilt only when the frame count or the duration changes; otherwise the
		// recycled holder's views are reused.
		if (holder.thumbs == null || holder.thumbs.size() != frameCount || holder.boundDuration != duration) {
			holder.boundDuration = duration;
			// A reused holder drops its old image views from both the list and the layout before
			// the new set is built.
			if (holder.thumbs != null) {
				holder.thumbs.clear();
				holder.container.removeAllViews();
			} else {
				holder.thumbs = new ArrayList<>();
			}
			int i = 0;
			while (i < frameCount) {
				ImageView imageView = new ImageView(holder.itemView.getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				try {
					if (TextUtils.isEmpty(contentDescription)) {
						contentDescription = holder.itemView.getContext().getResources().getString(R.string.thumb_item_desc);
					}
					if (!TextUtils.isEmpty(contentDescription)) {
						imageView.setContentDescription(contentDescription);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This is read once for all adapters, since the fields are static; itemWidth is
				// the frame width dimension plus the spacing.
				if (itemWidth == -1) {
					spacing = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.thumb_frame_space);
					itemWidth = (int) ((1.0f * holder.itemView.getContext().getResources().getDimension(R.dimen.thumb_frame_width)) + ((float) spacing));
				}
				int iw = itemWidth;
				// the last frame only covers the remaining part of a second
				if (i == frameCount - 1 && !compact) {
					// For 2500 ms, with i = 2 and itemWidth 60: 500 / 1000 * 60 = 30, and
					// subtracting a spacing of 4 gives 26. Compact rows keep the full width for
					// every frame.
					iw = (int) ((duration - (i * 1000L)) / 1000.0f * ((float) iw));
					iw -= spacing;
				}
				// A tail shorter than the spacing would give a zero or negative width, so the
				// width is held at 1 pixel.
				if (iw <= 0) {
					iw = 1;
				}
				// A height of -1 is MATCH_PARENT, so the frames fill the row height.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iw, -1);
				holder.container.addView(imageView, params);
				holder.thumbs.add(imageView);
				i++;
			}
		}
		// This runs on every bind, even when the views were kept, so recycled image views get
		// requests for the current clip.
		if (holder.thumbs != null) {
			int i = 0;
			while (i < holder.thumbs.size()) {
				ImageView image = (ImageView) holder.thumbs.get(i);
				com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(2131165409).error(2131165409).override(itemWidth);
				// The last argument is the view's share of a full frame width: 26 / 60 for the
				// trimmed tail above, and 1 for full frames.
				com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(new FrameRequest(item, i, holder.thumbs.size(), itemWidth, itemWidth, ((float) image.getLayoutParams().width) / ((float) itemWidth))).apply(options).into(image);
				i++;
			}
		}
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	public ItemAdapter setListener(OnItemClickListener listener) {
		this.listener = listener;
		return this;
	}

	class ThumbHolder extends RecyclerView.ViewHolder {
		private LinearLayout container;
		private List<ImageView> thumbs;
		/**
		 * Holds the clip duration that the current views were built for, and is compared on each
		 * bind.
		 */
		private long boundDuration = -1;

		ThumbHolder(View view) {
			super(view);
			container = (LinearLayout) view.findViewById(R.id.thumb_container);
			// The listener looks up the position at click time, so one listener per holder serves
			// every clip bound to it.
			view.setOnClickListener(new HolderClickListener(this, ItemAdapter.this));
			if (ItemAdapter.this.compact) {
				view.setPadding(0, 0, 0, 0);
			}
		}
	}
}
