/*
 * Inflates a layout into this frame, then wires the Gallery found in it to a new
 * ColorSwatchAdapter, starts it on the middle swatch and attaches a SpinnerSelectionListener built
 * with this layout. Two setListener overloads store callbacks in package-visible fields, so code
 * in the same package, such as that listener class, can reach them through the layout.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Gallery;

import org.syvitro.video.storybeat.ColorSwatchAdapter;
import org.syvitro.video.storybeat.baseutils.R;
import org.syvitro.video.storybeat.ads.ViewStateCallback;
import org.syvitro.video.storybeat.editor.TriangleIndicatorView;
import org.syvitro.video.storybeat.player.ColorPalette;
import org.syvitro.video.storybeat.player.StateChangeListener;

public class GalleryLayout extends FrameLayout {
  private ColorSwatchAdapter adapter;
  private Gallery gallery;
  private TriangleIndicatorView detailView;
  private Context context;
  ViewStateCallback listener;
  StateChangeListener selectionListener;

  static float scaleX = 631.0f;
  static float scaleY = 523.0f;
  static int tick = 414;
  static float floatTicks;
  static float extraFloatTicks;
  static int intTicks;

  public GalleryLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is true, so the inflated children become children of this layout; initViews
    // relies on that, since its findViewById calls search this view's own tree and must run after
    // inflation.
    inflater.inflate(R.layout.cf_xg_anjb_htqtwlfqqjwd_xg_sb, this, true);
    initViews();
  }

  private void initViews() {
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    adapter = new ColorSwatchAdapter(context);
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;

    gallery = (Gallery) findViewById(R.id.i_xg_lfqqjwd_xg_sb);
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;

    gallery.setAdapter(adapter);
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;

    gallery.setUnselectedAlpha(1.1f);
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;

    // Integer division picks the middle index: with 20 colors the gallery starts at 10, with 7 at
    // 3, the lower middle.
    gallery.setSelection(ColorPalette.colorCount / 2);
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;

    // The listener is given this layout itself, so callbacks stored later through setListener are
    // reachable from it.
    gallery.setOnItemSelectedListener(new SpinnerSelectionListener(this));
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;

    detailView = (TriangleIndicatorView) findViewById(R.id.i_xg_utnsyjw_xg_sb);
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
  }

  /**
   * Replaces any earlier ViewStateCallback; passing a bare null literal to setListener does not
   * compile without a cast, because both overloads accept it.
   */
  public void setListener(ViewStateCallback listener) {
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    this.listener = listener;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
  }

  public void setListener(StateChangeListener listener) {
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    this.selectionListener = listener;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
    ++tick;
    scaleX += 1;
    scaleY += 1;
    scaleX += 1;
  }

}
