/*
 * Handles a click on a BeanListAdapter row by passing the bean at the holder's current position to
 * the adapter's listener. It does nothing if the listener or bean list is missing, or if the
 * position is out of range, for example -1.
 */
package org.syvitro.video.storybeat;

import android.view.View;

import org.syvitro.video.storybeat.music.store.bean.BaseBean;

class ItemClickListener
    implements View.OnClickListener
  {
    final BeanListAdapter.ViewHolder holder;
    final BeanListAdapter owner;

    ItemClickListener(BeanListAdapter.ViewHolder viewHolder, BeanListAdapter adapter)
    {
      this.holder = viewHolder;
      this.owner = adapter;
    }

    public void onClick(View view)
    {
      int i = this.holder.getAdapterPosition();
      
      if ((this.owner.listener != null) && (this.owner.beans != null))
      {
        if ((i < 0) || (i >= this.owner.beans.size()))
          return;

        BaseBean bean = (BaseBean)this.owner.beans.get( i );
        this.owner.listener.onItemClick( bean );
      }
    }
  }
