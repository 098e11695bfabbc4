/*
 * The panel is built entirely in the constructor: a 40 dp button bar on top and a horizontal
 * RecyclerView that fills the rest. Each button and the adapter get a listener object holding this
 * panel, so their clicks can reach the ItemListener kept in callback. The callback stays null
 * until init is called. setFilter keeps selectedFilter and the adapter's highlighted position in
 * step, either from a filter or from a catalog index.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.syvitro.video.storybeat.FilterCatalog;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.editor.FilterEffect;
import org.syvitro.video.storybeat.editor.ScreenUtils;

/**
 * The editor's filter panel: a bar with close, "apply to all" and done, over the strip of filter
 * thumbnails. Picking a filter, applying it to all and closing go to the ItemListener.
 */
public class ItemHolder extends LinearLayout {

    /** What the editor does with the panel's choices. */
    public interface ItemListener {
        void onFilterSelected(FilterEffect filter);

        void onApplyToAll(FilterEffect filter);

        void onPanelClosed();
    }

    /**
     * Set only by init; it is null before that.
     */
    ItemListener callback;
    /**
     * The filter last passed to or looked up by setFilter; it matches the position highlighted in
     * the strip.
     */
    FilterEffect selectedFilter;
    final FilterListAdapter adapter;
    final RecyclerView filterList;
    private final TextView applyAllButton;

    public ItemHolder(Context context, int width) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.panel_dark));
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView closeButton = barButton(context, R.string.filter_close);
        closeButton.setOnClickListener(new ClickListener(this));
        applyAllButton = barButton(context, R.string.filter_apply_all);
        applyAllButton.setOnClickListener(new ValueClickListener(this));
        TextView doneButton = barButton(context, R.string.filter_done);
        doneButton.setOnClickListener(new ActionClickListener2(this));
        // Width 0 with weight 1 for each of the three buttons splits the bar into equal thirds.
        bar.addView(closeButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(applyAllButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(doneButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The bar's height is 40 dp converted to pixels.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(true, context, 40.0F)));
        filterList = new RecyclerView(context);
        // The strip scrolls sideways, in normal order (not reversed).
        filterList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the width passed to this panel.
        adapter = new FilterListAdapter(context, width);
        // Taps in the strip are reported through an ItemSelectionListener that holds this panel.
        adapter.setListener(true, 'l', "m_setListe0", new ItemSelectionListener(this));
        filterList.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the height left below the bar.
        addView(filterList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    private static TextView barButton(Context context, int text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColor(context, R.color.text_light));
        int padding = ScreenUtils.dpToPx(true, context, 8.0F);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    /**
     * Only the listener is kept; the other arguments are not read.
     */
    public void init(boolean b, float f, int i, ItemListener listener) {
        this.callback = listener;
    }

    /** Marks filter in the strip; null marks none. */
    public void setFilter(int i, boolean b, FilterEffect filter) {
        selectedFilter = filter;
        // The filter's position in the catalog is the position the adapter highlights.
        int position = FilterCatalog.getInstance(getContext()).indexOfFilter(0f, 0, filter);
        adapter.selectPosition(0, true, position);
    }

    /** Marks the filter at index of the catalog; -1 marks none. */
    public void setFilter(int i, boolean b, int index) {
        // The catalog supplies the filter at that index, and the same index is highlighted.
        selectedFilter = (FilterEffect) FilterCatalog.getInstance(getContext()).getFilter(true, 0.0, index);
        adapter.selectPosition(0, true, index);
    }

    /** With a single clip there is nothing to apply to all, so the button is hidden. */
    public void setSelectable(boolean b, boolean single) {
        // A GONE button takes no space, so the two remaining buttons share the bar in halves.
        applyAllButton.setVisibility(single ? View.GONE : View.VISIBLE);
    }
}
