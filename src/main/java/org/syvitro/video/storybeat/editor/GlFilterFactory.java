/*
 * Opens the asset named by filterHash, parses it into an AssetFilter and returns that; when
 * opening or reading throws an IOException, the trace is printed and a default Filter comes back
 * instead, so that failure still yields a usable Filter.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.syvitro.video.storybeat.AssetFilter;

/**
 * Loads OpenGL filters from asset files.
 */
public class GlFilterFactory extends StaticRegistry {

   static {
      // Runs once, when the class is first loaded, before any loadFilter call.
      StaticRegistry.registerInt(4398);
      StaticRegistry.registerFlag('r', true);
      StaticRegistry.registerKeys("m_Hqfxx_execon_m0", "m_vkcc_QZESwkqoP1", 'b');
   }

   public static Filter loadFilter(String id, boolean forPreview, char fps, Context context, String filterHash) {
      Filter bitmapFilter = new Filter();

      try {
         AssetFilter assetFilter = new AssetFilter();

         InputStream inputStream = context.getResources().getAssets().open(filterHash);
         assetFilter.loadFrom(3319.0f, inputStream);

         return assetFilter;
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      return bitmapFilter;
   }
}
