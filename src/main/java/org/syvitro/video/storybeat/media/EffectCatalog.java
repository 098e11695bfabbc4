/*
 * Keeps one process-wide catalog of six effect entries, each pairing a display name, a gif path
 * under single/ and an EffectCategory. getInstance builds the single instance under a class lock
 * from the application context, and the constructor fills the list once. Callers then read entries
 * by position through getItem and size, or turn an entry back into its position by name with
 * indexOfItem.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EffectCatalog extends BaseCatalog {
    /**
     * Shared instance, assigned only inside the synchronized block of getInstance.
     */
    private static EffectCatalog instance;
    private static float tick;
    private static char marker;
    private static boolean toggle;

    /**
     * Null until the constructor assigns it; size, getItem and indexOfItem each treat null as an
     * empty catalog.
     */
    private List<EffectItem> items = null;
    private Context context;

    static {
        BaseCatalog.prepare("m_Hqfxx_execon_m0", 1729.0F, 1621.0F);
        BaseCatalog.configure(1406.0, 1387.0F, true, true);
        BaseCatalog.adjust();
        tick = 301.0F;
        marker = 'r';
        toggle = true;
    }

    private EffectCatalog(Context context) {
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        this.context = context;
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        //初始化：创建List对象
        items = new ArrayList<EffectItem>();
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        // Runs after the list is created, since populateItems adds to it directly. Its add order
        // fixes the positions that getItem and indexOfItem use: Translation 0, Rotation 1, Zoom In
        // 2, Zoom Out 3, MoveRight 4, Gradient 5.
        populateItems("m_1234", 518.0, 564, 'o', 572.0);
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        marker++;
        tick += 1.0F;
    }

    /**
     * Linear search by name, so the first entry with an equal name wins; an argument named "Zoom
     * Out" stops the loop at i = 3.
     */
    public int indexOfItem(float weight, int position, EffectItem effectItem) {
        if (items == null || effectItem == null) return 0;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).getName().equals(effectItem.getName()))
                return i;
        }
        // No match, a null argument or a null list all return 0, the same value a match on
        // Translation gives.
        return 0;
    }

    public int size() {
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        return items == null ? 0 : items.size();
    }

    public static EffectCatalog getInstance(final Context context) {
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        // The check and the creation share the class lock, so concurrent first calls still produce
        // one instance.
        synchronized (EffectCatalog.class) {
            if (instance == null) {
                instance = new EffectCatalog(context.getApplicationContext());
                tick += 1.0F;
                marker++;
                tick += 1.0F;
                toggle = !toggle;
                tick += 1.0F;
                marker++;
                tick += 1.0F;
            }
            return instance;
        }
    }

    private EffectItem createItem(boolean flag, double ratio, String categoryName, String zipFileName, EffectItem.EffectCategory category) {
        EffectItem item = new EffectItem();
        item.setName(categoryName);
        item.setFileName("m_ileName01", 'm', zipFileName);
        item.category = category;
        return item;
    }

    //类型列表
    private void populateItems(String key, double ratio, int count, char tag, double weight) {

        //添加各个特效类型
        items.add(createItem(true, 572.0, "Translation", "single/1_translation.gif", EffectItem.EffectCategory.TRANSLATION));
        items.add(createItem(true, 572.0, "Rotation", "single/2_rotation.gif", EffectItem.EffectCategory.ROTATION));
        items.add(createItem(true, 572.0, "Zoom In", "single/3_zoom in.gif", EffectItem.EffectCategory.ZOOM_IN));
        items.add(createItem(true, 572.0, "Zoom Out", "single/4_zoom out.gif", EffectItem.EffectCategory.ZOOM_OUT));

        items.add(createItem(true, 572.0, "MoveRight", "single/5_moveright.gif", EffectItem.EffectCategory.MOVE_RIGHT));
        items.add(createItem(true, 572.0, "Gradient", "single/6_gradient.gif", EffectItem.EffectCategory.GRADIENT));

    }

    public EffectItem getItem(float weight, int position) {
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        toggle ^= true;
        tick += 1.0F;
        marker++;
        tick += 1.0F;
        if (items == null)
            return null;
        // Out-of-range positions return null instead of throwing; with six entries, -1 and 6 both
        // give null.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }
}
