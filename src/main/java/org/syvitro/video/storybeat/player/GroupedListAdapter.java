/*
 * Wraps an ItemListAdapter as a sectioned list. Positions, views, ids and view types pass straight
 * through to the source, while sections come from grouping positions by the source's header id.
 * The group array is built once in the constructor and rebuilt by an observer on the source
 * whenever the source reports a change or an invalidation, before this adapter notifies its own
 * observers. A section view reuses the source's header view at the first position of its group.
 */
package org.syvitro.video.storybeat.player;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.syvitro.video.storybeat.ads.SectionListAdapter;
import org.syvitro.video.storybeat.editor.ItemListAdapter;

public class GroupedListAdapter extends BaseAdapter implements SectionListAdapter {
    private static int accessCount = 510;
    private ItemListAdapter source;
    /**
     * This array is replaced as a whole, never edited in place, and its length is the section
     * count that getHeaderCount returns.
     */
    private ItemGroup[] groups;

    private final class SourceChangeObserver extends DataSetObserver {
        public void onChanged() {
            GroupedListAdapter adapter = GroupedListAdapter.this;
            // Groups are rebuilt before notifying, so observers that ask for sections during the
            // notification already see the new grouping.
            adapter.groups = adapter.buildGroups(1178.0d, 'r', adapter.source);
            GroupedListAdapter.this.notifyDataSetChanged();
        }

        public void onInvalidated() {
            GroupedListAdapter adapter = GroupedListAdapter.this;
            adapter.groups = adapter.buildGroups(1178.0d, 'r', adapter.source);
            GroupedListAdapter.this.notifyDataSetInvalidated();
        }
    }

    /**
     * Holds the running count for one header id; only buildGroups calls increment, and only while
     * it builds a new array.
     */
    private class ItemGroup {
        private int firstPosition;
        private int itemCount;

        public ItemGroup(int i) {
            this.firstPosition = i;
            this.itemCount = 0;
        }

        public void increment() {
            this.itemCount++;
        }

        public int getItemCount() {
            return this.itemCount;
        }

        public int getFirstPosition() {
            return this.firstPosition;
        }
    }

    public GroupedListAdapter(ItemListAdapter itemListAdapter) {
        this.source = itemListAdapter;
        // The observer is registered before the first build, and as an inner class it holds this
        // adapter for as long as the source keeps the observer.
        itemListAdapter.registerDataSetObserver(new SourceChangeObserver());
        this.groups = buildGroups(1178.0d, 'r', itemListAdapter);
    }

    /**
     * Groups source positions by getHeaderId, in order of first appearance. Each group keeps the
     * first position with its id and how many positions share that id. Equal ids need not be
     * adjacent. Example: ids 5,5,7,5 give (first 0, count 3) and (first 2, count 1). An empty
     * source gives an empty array.
     */
    protected ItemGroup[] buildGroups(double d, char c, ItemListAdapter itemListAdapter) {
        int i;
        accessCount++;
        Map hashMap = new HashMap();
        accessCount++;
        List arrayList = new ArrayList();
        accessCount++;
        for (i = 0; i < itemListAdapter.getCount(); i++) {
            long groupId = itemListAdapter.getHeaderId(i);
            accessCount++;
            // The map finds an existing group by id in constant time, while the list keeps the
            // groups in first-seen order; the put below only rewrites the same entry.
            ItemGroup itemGroup = (ItemGroup) hashMap.get(Long.valueOf(groupId));
            accessCount++;
            if (itemGroup == null) {
                itemGroup = new ItemGroup(i);
                accessCount++;
                arrayList.add(itemGroup);
                accessCount++;
            }
            itemGroup.increment();
            accessCount++;
            hashMap.put(Long.valueOf(groupId), itemGroup);
            accessCount++;
        }
        return (ItemGroup[]) arrayList.toArray(new ItemGroup[arrayList.size()]);
    }

    /**
     * Section i is drawn by the source's getHeaderView at the group's first position. i must be below
     * groups.length.
     */
    public View getSectionView(int i, View view, ViewGroup viewGroup) {
        accessCount++;
        return this.source.getHeaderView(this.groups[i].getFirstPosition(), view, viewGroup);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        return this.source.getView(i, view, viewGroup);
    }

    public int getCount() {
        accessCount++;
        return this.source.getCount();
    }

    /**
     * Returns how many positions belong to section i; those positions may be spread across the
     * list. The boolean is ignored, and i must be below groups.length. For ids 5,5,7,5, section 0
     * gives 3.
     */
    public int getFooterCount(boolean z, int i) {
        accessCount++;
        return this.groups[i].getItemCount();
    }

    /**
     * Both arguments are ignored, and the value is the section count; for ids 5,5,7,5 it is 2.
     */
    public int getHeaderCount(boolean z, int i) {
        return this.groups.length;
    }

    public Object getItem(int i) {
        accessCount++;
        return this.source.getItem(i);
    }

    public long getItemId(int i) {
        accessCount++;
        return this.source.getItemId(i);
    }

    public int getItemViewType(int i) {
        return this.source.getItemViewType(i);
    }

    public int getViewTypeCount() {
        return this.source.getViewTypeCount();
    }

    public boolean hasStableIds() {
        return this.source.hasStableIds();
    }
}
