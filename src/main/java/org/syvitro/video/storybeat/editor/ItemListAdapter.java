/*
 * Extends ListAdapter and Selectable so that a list can ask for a header ID and a header view at
 * each position.
 */
package org.syvitro.video.storybeat.editor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import org.syvitro.video.storybeat.Selectable;

public interface ItemListAdapter extends ListAdapter, Selectable {
	   public long getHeaderId(int position);
	    public View getHeaderView(int pos, View view, ViewGroup parent);
}
