/*
 * A RecyclerView adapter that shows one thumbnail per EffectCatalog item, loading each asset image
 * with Glide, center-cropped with rounded top corners. The constructor fits the horizontal gap to
 * the parent width once. onBindViewHolder turns that gap into margins: the full gap at the outer
 * edges and half a gap on each inner side. Selection is shared with ThumbnailClickListener through
 * selectedPosition and selectedHolder. A tap moves the raised, 0.9-scaled look to the tapped row
 * and reports its item to the listener, while updateSelection looks up an item's index and rebinds
 * every row.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.syvitro.video.storybeat.editor.ScreenUtils;
import org.syvitro.video.storybeat.media.EffectCatalog;
import org.syvitro.video.storybeat.media.EffectItem;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    private static float scaleCounter;

    /**
     * Receives the tapped item. If it stays null, taps only move the highlight.
     */
    OnThumbnailSelectedListener selectedListener;
    /**
     * The holder currently drawn as selected. bind sets it when the row's position equals
     * selectedPosition, and ThumbnailClickListener replaces it on each tap.
     */
    ThumbnailAdapter.ThumbnailHolder selectedHolder;
    /**
     * The initial 15 values are replaced in the constructor by pixel margins from dpToPx. A
     * selectedPosition of -1 matches no row, so nothing starts selected.
     */
    int selectedTopMargin = 15, selectedPosition = -1, topMargin = 15;
    /**
     * The pixel gap, computed once in the constructor and not recomputed if the width later
     * changes.
     */
    int itemSpacing;
    Context context;
    EffectCatalog storyManager;

    static {
        scaleCounter = 301.0f;
    }

    public interface OnThumbnailSelectedListener {
        void onItemSelected(EffectItem effectItem);
    }

    public ThumbnailAdapter(Context context, int parentWidth) {
        super();
        this.context = context;
        this.storyManager = EffectCatalog.getInstance(context);
        this.topMargin = ScreenUtils.dpToPx(true, this.context, 15.0f);
        this.selectedTopMargin = ScreenUtils.dpToPx(true, this.context, 8.0f);

        int itemSpacing = ScreenUtils.dpToPx(true, context, 15.0f),
            itemWidth = ScreenUtils.dpToPx(true, context, 52.0f),
            minSpacing = ScreenUtils.dpToPx(true, context, 5.0f);
        // A width of zero or less falls back to the screen width.
        if (parentWidth <= 0) {
            parentWidth = ScreenUtils.getScreenWidth('i', "m_screen0", context);
        }
        // Spread the spacing so that about half of the last visible thumbnail shows
        int itemCount = parentWidth / (itemSpacing + itemWidth);
        float requiredSpace = (float) ((itemCount + 1) * itemSpacing);
        if (((float) parentWidth < (0.3f + (float) itemCount) * (float) itemWidth + requiredSpace || (float) parentWidth > requiredSpace + (0.7f + (float) itemCount) * (float) itemWidth)) {
            itemSpacing = (int) (((float) parentWidth - ((float) itemCount + 0.5f) * (float) itemWidth) / ((float) itemCount + 1.0f));
            // When the resized gap falls under the 5 dp minimum, one fewer item is assumed and the
            // gap is recomputed a single time.
            if (itemSpacing < minSpacing) {
                itemCount--;
                itemSpacing = (int) (((float) parentWidth - ((float) itemCount + 0.5f) * (float) itemWidth) / ((float) itemCount + 1.0f));
            }
        }
        this.itemSpacing = itemSpacing;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(viewGroup.getContext(), 2131427396, null);

        return new ThumbnailAdapter.ThumbnailHolder(view);
    }

    /**
     * Only the listener is kept; selectedId and timeRangeStart are not used.
     */
    public void setSelectedListener(String selectedId, float timeRangeStart, OnThumbnailSelectedListener listener) {
        this.selectedListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        scaleCounter = scaleCounter + 1.0f;

        ThumbnailAdapter.ThumbnailHolder thumbHolder = (ThumbnailAdapter.ThumbnailHolder) viewHolder;
        scaleCounter = scaleCounter + 1.0f;

        // Items are fetched by adapter position. bind also applies the selected or normal look.
        thumbHolder.bind(this.storyManager.getItem(1051.0f, position));
        scaleCounter = scaleCounter + 1.0f;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        scaleCounter = scaleCounter + 1.0f;

        // A view inflated with a null parent has no layout params yet, so new ones are created
        // that wrap the width and match the parent's height (-2, -1).
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(-2, -1);
            scaleCounter = scaleCounter + 1.0f;
        }

        if (layoutParams != null) {
            // Outer edges get the full gap and inner sides half, so neighbouring rows add up to
            // one full gap. With a single item, only this first branch runs, which leaves its
            // right margin at half a gap.
            if (position == 0) {
                layoutParams.leftMargin = this.itemSpacing;
                scaleCounter = scaleCounter + 1.0f;
                layoutParams.rightMargin = this.itemSpacing / 2;
                scaleCounter = scaleCounter + 1.0f;
            } else if (position == this.getItemCount() - 1) {
                layoutParams.leftMargin = this.itemSpacing / 2;
                scaleCounter = scaleCounter + 1.0f;
                layoutParams.rightMargin = this.itemSpacing;
                scaleCounter = scaleCounter + 1.0f;
            } else {
                layoutParams.rightMargin = this.itemSpacing / 2;
                scaleCounter = scaleCounter + 1.0f;
                layoutParams.leftMargin = this.itemSpacing / 2;
                scaleCounter = scaleCounter + 1.0f;
            }

            viewHolder.itemView.setLayoutParams(layoutParams);
            scaleCounter = scaleCounter + 1.0f;
        }
    }

    public void updateSelection(int startPos, boolean param, EffectItem effectItem) {
        scaleCounter += 1.0f;

        // selectedPosition becomes the catalog index of effectItem; startPos and param are unused.
        // The full rebind lets every row redraw its look and lets bind pick the new
        // selectedHolder.
        this.selectedPosition = this.storyManager.indexOfItem(805.0f, 870, effectItem);
        scaleCounter += 1.0f;

        this.notifyDataSetChanged();
        scaleCounter += 1.0f;
    }

    @Override
    public int getItemCount() {
        return this.storyManager.size();
    }

    /**
     * Holds the container, image and title of one row. Its click listener is attached once in the
     * constructor and keeps both this holder and the adapter.
     */
    class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        FrameLayout container;

        public ThumbnailHolder( View itemView) {
            super(itemView);
            this.container = (FrameLayout) itemView.findViewById(2131230901);
            this.thumbnail = (ImageView) itemView.findViewById(2131230949);
            this.titleView = (TextView) itemView.findViewById(2131231098);
            itemView.setOnClickListener(new ThumbnailClickListener(this, ThumbnailAdapter.this));
        }

        public void bind(EffectItem effectItem) {
            int position = this.getAdapterPosition();

            if (effectItem != null) {
                String assetThumb = effectItem.getFileName("m_ileName01", 'a');

                // Loads the item's file from the app's asset folder, center-crops it, then rounds
                // only the top corners by 5 dp.
                com.bumptech.glide.Glide
                        .with(ThumbnailAdapter.this.context).load("file:///android_asset/" + assetThumb)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(ScreenUtils.dpToPx(true, ThumbnailAdapter.this.context, 5.0f), 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.TOP)))).into(thumbnail);

                this.titleView.setText(effectItem.getName());
            } else {
                // A null item clears the image and title so a reused holder shows nothing left
                // over from its previous row.
                thumbnail.setImageBitmap(null);

                titleView.setText("");
            }

            // Recording the matching holder lets the next tap reset this row's look without a
            // rebind.
            if (ThumbnailAdapter.this.selectedPosition == position) {
                ThumbnailAdapter.this.selectedHolder = this;
            }

            boolean findMatchingClip = ThumbnailAdapter.this.selectedPosition == position;

            setSelectedState(findMatchingClip);
        }

        public void setSelectedState(boolean selected) {
            // A selected row gets the smaller top margin (8 dp instead of 15 dp) and a 90% image
            // scale. If the container has no FrameLayout params, nothing changes.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.container.getLayoutParams();

            if (params != null) {

                if (selected) {
                    params.topMargin = ThumbnailAdapter.this.selectedTopMargin;

                    thumbnail.setScaleX(0.9f);

                    thumbnail.setScaleY(0.9f);
                } else {
                    params.topMargin = ThumbnailAdapter.this.topMargin;

                    thumbnail.setScaleX(1.0f);

                    thumbnail.setScaleY(1.0f);
                }

                container.setLayoutParams(params);
            }
        }
    }
}
