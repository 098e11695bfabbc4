/*
 * Relays a click on a transition item to its TransitionPickerView. The clicked resource is
 * recorded as the picker's selection, and then the picker's listener is told if one is set.
 */
package org.syvitro.video.storybeat.editor;

class ForwardingListener implements TransitionAdapter.SelectionListener {
    final TransitionPickerView host;

    ForwardingListener(TransitionPickerView picker) {
        this.host = picker;
    }

    @Override
    public void onTransitionClicked(MediaResource resource) {
        // The selection is stored before the listener runs, so the listener already sees
        // host.selected.
        this.host.selected = resource;
        ++TransitionPickerView.opCount;
        TransitionPickerView.PickerListener listener = this.host.listener;
        if (listener != null) {
            listener.onTransitionSelected(resource);
            ++TransitionPickerView.opCount;
        }
    }
}
