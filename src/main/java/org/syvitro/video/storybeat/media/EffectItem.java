package org.syvitro.video.storybeat.media;

import org.syvitro.video.storybeat.ads.BaseItem;

//视频效果实体
//包含动图效果
public class EffectItem extends BaseItem {

    public EffectCategory category;


    /**
     * The catalog maps each of its six gif entries to one constant; PETAL and PETAL3 have no entry.
     * The declaration order here differs
     * from the catalog order.
     */
    public enum EffectCategory {
        GRADIENT,
        ZOOM_IN,
        ZOOM_OUT,
        MOVE_RIGHT,
        TRANSLATION,
        ROTATION,
        PETAL,
        PETAL3

    }
}
