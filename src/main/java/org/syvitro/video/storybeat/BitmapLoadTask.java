/*
 * Produces the bitmap for one ImageRequest on a worker thread and posts it to a LoadHandler as
 * Message.obj, or null on failure. Plain file requests are decoded from assets or disk. Clip
 * requests go through a staged pipeline: each clip remembers paths for its source,
 * fitted-background and filtered versions, and the task reuses the latest stage it finds in the
 * ImageCache memory cache or on disk before rebuilding the rest. While it works, the request is
 * listed in the loader's runningTasks. Bitmaps that exist only in memory are passed to saveBitmap
 * after the message is sent.
 */
package org.syvitro.video.storybeat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.media.ImageRequest;

class BitmapLoadTask implements Runnable {
   /**
    * Shared cache whose memoryCache, runningTasks, screen size and flags this worker reads and
    * changes.
    */
   final ImageCache loader;
   final ImageRequest item;
   final ImageCache.LoadHandler handler;

   BitmapLoadTask(ImageCache loader, ImageRequest item, ImageCache.LoadHandler handler) {
      this.loader = loader;
      this.item = item;
      this.handler = handler;
   }

   @Override
   public void run() {
      try {
         // Without a clip, the request is served from a plain file path.
         TimelineClip clip = this.item.getMediaItem(552, "m_Img1", 572.0D);
         if(clip == null) {
            String filePath = this.item.getFilePath(1003.0F, "m_getFileP0");
            Bitmap bitmap;
            // A null or empty path posts a null bitmap without touching runningTasks.
            if(filePath != null && !TextUtils.isEmpty(filePath)) {
               // runningTasks may be null, and every add and remove checks for that first.
               if(this.loader.runningTasks != null) {
                  this.loader.runningTasks.add(this.item);
               }

               try {
                  // Cacheable requests are opened as asset paths first. A FileNotFoundException
                  // from the asset manager falls back to using the same string as a filesystem
                  // path. Any other decode error gives null.
                  if(this.item.isCacheable(1483.0F)) {
                     try (InputStream in = this.item.getContext().getAssets().open(filePath)) {
                        bitmap = BitmapFactory.decodeStream(in);
                     } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        bitmap = BitmapFactory.decodeFile(filePath);
                     }
                  } else {
                     bitmap = BitmapFactory.decodeFile(filePath);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  bitmap = null;
               }

               // Decoded files are cached under their own path, and this branch queues no disk
               // writes.
               if(bitmap != null && !bitmap.isRecycled()) {
                  this.loader.putCache("m_MemoryCache1", true, filePath, bitmap);
               }
            } else {
               bitmap = null;
            }

            if(this.loader.runningTasks != null) {
               this.loader.runningTasks.remove(this.item);
            }

            Message message = this.handler.obtainMessage();
            message.obj = bitmap;
            this.handler.sendMessage(message);
            return;
         }

         if(this.loader.runningTasks != null) {
            this.loader.runningTasks.add(this.item);
         }

         // Selected items are decoded directly by decodeItem and posted without the stage lookup
         // below.
         if(this.item.selected) {
            Bitmap bitmap = this.loader.decodeItem(this.item.getContext(), clip, this.item.isLoaded(906, 955.0F));
            if(this.loader.runningTasks != null) {
               this.loader.runningTasks.remove(this.item);
            }

            Message message = this.handler.obtainMessage();
            message.obj = bitmap;
            this.handler.sendMessage(message);
            return;
         }

         String tmpSdPath = clip.tmpSdPath;
         String cropPath = clip.cropTmpSdPath();
         // Clips of kind 2 get a bgColor placeholder instead of decoded media. An older cached
         // source stored under a different path is evicted first.
         if(clip.kind == 2) {
            if(tmpSdPath != null && !cropPath.equals(tmpSdPath) && !ImageCache.destroyed && this.loader.memoryCache != null) {
               this.loader.memoryCache.remove(tmpSdPath);
            }

            // small solid-colour placeholder keeping the screen's aspect ratio
            int width = this.loader.screenWidth / 10;
            // For a 1080x1920 screen this gives 108x192. If the height is under 10, the width is
            // scaled against a height of 10 to keep the ratio: for 1080x5 that gives width
            // 1080*10/5 = 2160 and height 10. 1x1 is the last resort.
            int height = this.loader.screenHeight / 10;
            if(height == 0) {
               width = this.loader.screenWidth * 10 / this.loader.screenHeight;
               height = 10;
            }

            if(width == 0) {
               height = this.loader.screenHeight * 10 / this.loader.screenWidth;
               width = 10;
            }

            if(width == 0 || height == 0) {
               width = 1;
               height = 1;
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            (new Canvas(bitmap)).drawColor(clip.bgColor);
            // Recording the placeholder as the source stage lets later loads find it under
            // cropPath.
            clip.tmpSdPath = cropPath;
            this.loader.putCache("m_MemoryCache1", true, cropPath, bitmap);
            if(this.loader.runningTasks != null) {
               this.loader.runningTasks.remove(this.item);
            }

            Message message = this.handler.obtainMessage();
            message.obj = bitmap;
            this.handler.sendMessage(message);
            return;
         }

         System.currentTimeMillis();
         // Each stage has the path the clip last stored (the tmpSd fields) and the path its
         // current data produces. A stage is reused only while the two are equal.
         String tmpSdFitBgPath = clip.tmpSdFitBgPath;
         String fitBgPath = clip.getDataPath(true);
         String tmpSdFilterPath = clip.tmpSdFilterPath;
         String filterPath = clip.getFilteredDataPath("m_rPath012", 936, 'e');
         // Maps paths to bitmaps that are in memory but not yet on disk; they are saved only after
         // the result is posted.
         Map pending = new HashMap<>();
         String loadedPath;
         // hasFitBg and hasFilter record whether layout and filter are already contained in
         // bitmap, so later code knows which steps to redo.
         int hasFitBg;
         boolean fileExists;
         int state;
         Bitmap bitmap;
         int hasFilter;
         Bitmap pendingBitmap;
         // state: 2, 4, 6 decode the stage from its file; 3, 5 try the next stage;
         // 0 builds the bitmap from the source; 256 means a stage was loaded
         filterLookup: {
            // A matching filter stage is the final image, so finding it in memory skips every
            // other stage.
            if(tmpSdFilterPath != null && tmpSdFilterPath.equals(filterPath)) {
               bitmap = this.loader.getFromCache("m_omMemCache01", true, tmpSdFilterPath);
               fileExists = false;
               try {
                  fileExists = (new File(tmpSdFilterPath)).exists();
               } catch (Exception e) {
               }

               if(bitmap != null && !bitmap.isRecycled()) {
                  if(!fileExists) {
                     // A filtered bitmap that exists only in memory is queued for saving only when
                     // keepCache is set.
                     if(this.loader.keepCache) {
                        pending.put(tmpSdFilterPath, bitmap);
                        pendingBitmap = bitmap;
                     } else {
                        pendingBitmap = null;
                     }

                     clip.tmpSdFilterPath = tmpSdFilterPath;
                  } else {
                     pendingBitmap = null;
                  }

                  loadedPath = tmpSdFilterPath;
                  hasFitBg = 1;
                  hasFilter = 1;
                  state = 256;
                  break filterLookup;
               }

               // If the bitmap is not in memory but its file exists, state 2 decodes the file;
               // otherwise the lookup moves on to the fitted-background stage.
               if(fileExists) {
                  state = 2;
               } else {
                  state = 3;
               }

               bitmap = null;
            } else {
               state = 3;
               bitmap = null;
               fileExists = false;
            }

            hasFitBg = 0;
            hasFilter = 0;
            pendingBitmap = null;
            loadedPath = null;
         }

         if(state == 2) {
            bitmap = BitmapFactory.decodeFile(tmpSdFilterPath);
            if(bitmap != null && !bitmap.isRecycled()) {
               loadedPath = tmpSdFilterPath;
               state = 256;
               hasFitBg = 1;
               hasFilter = 1;
            } else {
               state = 3;
               bitmap = null;
               loadedPath = null;
            }
         }

         // Reached only when no filtered image was found, and tried only while the stored path
         // still matches fitBgPath; otherwise the lookup goes straight to the source stage.
         if(state == 3 && fitBgPath.equals(tmpSdFitBgPath)) {
            bitmap = this.loader.getFromCache("m_omMemCache01", true, tmpSdFitBgPath);
            try {
               fileExists = (new File(tmpSdFitBgPath)).exists();
            } catch (Exception e) {
            }

            if(bitmap != null && !bitmap.isRecycled()) {
               if(!fileExists) {
                  if(this.loader.keepCache) {
                     pending.put(tmpSdFitBgPath, bitmap);
                     pendingBitmap = bitmap;
                  }

                  clip.tmpSdFitBgPath = tmpSdFitBgPath;
               }

               loadedPath = tmpSdFitBgPath;
               state = 256;
               hasFitBg = 1;
               hasFilter = 0;
            } else {
               if(fileExists) {
                  state = 4;
               } else {
                  state = 5;
               }

               bitmap = null;
               loadedPath = null;
            }
         } else if(state != 256) {
            state = 5;
         }

         if(state == 4) {
            bitmap = BitmapFactory.decodeFile(tmpSdFitBgPath);
            if(bitmap != null && !bitmap.isRecycled()) {
               loadedPath = tmpSdFitBgPath;
               state = 256;
               hasFitBg = 1;
               hasFilter = 0;
            } else {
               bitmap = null;
               state = 5;
               loadedPath = null;
            }
         }

         // Unlike the later stages, a source bitmap that exists only in memory is queued whether
         // or not keepCache is set.
         if(state == 5 && cropPath.equals(tmpSdPath)) {
            bitmap = this.loader.getFromCache("m_omMemCache01", true, tmpSdPath);
            try {
               fileExists = (new File(tmpSdPath)).exists();
            } catch (Exception e) {
            }

            if(bitmap != null && !bitmap.isRecycled()) {
               if(!fileExists) {
                  pending.put(tmpSdPath, bitmap);
                  clip.tmpSdPath = tmpSdPath;
                  pendingBitmap = bitmap;
               }

               loadedPath = tmpSdPath;
               state = 256;
               hasFitBg = 0;
               hasFilter = 0;
            } else {
               if(fileExists) {
                  bitmap = null;
                  state = 6;
               } else {
                  bitmap = null;
                  state = 0;
               }

               loadedPath = null;
            }
         } else if(state != 256) {
            state = 0;
         }

         if(state == 6) {
            bitmap = BitmapFactory.decodeFile(tmpSdPath);
            if(bitmap != null && !bitmap.isRecycled()) {
               loadedPath = tmpSdPath;
               state = 256;
               hasFitBg = 0;
               hasFilter = 0;
            } else {
               bitmap = null;
               state = 0;
               loadedPath = null;
            }
         }

         // Rebuilds from the original media. Kind 0 extracts a video frame using startPos and
         // endPos, and kind 1 decodes the image with the clip's rotation. Other kinds fill a
         // full-screen bitmap with bgColor and mark layout and filter as done, so neither step is
         // applied.
         if(state == 0) {
            if(clip.kind == 0) {
               bitmap = this.loader.extractVideoFrame(2413.0F, clip.name, (int)clip.startPos, (int)clip.endPos, true);
               hasFilter = 0;
               hasFitBg = 0;
            } else if(clip.kind != 1) {
               bitmap = Bitmap.createBitmap(this.loader.screenWidth, this.loader.screenHeight, Bitmap.Config.ARGB_4444);
               (new Canvas(bitmap)).drawColor(clip.bgColor);
               hasFilter = 1;
               hasFitBg = 1;
            } else {
               // With a 1080x1920 screen, 1920 is passed as the size limit.
               int maxSide = this.loader.screenWidth > this.loader.screenHeight?this.loader.screenWidth:this.loader.screenHeight;
               bitmap = ImageCache.decodeFile(1105.0F, this.item.getContext(), clip.getImagePath(), clip.getRotate(), true, maxSide);
               hasFilter = 0;
               hasFitBg = 0;
            }

            // A rebuilt bitmap is keyed by the source-stage path.
            loadedPath = cropPath;
         }

         // The filter is applied on top of the fitted image, so redoing the layout forces the
         // filter to be redone too.
         if(hasFitBg == 0) {
            hasFilter = 0;
         }

         // drop stale stage files that have to be rebuilt
         if(hasFilter == 0) {
            if(tmpSdFilterPath != null) {
               this.loader.deleteFile("m_SdFile1", 'f', tmpSdFilterPath);
               if(!ImageCache.destroyed && this.loader.memoryCache != null) {
                  this.loader.memoryCache.remove(tmpSdFilterPath);
               }
            }

            clip.tmpSdFilterPath = null;
         }

         if(hasFitBg == 0) {
            if(tmpSdFitBgPath != null) {
               this.loader.deleteFile("m_SdFile1", 'f', tmpSdFitBgPath);
               if(!ImageCache.destroyed && this.loader.memoryCache != null) {
                  this.loader.memoryCache.remove(tmpSdFitBgPath);
               }
            }

            clip.tmpSdFitBgPath = null;
            // Nulling the local copy as well makes the later memory eviction skip a path already
            // removed here.
            tmpSdFitBgPath = null;
         }

         // The source file is deleted only when the source had to be rebuilt; a reused source
         // keeps its file.
         if(state == 0) {
            if(tmpSdPath != null) {
               this.loader.deleteFile("m_SdFile1", 'f', tmpSdPath);
               if(!ImageCache.destroyed && this.loader.memoryCache != null) {
                  this.loader.memoryCache.remove(tmpSdPath);
               }
            }

            clip.tmpSdPath = null;
            tmpSdPath = null;
         }

         boolean recycleAfterSave;
         // Example, a new kind 1 clip with no stored paths: states 3, 5 and 0 lead here. The
         // source is queued under cropPath and kept through layout because it is queued. The
         // fitted bitmap is recycled once the filter replaces it, and only the source is handed to
         // saveBitmap, with recycleAfterSave true.
         if(bitmap != null && !bitmap.isRecycled()) {
            // A freshly built source replaces anything queued so far and becomes the clip's new
            // source stage.
            if(state == 0) {
               pending.clear();
               pending.put(cropPath, bitmap);
               clip.tmpSdPath = cropPath;
               pendingBitmap = bitmap;
            }

            if(hasFitBg == 0) {
               // applyLayout builds the screen-sized version. A result identical to its input
               // means no new stage was produced.
               Bitmap fitted = ImageCache.applyLayout(930, 955.0F, this.item.getContext(), bitmap, clip, this.loader.screenWidth, this.loader.screenHeight, false);
               if(fitted != null && !fitted.isRecycled() && fitted != bitmap) {
                  clip.tmpSdFitBgPath = fitBgPath;
                  // A queued source must stay alive until it is saved, so only an input that is
                  // not queued is recycled now, and recycleAfterSave tells the saving loop to free
                  // queued bitmaps afterwards. If nothing is queued, the input is freed at once
                  // and the fitted bitmap may be queued in its place.
                  if(pending.size() > 0) {
                     if(bitmap != null && pendingBitmap != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                     }

                     recycleAfterSave = true;
                  } else {
                     if(bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                     }

                     if(this.loader.keepCache) {
                        pending.put(fitBgPath, fitted);
                        pendingBitmap = fitted;
                     }

                     recycleAfterSave = false;
                  }

                  // Only the memory copy of the superseded source is dropped. After a rebuild
                  // tmpSdPath is null, so this is skipped.
                  if(tmpSdPath != null && !ImageCache.destroyed && this.loader.memoryCache != null) {
                     this.loader.memoryCache.remove(tmpSdPath);
                  }

                  bitmap = fitted;
               } else {
                  // Without a new fitted bitmap, the cache key falls back to the path the input
                  // was loaded under.
                  clip.tmpSdFitBgPath = null;
                  fitBgPath = loadedPath;
                  recycleAfterSave = false;
               }
            } else {
               fitBgPath = loadedPath;
               recycleAfterSave = false;
            }

            if(bitmap != null && !bitmap.isRecycled() && hasFilter == 0) {
               Bitmap filtered = this.loader.applyFilter(this.item.getContext(), bitmap, clip);
               // The same queuing rules as the layout step apply: a bitmap still queued for saving
               // is not recycled here.
               if(filtered != null && !filtered.isRecycled() && filtered != bitmap) {
                  clip.tmpSdFilterPath = filterPath;
                  if(pending.size() > 0) {
                     if(bitmap != null && pendingBitmap != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                     }

                     recycleAfterSave = true;
                  } else {
                     if(bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                     }

                     // If nothing was queued, the filtered result is queued when keepCache is set,
                     // and recycleAfterSave keeps its earlier value.
                     if(this.loader.keepCache) {
                        pending.put(filterPath, filtered);
                     }
                  }

                  if(tmpSdFitBgPath != null && !ImageCache.destroyed && this.loader.memoryCache != null) {
                     this.loader.memoryCache.remove(tmpSdFitBgPath);
                  }

                  bitmap = filtered;
               } else {
                  clip.tmpSdFilterPath = null;
                  filterPath = fitBgPath;
               }
            } else {
               filterPath = fitBgPath;
            }
         } else {
            filterPath = loadedPath;
            recycleAfterSave = false;
         }

         // The final bitmap is cached under the path of the last stage actually produced:
         // filterPath, else fitBgPath, else loadedPath. For example, a reused fitted image whose
         // filter returns the same bitmap is cached under tmpSdFitBgPath.
         this.loader.putCache("m_MemoryCache1", true, filterPath, bitmap);
         System.currentTimeMillis();
         // refresh the scaled copy if one is already cached
         String scaledPath = clip.getIconPath("m_humbPath01", 1165.0F);
         Bitmap cachedScaled = this.loader.getFromCache("m_omMemCache01", true, scaledPath);
         if(cachedScaled != null && !cachedScaled.isRecycled()) {
            // cropSquare rebuilds the copy from the final bitmap at targetDpi, and an identical
            // result leaves the cached entry alone.
            Bitmap scaled = ImageCache.cropSquare("m_romBitmap01", true, bitmap, this.loader.targetDpi);
            // The scaled copy is replaced only when cropSquare returned a new bitmap. If the
            // memory cache is gone, the new copy is recycled rather than kept.
            if(scaled != bitmap && !scaled.isRecycled()) {
               if(!ImageCache.destroyed && this.loader.memoryCache != null) {
                  this.loader.memoryCache.remove(scaledPath);
                  this.loader.putCache("m_MemoryCache1", true, scaledPath, scaled);
               } else {
                  scaled.recycle();
               }
            }
         }

         // The item leaves runningTasks and the result is posted before any disk writes, so the
         // handler does not wait on saving.
         if(this.loader.runningTasks != null) {
            this.loader.runningTasks.remove(this.item);
         }

         Message message = this.handler.obtainMessage();
         message.obj = bitmap;
         this.handler.sendMessage(message);
         if(pending.size() > 0) {
            // Queued bitmaps are saved only while the request reports isLoaded. Otherwise they are
            // dropped, and recycled only when recycleAfterSave is set, because without it a queued
            // bitmap may be the one just posted.
            if(this.item.isLoaded(906, 955.0F)) {
               for(String key : (Set<String>)pending.keySet()) {
                  this.loader.saveBitmap(949.0F, "m_saveBit0", key, (Bitmap)pending.get(key), recycleAfterSave);
               }

               pending.clear();
            } else if(recycleAfterSave) {
               for(String key : (Set<String>)pending.keySet()) {
                  Bitmap stale = (Bitmap)pending.get(key);
                  if(stale != null && !stale.isRecycled()) {
                     stale.recycle();
                  }
               }

               pending.clear();
            }
         }
      } catch (Exception e) {
         // A failure is reported as a null result, and the item is removed from runningTasks.
         e.printStackTrace();
         if(this.loader.runningTasks != null) {
            this.loader.runningTasks.remove(this.item);
         }

         Message message = this.handler.obtainMessage();
         message.obj = null;
         this.handler.sendMessage(message);
      }
   }
}
