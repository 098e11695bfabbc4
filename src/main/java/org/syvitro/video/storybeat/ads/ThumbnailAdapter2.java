/*
 * RecyclerView adapter that shows a row of rounded, center-cropped thumbnails for a list of
 * TimelineClip objects. setItems supplies the list. onBindViewHolder pulls each clip through
 * getItem and hands it to ThumbnailViewHolder.bind, which loads the image and sets the checkmark
 * state. It then sets horizontal margins for that position. Glide loads each image from the clip's
 * name, falling back to its media item's data, and selectedPosition decides which checkmark is
 * shown as selected.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;

import java.util.List;

import org.syvitro.video.storybeat.editor.ScreenUtils;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.rate.R;

/**
 * Adapter for TimelineClip cells. The first and last cells get edge margins, and every cell but
 * the last shows a checkmark.
 */
public class ThumbnailAdapter2 extends RecyclerView.Adapter {
    /**
     * Shared by all instances and bumped on each bind step; nothing this class returns depends on
     * it.
     */
    private static float counter = 301f;
    /**
     * Corner radius in pixels for thumbnail rounding, used in bind.
     */
    int spacing;
    List<TimelineClip> items;
    OnItemClickListener listener;
    ThumbnailViewHolder lastHolder;
    /**
     * Adapter position whose checkmark is shown as selected; -1 matches no position, so at first
     * nothing is selected.
     */
    int selectedPosition;
    Context context;

    public ThumbnailAdapter2(Context ctx) {
        spacing = 5;
        selectedPosition = -1;
        context = ctx;
        // Replaces the raw default of 5 with the pixel value that ScreenUtils gives for 5 dp.
        spacing = ScreenUtils.dpToPx(true, context, 5.0f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the cell layout with no parent, so the cell has no layout params until
        // onBindViewHolder supplies them.
        View view = View.inflate(parent.getContext(), 2131427397, null);
        return new ThumbnailViewHolder(view);
    }

    /**
     * Stores the list reference as given and makes no notify call, so callers must refresh the
     * adapter themselves.
     */
    public void setItems(double addOne, float ignored, List<TimelineClip> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        counter += 1;
        // getItem returns null for out-of-range positions, and bind handles a null clip by
        // clearing the image.
        TimelineClip item = getItem(true, 572.0, position);
        counter += 1;
        final ThumbnailViewHolder holder2 = (ThumbnailViewHolder) holder;
        counter += 1;
        holder2.bind(item);
        counter += 1;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        counter += 1;
        // Cells inflated without a parent have no params, so the fallback uses -2 (WRAP_CONTENT)
        // for width and -1 (MATCH_PARENT) for height.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(-2, -1);
            counter += 1;
        }
        if (layoutParams != null) {
            // Position 0 gets a 10 dp left margin, the last position gets a 6 dp right margin, and
            // the rest get none. Both sides are set each time because holders are recycled across
            // positions. With a single item, position 0 is checked first, so it gets only the left
            // margin.
            if (position == 0) {
                layoutParams.leftMargin = ScreenUtils.dpToPx(true, context, 10.0f);
                counter += 1;
                layoutParams.rightMargin = 0;
                counter += 1;
            } else if (position == getItemCount() - 1) {
                layoutParams.rightMargin = ScreenUtils.dpToPx(true, context, 6.0f);
                counter += 1;
                layoutParams.leftMargin = 0;
                counter += 1;
            } else {
                layoutParams.rightMargin = 0;
                counter += 1;
                layoutParams.leftMargin = 0;
                counter += 1;
            }
            holder.itemView.setLayoutParams(layoutParams);
            counter += 1;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no cells before setItems is called.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public TimelineClip getItem(boolean flag, double ignored, int position) {
        // A null list, a negative position or a position past the end all yield null instead of
        // throwing.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public void setOnItemClickListener(float ignored, OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TimelineClip item);
    }

    /**
     * Holds the thumbnail and checkmark views of one cell; its click listener receives both this
     * holder and the adapter.
     */
    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        final ThumbnailAdapter2 adapter = ThumbnailAdapter2.this;
        ImageView checkmark;
        ImageView thumbnail;

        public ThumbnailViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.image_1);
            checkmark = (ImageView) view.findViewById(R.id.checkmark);
            view.setOnClickListener(new ItemClickListener(this, ThumbnailAdapter2.this));
        }

        public void bind(TimelineClip item) {
            // The image source is the clip's name if it is non-empty, otherwise its media item's
            // data. If neither exists, the image is cleared so a recycled cell does not keep a
            // stale thumbnail.
            if (item != null && !TextUtils.isEmpty(item.name)) {
                Glide.with(context)
                        .load(item.name)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                                new MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                        new jp.wasabeef.glide.transformations.RoundedCornersTransformation(spacing, 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL)
                                )
                        ))
                        .into(thumbnail);
            } else if (item != null && item.mediaItem != null && !TextUtils.isEmpty(item.mediaItem.getData())) {
                Glide.with(context)
                        .load(item.mediaItem.getData())
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(
                                new MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                        new jp.wasabeef.glide.transformations.RoundedCornersTransformation(spacing, 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL)
                                )
                        ))
                        .into(thumbnail);
            } else {
                thumbnail.setImageBitmap(null);
            }
            int pos = getAdapterPosition();
            // Hides the checkmark on the last cell; with 3 items, positions 0 and 1 show it and
            // position 2 does not.
            if (pos == ThumbnailAdapter2.this.getItemCount() - 1) {
                checkmark.setVisibility(View.GONE);
            } else {
                checkmark.setVisibility(View.VISIBLE);
            }
            // Selection follows selectedPosition, so with the default of -1 every checkmark is
            // unselected.
            if (selectedPosition == pos) {
                checkmark.setSelected(true);
            } else {
                checkmark.setSelected(false);
            }
        }
    }
}
