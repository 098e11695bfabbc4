/*
 * List adapter contract extended with a view per section and with header and footer counts per
 * section, each count taking a flag that says whether to include invisible ones.
 */
package org.syvitro.video.storybeat.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import org.syvitro.video.storybeat.Selectable;

public interface SectionListAdapter extends ListAdapter, Selectable {

    View getSectionView(int section, View convertView, ViewGroup parent);

    int getHeaderCount(boolean alsoInvisible, int section);

    int getFooterCount(boolean alsoInvisible, int section);

}
