/*
 * Turns a PlayerConfig into the lists a story player draws from. applyConfig copies the config's
 * scalar fields onto inherited ExportSettings fields and own fields. It then walks the config's
 * items, loads each item's ThemeConfig JSON from under the given root folder, and files the item
 * by its retryCount into layers, textLayers, stickerElements, decorLayers or mainElement. Items
 * that cannot be used are deleted from the config's own item list. buildLayer turns one item into
 * a MediaResource, relying on the musicPath and title that applyConfig sets, and fills its
 * transform through applyKeyframe and computeCenterPoint. Nothing in this class clears the lists,
 * so a second applyConfig call appends to the results of the first.
 */
package org.syvitro.video.storybeat.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;

import org.syvitro.video.storybeat.ExportSettings;
import org.syvitro.video.storybeat.FilterCatalog;
import org.syvitro.video.storybeat.MediaConfig;
import org.syvitro.video.storybeat.media.EffectConfig;
import org.syvitro.video.storybeat.media.ImageConfig;
import org.syvitro.video.storybeat.media.ItemConfig;
import org.syvitro.video.storybeat.media.ThemeConfig;
import org.syvitro.video.storybeat.editor.AssetTextLoader;
import org.syvitro.video.storybeat.editor.FilterEffect;
import org.syvitro.video.storybeat.editor.MediaResource;
import org.syvitro.video.storybeat.editor.TransitionConfig;
import org.syvitro.video.storybeat.ads.AnimationRule;
import org.syvitro.video.storybeat.ads.TransitionRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdLayerBuilder extends ExportSettings {
    private static boolean parityFlag = true;
    public static int layerCount = 1;
    private static char ANCHOR_VERSION = 'b';

    /**
     * Set by applyConfig only when a root folder is given; its items list is edited in place,
     * since rejected items are removed from it.
     */
    public PlayerConfig currentConfig;
    /**
     * Holds one entry per ItemConfig of the first text effect of each accepted type 4 item, each
     * carrying that item's delayMs as maxSize; stays null until the first such item is accepted.
     */
    public List<MediaConfig> textLayers = null;
    /**
     * The last accepted type 8 item; each later one replaces the earlier.
     */
    public TransitionConfig mainElement = null;
    /**
     * Resources built for type 3 items, in item order; null until the first one is built.
     */
    public List<MediaResource> layers = null;
    /**
     * Copied from the config's loopCount.
     */
    public int mode = 0;
    /**
     * Filters found by name for type 9 items; the list is created at the first type 9 item even if
     * its filter is not found, so after one such item it may be empty but is not null.
     */
    public List<FilterEffect> decorLayers = null;
    /**
     * Copied from the config's errorCount.
     */
    public int repeatCount = 0;
    /**
     * Type 5 items whose first text effect has layers, kept as the items themselves.
     */
    public List<TransitionConfig> stickerElements = null;

    /**
     * Returns null when the item or its loaded ThemeConfig is missing, so applyConfig must have
     * attached a config before this is called. Otherwise a fresh resource is built, and mirror is
     * passed through to applyKeyframe, where it makes every layer not of type -2 set the flipped
     * fields.
     */
    public MediaResource buildLayer(double count, char obfRandom, TransitionConfig inLayer, boolean mirror) {
        TransitionConfig layerConfig = inLayer;
        if (layerConfig == null) {
            return null;
        }
        ThemeConfig themeConfig = layerConfig.config;
        MediaResource result = null;
        if (themeConfig == null) {
            return null;
        }
        MediaResource layerResource = new MediaResource();
        layerResource.setText(1489.0f, themeConfig.m_fileName);
        layerResource.setTitleRes(true, 1182, -1);
        layerResource.setStartTime(true, true, 668.0d, layerConfig.delayMs);
        String folderName = themeConfig.m_folderName;
        // With no folder name, or the literal "NONE", the path is the root folder plus title,
        // which applyConfig sets from localPath; otherwise it is root/outputPath/folderName, e.g.
        // "/r", "fx" and "f1" give "/r/fx/f1".
        if (folderName == null || "NONE".equals(folderName)) {
            layerResource.setPath("m_nName01", 'q', musicPath + File.separator + this.title);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(musicPath);
            sb.append(File.separator);
            sb.append(layerConfig.outputPath);
            sb.append(File.separator);
            sb.append(themeConfig.m_folderName);
            layerResource.setPath("m_nName01", 'q', sb.toString());
        }
        List<ImageConfig> themes = themeConfig.themes;
        // Only the first theme is used for the file name; with no themes the file name is set to
        // null.
        if (themes == null || themes.size() <= 0) {
            layerResource.setFileName('l', 'b', 654, null);
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(musicPath);
            sb2.append(File.separator);
            sb2.append(layerConfig.outputPath);
            sb2.append(File.separator);
            sb2.append(themeConfig.themes.get(0).outputPath);
            layerResource.setFileName('l', 'b', 654, sb2.toString());
        }
        int i = layerConfig.count;
        // count 0, 1 and 2 select TYPE_2, TYPE_3 and TYPE_4. Any other value leaves the type
        // as the new resource has it.
        if (i == 0) {
            layerResource.setType(786, true, MediaResource.ResType.TYPE_2);
        } else if (i == 1) {
            layerResource.setType(786, true, MediaResource.ResType.TYPE_3);
        } else if (i == 2) {
            layerResource.setType(786, true, MediaResource.ResType.TYPE_4);
        }
        // The end time is set with the fixed argument 30, whatever the item holds.
        layerResource.setEndTime(746.0d, true, 30);
        List<ImageConfig> themes2 = themeConfig.themes;
        if (themes2 != null && themes2.size() > 0) {
            // The first theme's rotation picks the position: the first AnimationRule with the same
            // rotation supplies the offset and the search stops there; if none matches, or there
            // are no filters, the position keeps the new resource's value.
            int rotation = themeConfig.themes.get(0).rotation;
            List<AnimationRule> animationRules = themeConfig.filters;
            if (animationRules != null) {
                Iterator<AnimationRule> it = animationRules.iterator();
                while (true) {
                    if (it.hasNext()) {
                        AnimationRule next = it.next();
                        if (rotation == next.rotation) {
                            layerResource.setPosition(919.0f, 996, next.offset);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // tag keeps a link back to the source item, and zOrder takes the item's index.
        layerResource.tag = layerConfig;
        layerResource.zOrder = layerConfig.index;
        ThemeConfig themeConfig2 = layerConfig.config;
        // Without text effects the transform is reset to identity: unit volume, scale, speed and
        // alpha, and every point at the origin.
        if (themeConfig2 == null || themeConfig2.m_text == null || themeConfig2.m_text.size() <= 0) {
            layerResource.volume = 1.0f;
            layerResource.scale = 1.0f;
            layerResource.anchor = new PointF(0.0f, 0.0f);
            layerResource.offset = new PointF(0.0f, 0.0f);
            layerResource.speed = 1.0f;
            layerResource.alpha = 1.0f;
            layerResource.pivot = new PointF(0.0f, 0.0f);
            layerResource.scaleOrigin = new PointF(0.0f, 0.0f);
        } else {
            EffectConfig effectConfig = layerConfig.config.m_text.get(0);
            // When the first text effect has layers, each ItemConfig is applied in list order, so
            // a later layer of the same type overwrites an earlier one. The resource is then
            // returned at once, so fields that no applied layer touches keep the new resource's
            // own values rather than the identity defaults below.
            if (!(effectConfig == null || effectConfig.layers == null || effectConfig.layers.size() <= 0)) {
                for (ItemConfig applyKeyframe : effectConfig.layers) {
                    applyKeyframe('v', 1728, applyKeyframe, layerResource, mirror);
                }
                result = layerResource;
            }
            if (result != null) {
                return result;
            }
            // Reached when the first text effect is null or has no layers; this sets the same
            // identity transform as the no-text case.
            layerResource.volume = 1.0f;
            layerResource.scale = 1.0f;
            layerResource.anchor = new PointF(0.0f, 0.0f);
            layerResource.offset = new PointF(0.0f, 0.0f);
            layerResource.speed = 1.0f;
            layerResource.alpha = 1.0f;
            layerResource.pivot = new PointF(0.0f, 0.0f);
            layerResource.scaleOrigin = new PointF(0.0f, 0.0f);
        }
        return layerResource;
    }

    /**
     * Shifts the given point by half of the space left free when a unit box is scaled by {@code width}.
     */
    public PointF computeCenterPoint(double count, float xScale, String methodName, float width, float center, float edge) {
        ANCHOR_VERSION++;
        parityFlag = !parityFlag;
        ANCHOR_VERSION++;
        // Half the free space of a unit box of size width is added to both coordinates; e.g. width
        // 0.5, center 0.2 and edge 0.3 give delta 0.25 and the point (0.45, 0.55). A width above 1
        // gives a negative delta that moves the point back.
        float delta = (1.0f - width) / 2.0f;
        ANCHOR_VERSION++;
        parityFlag = !parityFlag;
        ANCHOR_VERSION++;
        ANCHOR_VERSION++;
        parityFlag = !parityFlag;
        ANCHOR_VERSION++;
        ANCHOR_VERSION++;
        parityFlag = !parityFlag;
        ANCHOR_VERSION++;
        return new PointF(center + delta, edge + delta);
    }

    /**
     * Does nothing unless inputPath is non-null and str2 is non-empty; str2 becomes musicPath and
     * is the root under which every item's folder and config file are looked up.
     */
    public void applyConfig(boolean mediaUrl, char c, String str, Context inputState, PlayerConfig inputPath, String str2, boolean isNew) {
        ANCHOR_VERSION++;
        parityFlag = !parityFlag;
        ANCHOR_VERSION++;
        if (inputPath != null && !TextUtils.isEmpty(str2)) {
            this.currentConfig = inputPath;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            // The assignments that follow copy the config field by field, and source and target
            // names do not match (retryCount goes to rotation, progress to width, index to
            // startTime), so the mapping must be read pair by pair.
            this.filterName = this.currentConfig.mediaUrl;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.title = this.currentConfig.localPath;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.glitchLevel = this.currentConfig.state;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.bitsPerSample = this.currentConfig.bufferSize;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.rotation = this.currentConfig.retryCount;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.repeatCount = this.currentConfig.errorCount;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.width = this.currentConfig.progress;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.outputPath = this.currentConfig.title;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.volume = this.currentConfig.duration;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.height = this.currentConfig.position;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.startTime = this.currentConfig.index;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            this.mode = this.currentConfig.loopCount;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            // musicPath must be set before the item loop, because buildLayer, called from it,
            // builds every path from musicPath.
            this.musicPath = str2;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            // offsetX is 0 when isNew is true and 1 otherwise; the loop below passes offsetX == 0,
            // which equals isNew, to the JSON loader.
            this.offsetX = !isNew ? 1 : 0;
            ANCHOR_VERSION++;
            parityFlag = !parityFlag;
            ANCHOR_VERSION++;
            if (this.currentConfig.tag != null) {
                // The tag is parsed by Color.parseColor, which accepts forms such as "#RRGGBB" or
                // "#AARRGGBB" and throws IllegalArgumentException on anything else, ending the
                // call before any item is processed.
                this.audioTrackIndex = Color.parseColor(this.currentConfig.tag);
                ANCHOR_VERSION++;
                parityFlag = !parityFlag;
                ANCHOR_VERSION++;
            }
            if (this.currentConfig.items != null) {
                ANCHOR_VERSION++;
                parityFlag = !parityFlag;
                ANCHOR_VERSION++;
                // The filter catalog is fetched once per call, at the first type 9 item, and
                // reused for the rest.
                FilterCatalog filterCatalog = null;
                // Items are removed from the list while it is walked, so each removal is followed
                // by i-- to revisit the slot the next item shifted into. For example, with items
                // A, B and C, removing A at i = 0 drops i to -1, the loop raises it to 0, and B is
                // read there. The size is re-read on each pass, so the bound follows the shrinking
                // list.
                for (int i = 0; i < this.currentConfig.items.size(); i++) {
                    TransitionConfig transitionConfig = this.currentConfig.items.get(i);
                    ANCHOR_VERSION++;
                    parityFlag = !parityFlag;
                    ANCHOR_VERSION++;
                    ANCHOR_VERSION++;
                    parityFlag = !parityFlag;
                    ANCHOR_VERSION++;
                    ThemeConfig themeConfig = null;
                    // Only items with an outputPath get a ThemeConfig, read from
                    // root/outputPath/configFileName. Other items go on with themeConfig null,
                    // which rejects them as types 4, 5 and 8 and leaves type 3 only the repository
                    // route.
                    if (transitionConfig != null && !TextUtils.isEmpty(transitionConfig.outputPath)) {
                        themeConfig = AssetTextLoader.loadJson(1082.0d, 1201.0f, inputState, str2 + File.separator + transitionConfig.outputPath + File.separator + transitionConfig.configFileName, this.offsetX == 0, ThemeConfig.class);
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                        // A config that fails to load drops the item at once, before any of the
                        // audio or type handling below.
                        if (themeConfig == null) {
                            this.currentConfig.items.remove(transitionConfig);
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            i--;
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            continue;
                        }
                        // m_description records the item's folder, root/outputPath, on the loaded
                        // config.
                        themeConfig.m_description = str2 + File.separator + transitionConfig.outputPath;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                        themeConfig.m_enabled = isNew;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                        // Attaching the config here is what later lets buildLayer, which reads the
                        // item's config, produce a resource.
                        transitionConfig.config = themeConfig;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                    }
                    ANCHOR_VERSION++;
                    parityFlag = !parityFlag;
                    ANCHOR_VERSION++;
                    // retryCount 0 and 1 also set audio fields. 0 mutes and takes endTime and
                    // frameRate from step and delayMs, while 1 turns on loop and takes fadeIn and
                    // fadeOut from them. With several such items the last one wins, and these
                    // items are then kept by the catch-all branch below.
                    int i2 = transitionConfig.retryCount;
                    if (i2 == 0) {
                        this.muted = true;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                        this.endTime = transitionConfig.step;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                        this.frameRate = transitionConfig.delayMs;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                    } else if (i2 == 1) {
                        this.loop = true;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                        this.fadeIn = transitionConfig.step;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                        this.fadeOut = transitionConfig.delayMs;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                    }
                    int layerType = transitionConfig.retryCount;
                    boolean shouldRemove;
                    // A type 3 item becomes a MediaResource in layers and is removed when no
                    // resource can be made.
                    if (layerType == 3) {
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                        MediaResource mediaResource = null;
                        // With offset 1 the resource comes from a named entry in the
                        // TransitionRepository; otherwise it is built from the item's own config,
                        // which must have loaded.
                        if (transitionConfig.offset == 1) {
                            TransitionRepository transitionRepository = TransitionRepository.getInstance(inputState);
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            MediaResource glitchLayer = transitionRepository.findByName(true, 572.0d, transitionConfig.name);
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            // A name not found in the repository leaves no resource, so the item
                            // is removed.
                            if (glitchLayer != null) {
                                // copy() is called on the repository entry and the result is
                                // edited. Its transform is replaced field by field with the one
                                // buildLayer computes for this item with mirror set; if buildLayer
                                // returns null, the entry's own transform stays. In either case
                                // the start time is reset to the item's delayMs.
                                mediaResource = glitchLayer.copy();
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                                MediaResource layer = buildLayer(1640.0d, 'e', transitionConfig, true);
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                                if (layer != null) {
                                    mediaResource.flipped = layer.flipped;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    mediaResource.volume = layer.volume;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    mediaResource.scale = layer.scale;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    mediaResource.anchor = layer.anchor;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    mediaResource.offset = layer.offset;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    mediaResource.mirrored = layer.mirrored;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    mediaResource.speed = layer.speed;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    mediaResource.alpha = layer.alpha;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    mediaResource.pivot = layer.pivot;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    mediaResource.scaleOrigin = layer.scaleOrigin;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                }
                                mediaResource.setStartTime(true, true, 668.0d, transitionConfig.delayMs);
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                            }
                        } else if (themeConfig != null) {
                            // With mirror false, only layers of type -1 set the flipped fields
                            // here.
                            mediaResource = buildLayer(1640.0d, 'e', transitionConfig, false);
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                        }
                        if (mediaResource != null) {
                            if (this.layers == null) {
                                this.layers = new ArrayList<>();
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                            }
                            // The list receives mediaResource.copy(), not mediaResource itself.
                            this.layers.add(mediaResource.copy());
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            shouldRemove = false;
                        } else {
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            shouldRemove = true;
                        }
                    } else if (layerType == 4) {
                        // Type 4 needs a loaded config whose first text effect has layers; each of
                        // those layers becomes its own MediaConfig entry, so one item can add
                        // several text layers.
                        if (themeConfig != null && themeConfig.m_text != null && themeConfig.m_text.size() > 0) {
                            EffectConfig effectConfig = themeConfig.m_text.get(0);
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            if (effectConfig != null && effectConfig.layers != null && effectConfig.layers.size() > 0) {
                                if (this.textLayers == null) {
                                    this.textLayers = new ArrayList<>();
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                }
                                for (ItemConfig itemConfig : effectConfig.layers) {
                                    MediaConfig mediaConfig = new MediaConfig();
                                    mediaConfig.maxSize = transitionConfig.delayMs;
                                    mediaConfig.config = itemConfig;
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                    this.textLayers.add(mediaConfig);
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                }
                                shouldRemove = false;
                            } else {
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                                shouldRemove = true;
                            }
                        } else {
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            shouldRemove = true;
                        }
                    } else if (layerType == 5) {
                        // Type 5 has the same requirement as type 4, but the item itself is kept
                        // in stickerElements.
                        if (themeConfig != null && themeConfig.m_text != null && themeConfig.m_text.size() > 0) {
                            EffectConfig effectConfig2 = themeConfig.m_text.get(0);
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            if (effectConfig2 != null && effectConfig2.layers != null && effectConfig2.layers.size() > 0) {
                                if (this.stickerElements == null) {
                                    this.stickerElements = new ArrayList<>();
                                    ANCHOR_VERSION++;
                                    parityFlag = !parityFlag;
                                    ANCHOR_VERSION++;
                                }
                                this.stickerElements.add(transitionConfig);
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                                shouldRemove = false;
                            } else {
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                                shouldRemove = true;
                            }
                        } else {
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            shouldRemove = true;
                        }
                    } else if (layerType != 8) {
                        // Reached for every type other than 3, 4, 5 and 8. Only type 9 does
                        // anything here, and all of these items are kept, including a type 9 item
                        // whose filter name is not found.
                        if (layerType == 9) {
                            if (filterCatalog == null) {
                                filterCatalog = FilterCatalog.getInstance(null);
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                            }
                            if (this.decorLayers == null) {
                                this.decorLayers = new ArrayList<>();
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                            }
                            // The result of findFilterByName is cast to FilterEffect; a name that
                            // is not found adds nothing.
                            FilterEffect findFilterByName = (FilterEffect) filterCatalog.findFilterByName(true, 572.0d, transitionConfig.name);
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            if (findFilterByName != null) {
                                this.decorLayers.add(findFilterByName);
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                            }
                        }
                        shouldRemove = false;
                    } else {
                        // Type 8 needs the same loaded config with a non-empty first text effect
                        // and becomes mainElement.
                        if (themeConfig != null && themeConfig.m_text != null && themeConfig.m_text.size() > 0) {
                            EffectConfig cfg = themeConfig.m_text.get(0);
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            if (cfg != null && cfg.layers != null && cfg.layers.size() > 0) {
                                this.mainElement = transitionConfig;
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                                shouldRemove = false;
                            } else {
                                ANCHOR_VERSION++;
                                parityFlag = !parityFlag;
                                ANCHOR_VERSION++;
                                shouldRemove = true;
                            }
                        } else {
                            ANCHOR_VERSION++;
                            parityFlag = !parityFlag;
                            ANCHOR_VERSION++;
                            shouldRemove = true;
                        }
                    }
                    // Removal edits currentConfig.items, which is the list inside the caller's
                    // PlayerConfig.
                    if (shouldRemove) {
                        this.currentConfig.items.remove(transitionConfig);
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                        i--;
                        ANCHOR_VERSION++;
                        parityFlag = !parityFlag;
                        ANCHOR_VERSION++;
                    }
                }
            }
        }
    }

    /**
     * Writes one ItemConfig into the resource's transform. Type -2 fills the mirrored group
     * (speed, alpha, pivot, scaleOrigin), and type -1, or any other type when mirror is set, fills
     * the flipped group (volume, scale, anchor, offset). Type -2 wins over mirror, any other type
     * with mirror false changes nothing, and null arguments are ignored.
     */
    public final void applyKeyframe(char c, int i, ItemConfig bodyConfig, MediaResource body, boolean mirror) {
        if (bodyConfig != null && body != null) {
            if (bodyConfig.type == -2) {
                body.mirrored = true;
                // The first scale is speed and the second is alpha, with a single scale serving as
                // both; with no scales, both keep their earlier values but are still used below.
                float[] fArr = bodyConfig.scales;
                if (fArr != null && fArr.length > 0) {
                    body.speed = fArr[0];
                    if (fArr.length > 1) {
                        body.alpha = fArr[1];
                    } else {
                        body.alpha = body.speed;
                    }
                }
                // The first x and y go with speed into pivot, and the second ones go with alpha
                // into scaleOrigin. A missing second value repeats the first, and a missing array
                // gives 0. For example, scales {0.5}, xs {0.1, 0.3} and no ys give speed = alpha =
                // 0.5, pivot (0.35, 0.25) and scaleOrigin (0.55, 0.25).
                float[] fArr2 = bodyConfig.xs;
                float x1;
                float x2;
                if (fArr2 != null && fArr2.length > 0) {
                    x1 = fArr2[0];
                    if (fArr2.length > 1) {
                        x2 = fArr2[1];
                    } else {
                        x2 = x1;
                    }
                } else {
                    x1 = 0.0f;
                    x2 = 0.0f;
                }
                float[] fArr3 = bodyConfig.ys;
                float y1;
                float y2;
                if (fArr3 != null && fArr3.length > 0) {
                    y1 = fArr3[0];
                    if (fArr3.length > 1) {
                        y2 = fArr3[1];
                    } else {
                        y2 = y1;
                    }
                } else {
                    y1 = 0.0f;
                    y2 = 0.0f;
                }
                body.pivot = computeCenterPoint(1346.0d, 1435.0f, "m_convertCente0", body.speed, x1, y1);
                body.scaleOrigin = computeCenterPoint(1346.0d, 1435.0f, "m_convertCente0", body.alpha, x2, y2);
            } else if (bodyConfig.type == -1 || mirror) {
                // Follows the same steps as the -2 branch, but for volume and scale, which feed
                // anchor and offset. For example, scales {2} give volume = scale = 2 and a delta
                // of -0.5, so an x of 0.6 becomes an anchor x of 0.1.
                body.flipped = true;
                float[] fArr4 = bodyConfig.scales;
                if (fArr4 != null && fArr4.length > 0) {
                    body.volume = fArr4[0];
                    if (fArr4.length > 1) {
                        body.scale = fArr4[1];
                    } else {
                        body.scale = body.volume;
                    }
                }
                float[] fArr5 = bodyConfig.xs;
                float x1;
                float x2;
                if (fArr5 != null && fArr5.length > 0) {
                    x1 = fArr5[0];
                    if (fArr5.length > 1) {
                        x2 = fArr5[1];
                    } else {
                        x2 = x1;
                    }
                } else {
                    x1 = 0.0f;
                    x2 = 0.0f;
                }
                float[] fArr6 = bodyConfig.ys;
                float y1;
                float y2;
                if (fArr6 != null && fArr6.length > 0) {
                    y1 = fArr6[0];
                    if (fArr6.length > 1) {
                        y2 = fArr6[1];
                    } else {
                        y2 = y1;
                    }
                } else {
                    y1 = 0.0f;
                    y2 = 0.0f;
                }
                body.anchor = computeCenterPoint(1346.0d, 1435.0f, "m_convertCente0", body.volume, x1, y1);
                body.offset = computeCenterPoint(1346.0d, 1435.0f, "m_convertCente0", body.scale, x2, y2);
            }
        }
    }
}
