package org.syvitro.video.storybeat.core.ui.list.items;

/**
 * Base of an overlay item list (media.ItemListBase): keeps the object its subclass hands in.
 */
public class ItemListHolder {
    protected final Object owner;

    public ItemListHolder(Object owner) {
        this.owner = owner;
    }
}
