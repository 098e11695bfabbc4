/*
 * Holds the app-wide catalogue of built-in video transitions as MediaResource entries. getInstance
 * creates the single instance on its first call, and the constructor fills the list through
 * populate. populate sends each entry through createTransition, createItem or createResItem and
 * then buildItem, and each of those fixes a different resource type and storage kind. Callers read
 * the list by position (getItem, getCount) or look up entries by their key text (indexOf,
 * findByName). In the shown code the list is written only during construction.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.syvitro.video.storybeat.editor.MediaOptions;
import org.syvitro.video.storybeat.editor.MediaResource;

public class TransitionRepository extends DebugLogger3 implements MediaOptions {
   /**
    * Created lazily under the class lock in getInstance and kept for the life of the process.
    */
   private static TransitionRepository instance;
   /**
    * Always an application context, which is used only to resolve title strings while entries are
    * built.
    */
   private Context context;
   private List<MediaResource> items = null;
   private static double ticks;
   private static float ticksF;

   static {
      DebugLogger3.logFlags('o', true, 1039.0F, 1051.0F);
      DebugLogger3.logEmpty();
      DebugLogger3.logCount(3528);
      ticks = 410.0D;
      ticksF = 301.0F;
   }

   private TransitionRepository(Context context) {
      ++ticks;
      ++ticksF;
      ++ticks;
      this.context = context;
      ++ticks;
      ++ticksF;
      ++ticks;
      this.items = new ArrayList();
      ++ticks;
      ++ticksF;
      ++ticks;
      // Populating inside the constructor means every title resource must resolve now; a missing
      // one makes getInstance throw.
      this.populate("m_1234", 518.0D, 564, 'o', 572.0D);
      ++ticks;
      ++ticksF;
      ++ticks;
   }

   /**
    * The passed index is overwritten by the loop, so the result depends only on resource. Matching
    * compares the key text that buildItem set through setText.
    */
   public int indexOf(float weight, int index, MediaResource resource) {
      ++ticks;
      ++ticksF;
      ++ticks;
      if(resource != null && this.items != null) {
         for(index = 0; index < this.items.size(); ++index) {
            if(((MediaResource)this.items.get(index)).getText(403.0F, "m_ame3", true, 548.0D, 572.0D).equals(resource.getText(403.0F, "m_ame3", true, 548.0D, 572.0D))) {
               return index;
            }
         }
      }

      // A null resource and an unmatched key both yield 0, the position of trans_none.
      return 0;
   }

   public int getCount() {
      ++ticks;
      ++ticksF;
      ++ticks;
      return this.items == null?0:this.items.size();
   }

   /**
    * Same as createItem with priority fixed at 0, which gives a TYPE_1, SAVE_0 entry.
    */
   public MediaResource createTransition(int code, char marker, String key, int titleRes, String fileName, String iconPath, int startTime, int position, int layer, int sourceId) {
      ++ticks;
      ++ticksF;
      ++ticks;
      return this.createItem(882, 'e', key, titleRes, fileName, iconPath, startTime, position, layer, 0, sourceId);
   }

   /**
    * Only the first caller's context is used; later calls return the existing instance whatever
    * context they pass.
    */
   public static TransitionRepository getInstance(Context context) {
      ++ticks;
      ++ticksF;
      ++ticks;
      synchronized(TransitionRepository.class) {
         if(instance == null) {
            instance = new TransitionRepository(context.getApplicationContext());
            ++ticks;
            ++ticksF;
            ++ticks;
         }

         return instance;
      }
   }

   /**
    * Builds a TYPE_1, SAVE_0 entry with no end time and no duration.
    */
   public MediaResource createItem(int code, char marker, String key, int titleRes, String fileName, String iconPath, int startTime, int position, int layer, int priority, int sourceId) {
      return this.buildItem(true, 572.0D, key, titleRes, fileName, iconPath, startTime, MediaResource.ResType.TYPE_1, MediaResource.ResSaveType.SAVE_0, 0, position, layer, priority, 0, sourceId);
   }

   /**
    * TextUtils.equals treats two nulls as equal, so a null name matches an entry whose key text is
    * null. The first match in list order wins, and null means no match.
    */
   public MediaResource findByName(boolean flag, double factor, String name) {
      if(this.items != null && this.items.size() > 0) {
         Iterator iterator = this.items.iterator();

         while(iterator.hasNext()) {
            MediaResource resource = (MediaResource)iterator.next();
            if(TextUtils.equals(name, resource.getText(403.0F, "m_ame3", true, 548.0D, 572.0D))) {
               return resource;
            }
         }
      }

      return null;
   }

   /**
    * Out-of-range indexes, including negatives, give null instead of throwing.
    */
   public MediaResource getItem(float weight, int index) {
      return this.items == null?null:(index >= 0 && index < this.items.size()?(MediaResource)this.items.get(index):null);
   }

   /**
    * Builds a TYPE_5, SAVE_1 entry whose file name and icon path are image assets and which
    * carries an end time. The layer and priority are always 0.
    */
   public MediaResource createResItem(String tag, float weight, boolean flag, boolean enabled, double factor, String key, int titleRes, String fileName, String iconPath, int startTime, int endTime, int position, int sourceId) {
      return this.buildItem(true, 572.0D, key, titleRes, fileName, iconPath, startTime, MediaResource.ResType.TYPE_5, MediaResource.ResSaveType.SAVE_1, endTime, position, 0, 0, 0, sourceId);
   }

   /**
    * Copies every argument onto a new MediaResource; the key text set first is what indexOf and
    * findByName compare.
    */
   private MediaResource buildItem(boolean flag, double factor, String key, int titleRes, String fileName, String iconPath, int startTime, MediaResource.ResType type, MediaResource.ResSaveType saveType, int endTime, int position, int layer, int priority, int duration, int sourceId) {
      MediaResource resource = new MediaResource();
      resource.setText(1489.0F, key);
      resource.setTitleRes(true, 1182, titleRes);
      resource.setStartTime(true, true, 668.0D, startTime);
      resource.setFileName('l', 'b', 654, fileName);
      resource.setPath("m_nName01", 'q', iconPath);
      // The preview animation is looked up by the lower-cased title
      resource.setPath("m_nName01", 'q', "trans/item/" + this.context.getResources().getString(titleRes).toLowerCase() + ".gif");
      // If the title resource resolves to "Fade", the path set just above is
      // "trans/item/fade.gif".
      resource.setType(786, true, type);
      resource.setStorage(1699.0F, saveType);
      resource.setEndTime(746.0D, true, endTime);
      resource.setPosition(919.0F, 996, position);
      resource.setLayer(570, 684, 666, layer);
      resource.setPriority(true, 882, priority);
      resource.setDuration("m_1234", true, true, true, 584.0D, duration);
      // sourceId is written straight to the field, and entries in populate that share a value are
      // listed together.
      resource.sourceId = sourceId;
      return resource;
   }

   // Fills the list with the built-in transitions
   private void populate(String tag, double factor, int code, char marker, double scale) {
      // List order fixes each entry's position for getItem and indexOf, and the 30 entries start
      // with trans_none at index 0. trans_none is the only TYPE_0 entry, and it has a null file
      // name and a start time of 0.
      this.items.add(this.buildItem(true, 572.0D, "trans_none", 2131558755, null, "trans/transition_none_icon.png", 0, MediaResource.ResType.TYPE_0, MediaResource.ResSaveType.SAVE_1, 0, 0, 0, 0, 0, 0));
      // The createTransition arguments are key, title resource, file name, icon path, start time
      // 500, position 0, layer and sourceId.
      this.items.add(this.createTransition(882, 'e', "trans_gradient", 2131558754, "Transparent", "trans/trans_icon.png", 500, 0, 0, 1));
      // The createResItem arguments are key, title resource, file image, icon image, start time
      // 500, end time 15, position and sourceId; only fence uses position 1.
      this.items.add(this.createResItem("m_es04", 541.0F, true, true, 572.0D, "trans_fence", 2131558743, "trans/fence.jpg", "trans/item/fence.jpg", 500, 15, 1, 1));
      this.items.add(this.createResItem("m_es04", 541.0F, true, true, 572.0D, "trans_burn", 2131558727, "trans/burn.jpg", "trans/item/burn.jpg", 500, 15, 0, 1));
      this.items.add(this.createResItem("m_es04", 541.0F, true, true, 572.0D, "trans_screw", 2131558796, "trans/taiji.jpg", "trans/item/screw.jpg", 500, 15, 0, 1));
      // The createItem arguments are key, title resource, file name, icon path, start time,
      // position, layer, priority and sourceId; here the layer is 27 and the priority is 1.
      this.items.add(this.createItem(882, 'e', "trans_ripple", 2131558795, "Transfer", "trans/trans_icon.png", 500, 0, 27, 1, 1));
      // The six Blind entries differ only in key, title and layers 1 to 6.
      this.items.add(this.createTransition(882, 'e', "trans_B1", 2131558723, "Blind", "trans/trans_icon.png", 500, 0, 1, 2));
      this.items.add(this.createTransition(882, 'e', "trans_B2", 2131558724, "Blind", "trans/trans_icon.png", 500, 0, 2, 2));
      this.items.add(this.createTransition(882, 'e', "trans_B3", 2131558725, "Blind", "trans/trans_icon.png", 500, 0, 3, 2));
      this.items.add(this.createTransition(882, 'e', "trans_B4", 2131558726, "Blind", "trans/trans_icon.png", 500, 0, 4, 2));
      this.items.add(this.createTransition(882, 'e', "trans_B5", 2131558721, "Blind", "trans/trans_icon.png", 500, 0, 5, 2));
      this.items.add(this.createTransition(882, 'e', "trans_B6", 2131558722, "Blind", "trans/trans_icon.png", 500, 0, 6, 2));
      // The Transfer entries under sourceId 3 and 4 use layers 19 to 26 with priority 0, then
      // layers 9 to 12 with priority 1.
      this.items.add(this.createItem(882, 'e', "trans_T1", 2131558831, "Transfer", "trans/trans_icon.png", 500, 0, 19, 0, 3));
      this.items.add(this.createItem(882, 'e', "trans_T2", 2131558832, "Transfer", "trans/trans_icon.png", 500, 0, 20, 0, 3));
      this.items.add(this.createItem(882, 'e', "trans_T3", 2131558833, "Transfer", "trans/trans_icon.png", 500, 0, 21, 0, 3));
      this.items.add(this.createItem(882, 'e', "trans_T4", 2131558834, "Transfer", "trans/trans_icon.png", 500, 0, 22, 0, 3));
      this.items.add(this.createItem(882, 'e', "trans_O1", 2131558756, "Transfer", "trans/trans_icon.png", 500, 0, 23, 0, 4));
      this.items.add(this.createItem(882, 'e', "trans_O2", 2131558757, "Transfer", "trans/trans_icon.png", 500, 0, 24, 0, 4));
      this.items.add(this.createItem(882, 'e', "trans_O3", 2131558758, "Transfer", "trans/trans_icon.png", 500, 0, 25, 0, 4));
      this.items.add(this.createItem(882, 'e', "trans_O4", 2131558759, "Transfer", "trans/trans_icon.png", 500, 0, 26, 0, 4));
      this.items.add(this.createItem(882, 'e', "trans_O5", 2131558760, "Transfer", "trans/trans_icon.png", 500, 0, 9, 1, 4));
      this.items.add(this.createItem(882, 'e', "trans_O6", 2131558763, "Transfer", "trans/trans_icon.png", 500, 0, 10, 1, 4));
      this.items.add(this.createItem(882, 'e', "trans_O7", 2131558764, "Transfer", "trans/trans_icon.png", 500, 0, 11, 1, 4));
      this.items.add(this.createItem(882, 'e', "trans_O8", 2131558765, "Transfer", "trans/trans_icon.png", 500, 0, 12, 1, 4));
      // The FanTransfer entries under sourceId 5 use layers 61, 62 and then 57 to 60.
      this.items.add(this.createTransition(882, 'e', "trans_F1", 2131558739, "FanTransfer", "trans/trans_icon.png", 500, 0, 61, 5));
      this.items.add(this.createTransition(882, 'e', "trans_F2", 2131558740, "FanTransfer", "trans/trans_icon.png", 500, 0, 62, 5));
      this.items.add(this.createTransition(882, 'e', "trans_F3", 2131558741, "FanTransfer", "trans/trans_icon.png", 500, 0, 57, 5));
      this.items.add(this.createTransition(882, 'e', "trans_F4", 2131558742, "FanTransfer", "trans/trans_icon.png", 500, 0, 58, 5));
      this.items.add(this.createTransition(882, 'e', "trans_F5", 2131558737, "FanTransfer", "trans/trans_icon.png", 500, 0, 59, 5));
      this.items.add(this.createTransition(882, 'e', "trans_F6", 2131558738, "FanTransfer", "trans/trans_icon.png", 500, 0, 60, 5));
   }
}
