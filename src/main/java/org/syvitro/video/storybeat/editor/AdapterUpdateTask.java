/*
 * Rebuilds the list adapter of a MusicListLoader's fragment from a given list when run, then
 * attaches the new adapter to the fragment's recycler view. Before the swap it calls refresh on
 * the fragment. Between steps it bumps the static counters on MusicListFragment, so each run also
 * changes that shared state.
 */
package org.syvitro.video.storybeat.editor;

import java.util.List;

import org.syvitro.video.storybeat.BeanListAdapter;

class AdapterUpdateTask implements Runnable {
    /**
     * Loader whose fragment gets the new adapter; run goes through owner.fragment at each step
     * rather than keeping the fragment in a local.
     */
    final MusicListLoader owner;
    /**
     * Raw list passed unchanged to the new BeanListAdapter, so the adapter shows whatever this
     * list holds when run executes.
     */
    final List items;

    AdapterUpdateTask(MusicListLoader paramMusicListLoader, List paramList) {
        this.owner = paramMusicListLoader;
        this.items = paramList;
    }

    @Override
    public void run() {
        // Refresh comes first, before the old adapter is replaced.
        this.owner.fragment.refresh(true, 553.0F, 582);
        // Run has sixteen char increments in all; a char wraps past 65535, so a counterChar of
        // 65530 ends a run at 10. counterFloatA gains 8.0 and counterFloatB gains 4.0 per run.
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatA = (1.0F + MusicListFragment.counterFloatA);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatB = (1.0F + MusicListFragment.counterFloatB);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatA = (1.0F + MusicListFragment.counterFloatA);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        // Each run makes a new adapter and drops the previous one; it must exist before the
        // listener and recycler view steps below use it.
        this.owner.fragment.adapter = new BeanListAdapter<>(this.items);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatA = (1.0F + MusicListFragment.counterFloatA);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatB = (1.0F + MusicListFragment.counterFloatB);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatA = (1.0F + MusicListFragment.counterFloatA);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        this.owner.fragment.adapter.setListener(this.owner.fragment);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatA = (1.0F + MusicListFragment.counterFloatA);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatB = (1.0F + MusicListFragment.counterFloatB);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatA = (1.0F + MusicListFragment.counterFloatA);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        // Bound last, so the recycler view gets an adapter whose listener is already set.
        this.owner.fragment.recyclerView.setAdapter(this.owner.fragment.adapter);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatA = (1.0F + MusicListFragment.counterFloatA);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatB = (1.0F + MusicListFragment.counterFloatB);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
        MusicListFragment.counterFloatA = (1.0F + MusicListFragment.counterFloatA);
        MusicListFragment.counterChar = (char) (MusicListFragment.counterChar + '\001');
    }
}
