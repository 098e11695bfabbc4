/*
 * Holds static directory paths under external storage, along with static media lists. The three
 * path fields get defaults when the class loads. initPaths then replaces them with paths built
 * from a string resource read through the given Context. Code that needs the resource-based paths
 * has to run after initPaths.
 */
package org.syvitro.video.storybeat;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.List;

import org.syvitro.video.storybeat.baseutils.ImageItem;
import org.syvitro.video.storybeat.media.VideoItem;
import org.syvitro.video.storybeat.editor.Marker;
import org.syvitro.video.storybeat.ads.MediaItem;

public class StorageDirs extends MediaAdapter implements Marker {

   public static String basePath;
   public static List<ImageItem> imageItems;
   public static List<VideoItem> clipItems;
   public static List<MediaItem> mediaItems;
   public static String tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "/Temp";
   public static String hiddenTempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "./Temp";
   public static String dcimDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM";
   private static String lastTag;
   private static String lastLabel;
   private static int callCount;


   static {
      MediaAdapter.initialize(true, 'v', 'q', 1166.0D);
      MediaAdapter.reset();
      MediaAdapter.configure(4148.0D);
      lastTag = "m_ahovf";
      lastLabel = "m_agms";
      callCount = 510;
   }

   /**
    * Rebuilds all three fields from one string resource under the external storage root: tempDir
    * becomes root/resource/Temp, hiddenTempDir becomes root/.resource, and dcimDir becomes
    * root/resource, no longer under DCIM. Each call raises callCount by four.
    */
   public static void initPaths(boolean flag, String name, char mode, Context context) {
      lastTag = null;
      lastLabel = null;
      lastTag = null;
      callCount++;
      lastTag = null;
      lastLabel = null;
      lastTag = null;
      // Needs a non-null context, and getString throws if the resource id is not found.
      tempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(2131558439)
            + File.separator + "Temp";
      lastTag = null;
      lastLabel = null;
      lastTag = null;
      callCount++;
      lastTag = null;
      lastLabel = null;
      lastTag = null;
      hiddenTempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "."
            + context.getString(2131558439);
      lastTag = null;
      lastLabel = null;
      lastTag = null;
      callCount++;
      lastTag = null;
      lastLabel = null;
      lastTag = null;
      dcimDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(2131558439);
      lastTag = null;
      lastLabel = null;
      lastTag = null;
      callCount++;
      lastTag = null;
      lastLabel = null;
      lastTag = null;
   }
}
