package org.syvitro.video.storybeat.core.ui.list.items;

/**
 * Marks a receiver of overlay item lists (media.ItemListBase).
 */
public interface ItemListTarget {
}
