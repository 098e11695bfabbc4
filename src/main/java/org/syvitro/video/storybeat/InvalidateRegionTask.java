/*
 * Redraws the full-width horizontal band of the host grid that the view covers, from its top to
 * top plus height.
 */
package org.syvitro.video.storybeat;

import android.view.View;

class InvalidateRegionTask
  implements Runnable
{
  final HeaderGridView host;
  final View view;

  InvalidateRegionTask(HeaderGridView hostGridView, View targetView)
  {
    this.host = hostGridView;
    this.view = targetView;
  }

  public void run()
  {
    this.host.invalidate(0, this.view.getTop(), this.host.getWidth(), this.view
      .getTop() + this.view.getHeight());
  }
}
