/*
 * Handles a tap on a filter row by moving the adapter's shared selection to the tapped holder. The
 * old holder loses its highlight, the new one gains it, and the new holder's adapter position is
 * stored. When a listener is set, the filter at that position is fetched from the catalog and
 * reported together with the position.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;

import org.syvitro.video.storybeat.editor.FilterEffect;

class FilterClickListener
implements View.OnClickListener
{
    final FilterListAdapter.FilterViewHolder holder;
    final FilterListAdapter outerAdapter;

    FilterClickListener(FilterListAdapter.FilterViewHolder paramFilterViewHolder, FilterListAdapter paramFilterListAdapter)
    {
        holder = paramFilterViewHolder;
        outerAdapter = paramFilterListAdapter;
    }

    @Override
    public void onClick(View paramView)
    {
        holder.getAdapterPosition();
        // selectedHolder is null until a tap, or a bind of the selected position, sets it.
        if (outerAdapter.selectedHolder != null)
            outerAdapter.selectedHolder.setSelectedState(false);
        outerAdapter.selectedHolder = holder;
        outerAdapter.selectedHolder.setSelectedState(true);
        outerAdapter.selectedPosition = holder.getAdapterPosition();
        if (outerAdapter.listener != null)
        {
            FilterEffect localFilterEffect = (FilterEffect)outerAdapter.filterRepository.getFilter(true, 572.0, outerAdapter.selectedPosition);
            outerAdapter.listener.onItemClick(localFilterEffect, outerAdapter.selectedPosition);
        }
    }
}
