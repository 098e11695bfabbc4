/*
 * Builds a clip grid: init inflates a layout, binds its DragGridView to a ClipAdapter and attaches
 * back, toggle, selection, drag and item-click handlers, each constructed with this layout so they
 * can use its package-visible fields. setClipList then hands a ClipList to the adapter and stores
 * the callback, and updateTotal shows the model's clip count. getItems returns the adapter's
 * current selection.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.syvitro.video.storybeat.ClipAdapter;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.editor.DragGridView;
import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.player.ClipList;

public class SingleListLayout extends LinearLayout {
  ClipAdapter adapter;
  DragGridView listView;
  private TextView totalLabel;
  SelectionListener listener;
  boolean loading = false;
  Button singleButton = null;
  boolean multiSelect = false;
  /**
   * Created with the constructing thread's Looper, so the layout must be built on a thread that
   * has one, such as the main thread.
   */
  Handler handler = new Handler();

  ClipList itemsModel = null;
  Context context;
  boolean selectionActive = false;

  public SingleListLayout(Context context) {
    super(context);
    init(context);
  }

  /**
   * A no-op until setClipList supplies a model; with 5 clips the label reads Total:5. Both
   * arguments are ignored.
   */
  public void updateTotal(boolean anim, String unused) {
    if (itemsModel != null && totalLabel != null) {
      totalLabel.setText(String.format("Total:%d", itemsModel.getClipCount()));
    }
  }

  public void refreshAdapter(boolean anim, int position) {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  private void init(Context context) {
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    // The layout must contain every id looked up below; the back and toggle buttons are used at
    // once, so a missing one fails construction.
    inflater.inflate(2131427366, this, true);
    listView = (DragGridView) findViewById(R.id.i_xg_glt_xg_sb);
    totalLabel = (TextView) findViewById(R.id.i_xg_Fwdd_Ttl_xg_sb);

    findViewById(R.id.i_xg_btn_back_xg_sb).setOnClickListener(new ModeClickListener(this));

    singleButton = (Button) findViewById(R.id.i_xg_glt_cltn_xg_sb);
    singleButton.setText("Single");
    singleButton.setOnClickListener(new ToggleClickListener(this));

    adapter = new ClipAdapter(context);
    adapter.setSelectionListener(true, 1644, new GalleryListener(this));

    listView.setAdapter(adapter);
    listView.setDragListener(true, 960, 944.0, new AdapterListener(
        this));
    listView.setOnItemClickListener(new PickerItemClickListener(this));

  }

  public SingleListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SingleListLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /** Shows the clips of model (with the add cell after them) and reports to listener. */
  public void setClipList(ClipList model, SelectionListener listener) {
    this.itemsModel = model;
    this.listener = listener;
    if (adapter != null) {
      adapter.setPlaylist(model, true);
    }
    // Called after the adapter gets the model, so the label is in step with the grid.
    updateTotal(true, "m_updateTo0");
  }

  public List<TimelineClip> getItems(String unused, boolean anim) {
    if (adapter != null) {
      return adapter.getSelectedItems("m_elList01", true);
    } else {
      return null;
    }
  }

  public interface SelectionListener {
    void onSelect(int selectedCount);

    void onRemove(int selectedCount);

    void onClear();

    void onRefresh();

    void onDismiss();
  }

}
