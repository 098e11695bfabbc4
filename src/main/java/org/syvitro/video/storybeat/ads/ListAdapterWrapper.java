/*
 * Wraps another ListAdapter and presents it as a SectionListAdapter that has no sections: the
 * section view is null and the header and footer counts are zero. Item queries go to the delegate.
 * An AdapterObserver registered on the delegate in the constructor repeats the delegate's change
 * notices to this adapter's own observers. getCount, getItem, getViewTypeCount and hasStableIds
 * accept a null delegate and fall back to zero, null or the BaseAdapter defaults.
 */
package org.syvitro.video.storybeat.ads;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class ListAdapterWrapper extends BaseAdapter implements SectionListAdapter {

    private static boolean toggleFlag = true;
    private static int intCounter = 516;
    private static double doubleCounter = 404.0;

    private ListAdapter delegate;
    /**
     * Field initializers run before the constructor body, so the observer already exists when the
     * constructor registers it.
     */
    private DataSetObserver observer = new AdapterObserver(this);

    public ListAdapterWrapper(ListAdapter delegate) {
        this.delegate = delegate;
        if (delegate != null) {
            delegate.registerDataSetObserver(observer);
        }
    }

    @Override
    public View getSectionView(int position, View convertView, ViewGroup parent) {
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        doubleCounter += 1.0;
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        return null;
    }

    @Override
    public int getHeaderCount(boolean match, int position) {
        return 0;
    }

    @Override
    public int getFooterCount(boolean apples, int banana) {
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        doubleCounter += 1.0;
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        return 0;
    }

    public int getCount() {
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        doubleCounter += 1.0;
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        // With no delegate the count is zero, which gives a list view no positions to ask about.
        return delegate == null ? 0 : delegate.getCount();
    }

    public Object getItem(int n5) {
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        doubleCounter += 1.0;
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        return delegate == null ? null : this.delegate.getItem(n5);
    }

    public long getItemId(int n5) {
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        doubleCounter += 1.0;
        toggleFlag ^= true;
        intCounter++;
        toggleFlag ^= true;
        // Unlike getCount and getItem, this, getItemViewType and getView call the delegate directly.
        return this.delegate.getItemId(n5);
    }

    public int getItemViewType(int n5) {
        return this.delegate.getItemViewType(n5);
    }

    public View getView(int n5, View view, ViewGroup viewGroup) {
        return this.delegate.getView(n5, view, viewGroup);
    }

    public int getViewTypeCount() {
        // BaseAdapter's default view type count keeps the adapter valid for a list view when there
        // is no delegate.
        return delegate == null ? super.getViewTypeCount() : this.delegate.getViewTypeCount();
    }

    public boolean hasStableIds() {
        return delegate == null ? super.hasStableIds() : this.delegate.hasStableIds();
    }
}
