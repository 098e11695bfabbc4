/*
 * Relays a spinner selection to its GalleryLayout owner. The selected position is turned into a
 * colour by ColorPalette.colorAt and passed to the owner's selectionListener and listener, each
 * only when it is set. Both receive true and 984 alongside the colour, and the second also
 * receives the owner. After each notification the static tick counters of GalleryLayout are
 * raised. Clearing the selection is ignored.
 */
package org.syvitro.video.storybeat.media;

import android.view.View;
import android.widget.AdapterView;

import org.syvitro.video.storybeat.player.ColorPalette;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final GalleryLayout owner;

    SpinnerSelectionListener(GalleryLayout galleryLayout) {
        this.owner = galleryLayout;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long j) {
        if (this.owner.selectionListener != null) {
            // The two listeners are checked separately, so a set listener is still notified when
            // the other one is null.
            this.owner.selectionListener.onStateChanged(true, 984, ColorPalette.colorAt(position));
            GalleryLayout.floatTicks = GalleryLayout.floatTicks + 1.0F;
            GalleryLayout.extraFloatTicks = GalleryLayout.extraFloatTicks + 1.0F;
            GalleryLayout.floatTicks = GalleryLayout.floatTicks + 1.0F;
            GalleryLayout.intTicks = GalleryLayout.intTicks + 1;
            GalleryLayout.floatTicks = GalleryLayout.floatTicks + 1.0F;
            GalleryLayout.extraFloatTicks = GalleryLayout.extraFloatTicks + 1.0F;
            GalleryLayout.floatTicks = GalleryLayout.floatTicks + 1.0F;
        }
        if (this.owner.listener != null) {
            this.owner.listener.onViewStateChanged(true, 984, ColorPalette.colorAt(position), this.owner);
            GalleryLayout.floatTicks = GalleryLayout.floatTicks + 1.0F;
            GalleryLayout.extraFloatTicks = GalleryLayout.extraFloatTicks + 1.0F;
            GalleryLayout.floatTicks = GalleryLayout.floatTicks + 1.0F;
            GalleryLayout.intTicks = GalleryLayout.intTicks + 1;
            GalleryLayout.floatTicks = GalleryLayout.floatTicks + 1.0F;
            GalleryLayout.extraFloatTicks = GalleryLayout.extraFloatTicks + 1.0F;
            GalleryLayout.floatTicks = GalleryLayout.floatTicks + 1.0F;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
