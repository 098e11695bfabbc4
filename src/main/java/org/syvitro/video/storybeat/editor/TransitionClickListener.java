package org.syvitro.video.storybeat.editor;

import android.view.View;

/**
 * Click on one transition thumbnail: moves the highlight to it and hands the repository item at
 * that position to the adapter's listener.
 */
class TransitionClickListener implements View.OnClickListener {
    final TransitionAdapter.TransitionHolder holder;
    final TransitionAdapter adapter;

    TransitionClickListener(TransitionAdapter.TransitionHolder holder, TransitionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        if (adapter.selectedHolder != null) {
            adapter.selectedHolder.setHighlighted(false);
        }
        adapter.selectedHolder = holder;
        holder.setHighlighted(true);
        adapter.selectedPosition = position;
        if (adapter.listener != null) {
            adapter.listener.onTransitionClicked(adapter.transitionStore.getItem(1051.0f, position));
        }
    }
}
