/*
 * Relays data-set notifications to the HeaderWrapAdapter it was built with.
 */
package org.syvitro.video.storybeat;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {

   final HeaderWrapAdapter adapter;


   AdapterDataObserver(HeaderWrapAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public void onChanged() {
      this.adapter.recountItems(822, 895.0F);
   }

   @Override
   public void onInvalidated() {
      // Invalidation only marks the count stale and does not recount.
      this.adapter.countValid = false;
   }
}
