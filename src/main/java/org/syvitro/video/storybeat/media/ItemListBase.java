/*
 * Combines ItemListHolder with ItemListTarget; the protected constructor passes null to the
 * ItemListHolder constructor, so only subclasses and same-package code create instances.
 */
package org.syvitro.video.storybeat.media;

import java.util.List;

import org.syvitro.video.storybeat.core.ui.list.items.ItemListHolder;
import org.syvitro.video.storybeat.core.ui.list.items.ItemListTarget;
import org.syvitro.video.storybeat.player.OverlayItem;

//基础的集合项目List类
public class ItemListBase extends ItemListHolder implements ItemListTarget {
    public void updateItems(boolean animated, List<OverlayItem> items) {
        throw null;
    }

    protected ItemListBase() {
        super(null);
    }

}
