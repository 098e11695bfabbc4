/*
 * Backs a RecyclerView of filter previews drawn from the FilterCatalog singleton, whose count and
 * position order define the rows. onBindViewHolder fetches the filter at each position and lets
 * the holder draw a filtered sample thumbnail and title. It then sets left and right margins from
 * itemSpacing, which the constructor fits to the available width. Selection lives in
 * selectedPosition and selectedHolder, which FilterClickListener shares. A tap moves both and
 * notifies listener, while selectPosition sets the position and rebinds every row so that bind
 * restores the highlight.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.syvitro.video.storybeat.FilterCatalog;
import org.syvitro.video.storybeat.media.FilterTransformation;
import org.syvitro.video.storybeat.editor.FilterEffect;
import org.syvitro.video.storybeat.editor.Filter;
import org.syvitro.video.storybeat.editor.FilterFactory;
import org.syvitro.video.storybeat.editor.ScreenUtils;

public class FilterListAdapter extends RecyclerView.Adapter
{
    private static float dummyWidth = 403.0F;
    private static float dummyHeight = 301.0F;
    /**
     * Receives the tapped row's filter and adapter position from FilterClickListener, called only
     * after the highlight has moved.
     */
    public interface OnFilterSelectListener
    {
        void onItemClick(FilterEffect paramFilterEffect, int paramInt);
    }

    /**
     * The constructor wires a FilterClickListener to both this holder and the enclosing adapter,
     * so a tap can update the adapter's shared selection.
     */
    class FilterViewHolder extends RecyclerView.ViewHolder
    {
        FrameLayout frameLayout;
        ImageView thumbView;
        TextView titleView;

        public FilterViewHolder(View itemView)
        {
            super(itemView);
            FrameLayout localFrameLayout = (FrameLayout)itemView.findViewById(2131230901);
            thumbView = ((ImageView)itemView.findViewById(2131230949));
            titleView = ((TextView)itemView.findViewById(2131231098));
            itemView.setOnClickListener(new FilterClickListener(this, FilterListAdapter.this));
            frameLayout = localFrameLayout;
        }

        public void bind(FilterEffect paramFilterEffect)
        {
            int i = getAdapterPosition();
            recycle();
            if (paramFilterEffect != null)
            {
                Filter localFilter = FilterFactory.createFilter(638.0, "m_ForT3", 'd', 'b', 't', context, paramFilterEffect.getFilterType("m_erType01", true));
                // Every row loads the same bundled sample image. MultiTransformation applies its
                // steps in order: the image is center-cropped first, then filtered, then given
                // rounded top corners of cornerRadius pixels, so the corners sit on the final
                // cropped shape.
                Glide.with(context).load("file:///android_asset/filter/mm.png").apply(RequestOptions.bitmapTransform(new MultiTransformation(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new FilterTransformation(localFilter, paramFilterEffect.getFilterType("m_erType01", true)), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP)))).into(thumbView);
                titleView.setText(paramFilterEffect.getName());
            }
            else
            {
                // A null effect blanks both views, so a reused row does not keep the previous
                // filter's thumbnail or name.
                thumbView.setImageBitmap(null);
                titleView.setText("");
            }
            // Re-pointing selectedHolder on bind lets FilterClickListener clear the highlight of
            // whichever holder now shows the selected position, for example after selectPosition
            // rebinds all rows.
            if (selectedPosition == i)
                selectedHolder = this;
            boolean bool1 = false;
            if (selectedPosition == i)
                bool1 = true;
            setSelectedState(bool1);
        }

        public void recycle()
        {
            // Nothing to release.
        }

        /**
         * Switches the frame's top margin between selectedTopMargin and normalTopMargin, and
         * shrinks the thumbnail to 90% when selected; if the frame has no layout params, nothing
         * changes.
         */
        public void setSelectedState(boolean paramBoolean)
        {
            FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
            if (localLayoutParams != null)
            {
                if (paramBoolean)
                {
                    localLayoutParams.topMargin = selectedTopMargin;
                    thumbView.setScaleX(0.9F);
                    thumbView.setScaleY(0.9F);
                }
                else
                {
                    localLayoutParams.topMargin = normalTopMargin;
                    thumbView.setScaleX(1.0F);
                    thumbView.setScaleY(1.0F);
                }
                // Writing the params back is what triggers a new layout; editing the object in
                // place would not move the frame.
                frameLayout.setLayoutParams(localLayoutParams);
            }
        }
    }

    /**
     * The constructor replaces these pixel defaults with dp conversions: an 8dp selected and 15dp
     * normal top margin, a 5dp corner radius, and the fitted spacing.
     */
    int selectedTopMargin = 15;
    int itemSpacing = 5;
    int cornerRadius = 5;
    int normalTopMargin = 15;
    /**
     * -1 means no row is selected, so no bound position matches until a tap or selectPosition sets
     * it.
     */
    int selectedPosition = -1;
    Context context;
    FilterViewHolder selectedHolder;
    FilterCatalog filterRepository;
    List<FilterViewHolder> holders = new ArrayList();
    FilterListAdapter.OnFilterSelectListener listener;

    /**
     * paramInt is the width, in pixels, that the rows are fitted into; zero or a negative value
     * falls back to the screen width.
     */
    public FilterListAdapter(Context paramContext, int paramInt)
    {
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        context = paramContext;
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        normalTopMargin = ScreenUtils.dpToPx(true, context, 15.0F);
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        selectedTopMargin = ScreenUtils.dpToPx(true, context, 8.0F);
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        cornerRadius = ScreenUtils.dpToPx(true, context, 5.0F);
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        filterRepository = FilterCatalog.getInstance(context);
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        // i starts as the preferred gap (15dp), j is treated as one row's width (52dp) and k is
        // the smallest gap accepted (5dp), all converted to pixels.
        int i = ScreenUtils.dpToPx(true, paramContext, 15.0F);
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        int j = ScreenUtils.dpToPx(true, paramContext, 52.0F);
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        int k = ScreenUtils.dpToPx(true, paramContext, 5.0F);
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        if (paramInt <= 0)
        {
            paramInt = ScreenUtils.getScreenWidth('i', "m_screen0", context);
            dummyWidth += 1.0F;
            dummyHeight += 1.0F;
            dummyWidth += 1.0F;
        }
        // Spread the spacing so that the last visible item is not cut near its middle.
        int m = paramInt / (i + j);
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        // f1 is the width of m+1 preferred gaps, so paramInt - f1 - m*j is how much of the next,
        // partly visible row would show.
        float f1 = (m + 1) * i;
        float f2 = m;
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        // The spacing is kept only when that partial row shows between 30% and 70% of its width.
        // Example at one pixel per dp: a width of 360 gives m = 360/67 = 5 and f1 = 90; 5.3*52 +
        // 90 = 365.6 exceeds 360, so the spacing is recomputed.
        if ((paramInt < (0.3F + f2) * j + f1) || (paramInt > f1 + (0.7F + f2) * j))
        {
            // Solves for the gap that leaves exactly half a row showing after m rows and m+1 gaps:
            // (360 - 5.5*52) / 6 = 12.33, truncated to 12.
            i = (int)((paramInt - (0.5F + f2) * j) / (1.0F + f2));
            dummyWidth += 1.0F;
            dummyHeight += 1.0F;
            dummyWidth += 1.0F;
            // A gap below k is replaced by the same half-row fit for m-1 rows, which gives wider
            // gaps.
            if (i < k)
            {
                dummyWidth += 1.0F;
                dummyHeight += 1.0F;
                dummyWidth += 1.0F;
                i = (int)((paramInt - (0.5F + (m - 1)) * j) / (1.0F + (m - 1)));
                dummyWidth += 1.0F;
                dummyHeight += 1.0F;
                dummyWidth += 1.0F;
            }
            else
            {
                dummyWidth += 1.0F;
                dummyHeight += 1.0F;
                dummyWidth += 1.0F;
            }
        }
        itemSpacing = i;
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
    }

    @Override
    public int getItemCount()
    {
        // The catalog alone decides the row count, so positions passed to getFilter run from 0 to
        // that count minus one.
        return filterRepository.getFilterCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        FilterViewHolder localFilterViewHolder = (FilterViewHolder)paramViewHolder;
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        localFilterViewHolder.bind((FilterEffect)filterRepository.getFilter(true, 572.0, paramInt));
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        // Rows are inflated with no parent, so they carry no layout params on the first bind;
        // wrap-content width and match-parent height params are created then.
        Object localObject = (RecyclerView.LayoutParams)paramViewHolder.itemView.getLayoutParams();
        dummyWidth += 1.0F;
        dummyHeight += 1.0F;
        dummyWidth += 1.0F;
        if (localObject == null)
        {
            localObject = new RecyclerView.LayoutParams(-2, -1);
            dummyWidth += 1.0F;
            dummyHeight += 1.0F;
            dummyWidth += 1.0F;
        }
        if (localObject != null)
        {
            // The first row gets a full gap on its left and the last row a full gap on its right;
            // every other side gets half, so two neighbours together leave one gap. With
            // itemSpacing 12, the ends get 12 and each join gets 6 + 6 = 12, while an odd spacing
            // loses a pixel per join to integer division. A single row takes this first branch.
            if (paramInt == 0)
            {
                paramInt = itemSpacing;
                ((RecyclerView.LayoutParams)localObject).leftMargin = paramInt;
                dummyWidth += 1.0F;
                dummyHeight += 1.0F;
                dummyWidth += 1.0F;
                ((RecyclerView.LayoutParams)localObject).rightMargin = (paramInt / 2);
                dummyWidth += 1.0F;
                dummyHeight += 1.0F;
                dummyWidth += 1.0F;
            }
            else if (paramInt == getItemCount() - 1)
            {
                paramInt = itemSpacing;
                ((RecyclerView.LayoutParams)localObject).leftMargin = (paramInt / 2);
                dummyWidth += 1.0F;
                dummyHeight += 1.0F;
                dummyWidth += 1.0F;
                ((RecyclerView.LayoutParams)localObject).rightMargin = paramInt;
                dummyWidth += 1.0F;
                dummyHeight += 1.0F;
                dummyWidth += 1.0F;
            }
            else
            {
                int i = itemSpacing;
                ((RecyclerView.LayoutParams)localObject).rightMargin = (i / 2);
                dummyWidth += 1.0F;
                dummyHeight += 1.0F;
                dummyWidth += 1.0F;
                ((RecyclerView.LayoutParams)localObject).leftMargin = (i / 2);
                dummyWidth += 1.0F;
                dummyHeight += 1.0F;
                dummyWidth += 1.0F;
            }
            paramViewHolder.itemView.setLayoutParams((RecyclerView.LayoutParams)localObject);
            dummyWidth += 1.0F;
            dummyHeight += 1.0F;
            dummyWidth += 1.0F;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
        View localView = View.inflate(paramViewGroup.getContext(), 2131427395, null);
        FilterViewHolder localFilterViewHolder = new FilterViewHolder(localView);
        holders.add(localFilterViewHolder);
        return localFilterViewHolder;
    }

    public void releaseHolders()
    {
        // Calls recycle on every holder ever created, then empties the list, so later creations
        // start a fresh list.
        for (int i = 0; ; i++)
        {
            if (i >= holders.size())
            {
                holders.clear();
                return;
            }
            holders.get(i).recycle();
        }
    }

    public void selectPosition(int paramInt1, boolean paramBoolean, int paramInt2)
    {
        // Stores the position as the selection and rebinds every row, so bind recomputes the
        // highlight and selectedHolder from it; listener is not called.
        selectedPosition = paramInt2;
        notifyDataSetChanged();
    }

    public void setListener(boolean paramBoolean, char paramChar, String paramString, FilterListAdapter.OnFilterSelectListener paramOnFilterSelectListener)
    {
        // While this is null, a tap only moves the highlight, because FilterClickListener checks
        // the listener before fetching the filter.
        listener = paramOnFilterSelectListener;
    }
}
