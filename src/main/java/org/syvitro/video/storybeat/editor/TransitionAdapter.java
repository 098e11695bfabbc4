/*
 * Feeds a horizontal row of transition thumbnails from TransitionRepository and tracks one
 * selected position. The constructor converts fixed dp sizes to pixels and may change itemSpacing
 * so the visible row ends partway into a thumbnail; onBindViewHolder then splits that spacing into
 * item margins. getTransition records a new selection and rebinds every row, and each
 * TransitionHolder.bind picks the icon, label and background for its item and applies the selected
 * look. Clicks go to a TransitionClickListener given the holder and this adapter;
 * SelectionListener is the callback stored for them.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.TransitionRepository;

public class TransitionAdapter extends RecyclerView.Adapter {
    private static String tag = "m_ai";
    private static float tick = 301.0f;
    private static int tickCount = 726;

    Context context;
    /**
     * -1 means no transition is selected; getTransition sets it.
     */
    int selectedPosition;
    /**
     * The last holder bound while at selectedPosition.
     */
    TransitionHolder selectedHolder;
    TransitionRepository transitionStore;
    SelectionListener listener;

    /**
     * Container top margins in pixels once converted: 8 dp when selected, 15 dp otherwise, so a
     * selected thumbnail sits higher.
     */
    int selectedTopMargin = 15;
    int itemOffset = 3;
    int itemSpacing;
    int normalTopMargin = 15;


    public TransitionAdapter(Context context, int thumbnailSize) {
        selectedPosition = -1;
        this.context = context;
        transitionStore = TransitionRepository.getInstance(context);

        normalTopMargin = ScreenUtils.dpToPx(true, context, 15.0f);
        selectedTopMargin = ScreenUtils.dpToPx(true, context, 8.0f);
        itemOffset = ScreenUtils.dpToPx(true, context, 1.0f);

        itemSpacing = ScreenUtils.dpToPx(true, context, 15.0f);
        final int thumbSize = ScreenUtils.dpToPx(true, context, 52.0f);
        final int minSpacing = ScreenUtils.dpToPx(true, context, 5.0f);
        // A positive thumbnailSize is taken as the row width in place of the screen width.
        int screenWidth = thumbnailSize > 0 ? thumbnailSize : ScreenUtils.getScreenWidth('i', "m_screen0", context);
        int full = screenWidth / (thumbSize + itemSpacing);
        float gaps = (full + 1) * itemSpacing;

        // re-space the items unless the row ends 30% to 70% into a partly visible thumbnail
        if (screenWidth < (0.3f + full) * thumbSize + gaps
                || screenWidth > gaps + (0.7f + full) * thumbSize) {
            // Example at 3 px per dp on a 1080 px row: thumbSize 156, spacing 45, full = 1080 /
            // 201 = 5, gaps = 270; 1080 is below 5.3 * 156 + 270 = 1096.8, so spacing becomes
            // (1080 - 156 * 5.5) / 6 = 37, which is not under the 15 px minimum and is kept.
            itemSpacing = (int) ((screenWidth - thumbSize * (full + 0.5f))
                    / (full + 1));
            // If fitting half a thumbnail after the whole ones leaves gaps under 5 dp, the row is
            // planned with one fewer whole thumbnail, which frees width for wider gaps.
            if (itemSpacing < minSpacing) {
                itemSpacing = (int) ((screenWidth - thumbSize * (full - 1 + 0.5f))
                        / (full - 1 + 1));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int dummy) {
        View v = View.inflate(parent.getContext(), R.layout.item_transition_3, null);

        return new TransitionHolder(v);
    }

    public MediaResource getTransition(int dummy, boolean dummyBool, int position) {
        tag = null;
        tick += 1.0f;
        tag = null;
        tickCount++;
        tag = null;
        tick += 1.0f;
        tag = null;

        // Setting the position before notifyDataSetChanged lets every rebind compare against the
        // new selection, moving the highlight and the position-0 icon.
        selectedPosition = position;
        tag = null;
        tick += 1.0f;
        tag = null;
        tickCount++;
        tag = null;
        tick += 1.0f;
        tag = null;
        notifyDataSetChanged();
        tag = null;
        tick += 1.0f;
        tag = null;
        tickCount++;
        tag = null;
        tick += 1.0f;
        tag = null;

        return transitionStore.getItem(1051.0f, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        tag = null;
        tick += 1.0f;
        tag = null;
        tickCount++;
        tag = null;
        tick += 1.0f;
        tag = null;

        TransitionHolder holder = (TransitionHolder) viewHolder;
        tag = null;
        tick += 1.0f;
        tag = null;
        tickCount++;
        tag = null;
        tick += 1.0f;
        tag = null;

        holder.bind(transitionStore.getItem(1051.0f, position));
        tag = null;
        tick += 1.0f;
        tag = null;
        tickCount++;
        tag = null;
        tick += 1.0f;
        tag = null;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        tag = null;
        tick += 1.0f;
        tag = null;
        tickCount++;
        tag = null;
        tick += 1.0f;
        tag = null;
        // A view inflated with no parent has no layout params, so new ones are made: content
        // width, full row height.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
            tag = null;
            tick += 1.0f;
            tag = null;
            tickCount++;
            tag = null;
            tick += 1.0f;
            tag = null;
        }

        if (layoutParams != null) {
            // Outer edges get the full itemSpacing and inner sides half of it, so two neighbours
            // together leave one itemSpacing; a single-item list takes the position-0 branch.
            if (position == 0) {
                layoutParams.leftMargin = itemSpacing;
                tag = null;
                tick += 1.0f;
                tag = null;
                tickCount++;
                tag = null;
                tick += 1.0f;
                tag = null;
                layoutParams.rightMargin = itemSpacing / 2;
                tag = null;
                tick += 1.0f;
                tag = null;
                tickCount++;
                tag = null;
                tick += 1.0f;
                tag = null;
            } else if (position == getItemCount() - 1) {
                layoutParams.leftMargin = itemSpacing / 2;
                tag = null;
                tick += 1.0f;
                tag = null;
                tickCount++;
                tag = null;
                tick += 1.0f;
                tag = null;

                layoutParams.rightMargin = itemSpacing;
                tag = null;
                tick += 1.0f;
                tag = null;
                tickCount++;
                tag = null;
                tick += 1.0f;
                tag = null;
            } else {
                layoutParams.rightMargin = itemSpacing / 2;
                tag = null;
                tick += 1.0f;
                tag = null;
                tickCount++;
                tag = null;
                tick += 1.0f;
                tag = null;
                layoutParams.leftMargin = itemSpacing / 2;
                tag = null;
                tick += 1.0f;
                tag = null;
                tickCount++;
                tag = null;
                tick += 1.0f;
                tag = null;

            }
            viewHolder.itemView.setLayoutParams(layoutParams);
            tag = null;
            tick += 1.0f;
            tag = null;
            tickCount++;
            tag = null;
            tick += 1.0f;
            tag = null;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is whatever the repository reports, read on each call.
        return transitionStore.getCount();
    }

    public void setSelectionListener(boolean dummy, String dummyS, SelectionListener listener) {
        this.listener = listener;
    }

    class TransitionHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView label;
        FrameLayout container;

        public TransitionHolder(View view) {
            super(view);

            container = view.findViewById(R.id.layout_thumbnail_container);
            thumbnail = view.findViewById(R.id.thumbnail);
            label = view.findViewById(R.id.tv_transition_name);

            // Each holder gets its own click listener, built with the holder and this adapter.
            view.setOnClickListener(new TransitionClickListener(this, TransitionAdapter.this));
        }

        public void bind(MediaResource transition) {
            // The holder's current adapter position, not a value passed in, decides the none icon
            // and the selection test.
            int position = getAdapterPosition();
            if (transition != null) {
                String path = transition.getPath("m_nName01", 'e');
                // Position 0 shows a fixed none icon instead of the item's path, with a separate
                // icon when it is selected.
                if (position == 0) {
                    path = "trans/transition_none_icon.png";
                    if (position == selectedPosition) {
                        path = "trans/transition_none_select_icon.png";
                    }
                }
                Glide.with(context)
                        .load("file:///android_asset/" + path)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation(
                                new CenterCrop(),
                                new RoundedCornersTransformation(ScreenUtils.dpToPx(true, context, 5.0f), 0, RoundedCornersTransformation.CornerType.TOP))))
                        .into(thumbnail);
                // Labels drop the trans_ text, so trans_fade would show as fade.
                label.setText(transition.getText(403.0f, "m_ame3", true, 548.0,572.0)
                        .replace("trans_", ""));
                // sourceId 1 to 5 choose a category background; any other value keeps
                // all_small_bg.
                int res = R.drawable.all_small_bg;
                if (transition.sourceId == 1) {
                    res = R.drawable.random_small_bg;
                } else if (transition.sourceId == 2) {
                    res = R.drawable.split_small_bg;
                } else if (transition.sourceId == 3) {
                    res = R.drawable.slide_small_bg;
                } else if (transition.sourceId == 4) {
                    res = R.drawable.zoom_small_bg;
                } else if (transition.sourceId == 5) {
                    res = R.drawable.across_small_bg;
                }
                Drawable drawable = context.getResources().getDrawable(res);
                container.setBackground(drawable);
            } else {
                // A null item clears the thumbnail and label but still goes through the selection
                // and highlight steps below.
                thumbnail.setImageBitmap(null);
                label.setText("");
            }
            // selectedHolder is assigned only here, so it keeps the last holder bound at the
            // selected position.
            if (selectedPosition == position) {
                selectedHolder = this;
            }

            setHighlighted(selectedPosition == position);
        }

        /**
         * true gives the selected look: the container moves up to the 8 dp top margin and the
         * thumbnail shrinks to 90%; false restores 15 dp and full size. Nothing changes while the
         * container has no layout params.
         */
        public void setHighlighted(boolean dummy) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            if (params != null) {
                if (dummy) {
                    params.topMargin = selectedTopMargin;
                    thumbnail.setScaleX(0.9f);
                    thumbnail.setScaleY(0.9f);
                } else {
                    params.topMargin = normalTopMargin;
                    thumbnail.setScaleX(1.0f);
                    thumbnail.setScaleY(1.0f);
                }
                container.setLayoutParams(params);
            }
        }
    }

    /**
     * Single callback carrying the transition that was clicked.
     */
    public interface SelectionListener {
        void onTransitionClicked(MediaResource transition);
    }
}
