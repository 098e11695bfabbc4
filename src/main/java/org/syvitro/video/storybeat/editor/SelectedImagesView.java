/*
 * Panel that collects chosen MediaItems as thumbnails in a RecyclerView backed by ClipListAdapter,
 * shows a count text formatted from the current count and maxCount, and passes the selection to a
 * SelectionListener. addImage appends items up to maxCount and reports the limit once it is
 * reached. onResult, the ResultCallback this view registers with the adapter, updates the count
 * and forwards each removed item to the listener. The done button hands the selected items'
 * content URIs, in adapter order, to the listener; the expand button animates the view's height
 * between a fixed collapsed size and the screen height minus 150 dp. The empty placeholder and the
 * list swap visibility whenever the selection becomes empty or non-empty.
 */
package org.syvitro.video.storybeat.editor;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.syvitro.video.storybeat.ResultCallback;
import org.syvitro.video.storybeat.imageselector.R;
import org.syvitro.video.storybeat.media.ClipListAdapter;
import org.syvitro.video.storybeat.media.SwipeTouchCallback;
import org.syvitro.video.storybeat.ads.MediaItem;
import org.syvitro.video.storybeat.ads.ProgressListener;

public class SelectedImagesView extends LinearLayout implements ResultCallback, View.OnClickListener, ProgressListener {
   private TextView countText;
   private View expandButton;
   private View handle;
   private View doneButton;
   private RecyclerView thumbList;
   private View emptyPlaceholder;
   private SelectedImagesView.SelectionListener listener;
   /**
    * The default limit is 30, changed by setMaxCount; the count text shows a new limit only on its
    * next update.
    */
   private int maxCount = 30;
   /**
    * Flipped at the start of each toggleExpanded animation, not at its end.
    */
   private boolean expanded = false;
   private ClipListAdapter adapter;
   /**
    * Thumbnail edge in pixels, computed once in initAdapter.
    */
   private int itemSize = 0;

   public SelectedImagesView(Context context) {
      this(context, (AttributeSet)null);
   }

   public SelectedImagesView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public SelectedImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initViews();
      this.initAdapter(1393.0F);
   }

   private void initViews() {
      inflate(this.getContext(), R.layout.cf_xg_rzyn_wjx_qa_nrflj_xg_sb, this);
      this.countText = (TextView)this.findViewById(R.id.i_xg_ya_xjqjhyji_nskt_xg_sb);
      this.expandButton = this.findViewById(R.id.i_xg_kq_uzxm_xg_sb);
      this.expandButton.setOnClickListener(this);
      this.handle = this.findViewById(R.id.i_xg_na_uzxm_xg_sb);
      this.doneButton = this.findViewById(R.id.i_xg_gys_htsknwr_xg_sb);
      this.emptyPlaceholder = this.findViewById(R.id.i_xg_ya_mnsy_xg_sb);
      this.thumbList = (RecyclerView)this.findViewById(R.id.i_xg_wa_xjqjhyji_xg_sb);
      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
      layoutManager.setOrientation(0);
      this.thumbList.setLayoutManager(layoutManager);
      this.doneButton.setOnClickListener(this);
      View overlayView;
      // The overlay view is optional in the layout. When it is present, the panel's own background
      // is cleared and the overlay's clicks go to an OwnerClickListener holding this view.
      if((overlayView = this.findViewById(R.id.i_xg_qq_ufwjsy_xg_sb)) != null) {
         // setBackground exists from API 16 on; older versions get a fully transparent color
         // instead.
         if(Build.VERSION.SDK_INT >= 16) {
            this.setBackground(null);
         } else {
            this.setBackgroundColor(0);
         }

         overlayView.setOnClickListener(new OwnerClickListener(this));
      }

   }

   private void refreshHandle(float unusedFloat, int unusedInt) {
      // The handle's selected state mirrors expanded, so this must run after toggleExpanded has
      // flipped the flag.
      this.handle.setSelected(this.expanded);
   }

   private void initAdapter(float unusedFloat) {
      this.adapter = new ClipListAdapter(this.getContext());
      // Registers this view as the adapter's ResultCallback, which is how onResult gets called.
      this.adapter.setListener(2359.0F, this);
      if(this.adapter != null) {
         this.adapter.attachParent('g', 'i', 660, this.thumbList);
      }

      // Four thumbnails fit across the screen width minus the horizontal padding on both sides.
      this.itemSize = (int)((ScreenUtils.getScreenWidth('i', "m_screen0", this.getContext()) - this.getResources().getDimension(R.dimen.ve_xg_fqgzr_gtyytr_gfw_mtwnetsyfq_ufiinsl_xg_sb) * 2.0F) / 4.0F);
      // Example: a 1080-pixel screen with 30-pixel padding gives (1080 - 60) / 4 = 255 pixels per
      // thumbnail.
      this.adapter.setThumbSize(true, "m_setIte0", this.itemSize);
      // Item touch gestures on the list go through SwipeTouchCallback, which wraps the same
      // adapter.
      SwipeTouchCallback touchCallback = new SwipeTouchCallback(this.adapter);
      (new ItemTouchHelper(touchCallback)).attachToRecyclerView(this.thumbList);
      this.thumbList.setAdapter(this.adapter);
      // Shows a count of 0 before any item is added.
      this.updateCountText('e', true, 565.0F, 'p', true, 0);
   }

   public void setListener(String unusedString, char unusedChar, SelectedImagesView.SelectionListener listener) {
      this.listener = listener;
   }

   public void setMaxCount(float unusedFloat, int maxCount) {
      this.maxCount = maxCount;
   }

   public synchronized void addImage(MediaItem item) {
      // Example: with maxCount 30 and 30 items already held, the new item is dropped and
      // onLimitReached(30) is called instead.
      if(this.adapter.size() < this.maxCount) {
         this.adapter.addItem(item);
         if(this.adapter.size() > 0) {
            // Scrolls to the newly added last thumbnail.
            this.thumbList.smoothScrollToPosition(this.adapter.size() - 1);
         }

         this.updateCountText('e', true, 565.0F, 'p', true, this.adapter.size());
      } else if(this.listener != null) {
         this.listener.onLimitReached(this.maxCount);
      }

      // This block and the done button's selected state run even when the item was rejected at the
      // limit.
      if(this.emptyPlaceholder.getVisibility() == View.VISIBLE) {
         this.emptyPlaceholder.setVisibility(View.GONE);
         this.thumbList.setVisibility(View.VISIBLE);
      }

      this.doneButton.setSelected(true);
   }

   @Override
   public void onClick(View view) {
      if(view.getId() == R.id.i_xg_gys_htsknwr_xg_sb && this.listener != null) {
         this.submitSelection("m_01234", 662.0D, 644.0D, true, "m_onNe0");
      }

      if(view.getId() == R.id.i_xg_kq_uzxm_xg_sb) {
         // Toggling before refreshHandle lets the handle read the new expanded value.
         this.toggleExpanded(560.0D, 'k');
         this.refreshHandle(1033.0F, 1092);
      }

   }

   @Override
   public synchronized void onResult(Object item) {
      // Counts adapter.size() - 1, the size without the item being reported: with 3 items the text
      // shows 2, and the empty state appears only when size() is 1.
      this.updateCountText('e', true, 565.0F, 'p', true, this.adapter.size() - 1);
      if(this.adapter.size() - 1 == 0) {
         this.emptyPlaceholder.setVisibility(View.VISIBLE);
         this.thumbList.setVisibility(View.GONE);
         this.doneButton.setSelected(false);
      }

      if(this.listener != null) {
         // The item is cast to MediaItem, so the adapter must pass MediaItem objects here.
         this.listener.onItemRemoved((MediaItem)item);
      }

   }

   public void submitSelection(String unusedString, double unusedDouble, double unusedDouble2, boolean unusedFlag, String unusedString2) {
      if(this.listener != null) {
         // With a listener set and no items, only onEmpty fires.
         if(this.adapter.size() == 0) {
            this.listener.onEmpty();
            return;
         }

         // The loop collects one URI per item, in the adapter's order.
         List<MediaItem> items = this.adapter.getItems(true, 854.0D);
         List<Uri> uris = new ArrayList<>();
         Iterator<MediaItem> iterator = items.iterator();

         while(iterator.hasNext()) {
            MediaItem item = iterator.next();
            uris.add(item.getContentUri(558, "m_Img1", 572.0D));
         }

         // onSelectionSubmitted comes first, then onSelectionChanged with the same URIs and a
         // second getItems list.
         this.listener.onSelectionSubmitted(uris);
         this.listener.onSelectionChanged(uris, this.adapter.getItems(true, 854.0D));
      }

   }

   private void updateCountText(char unusedChar, boolean unusedFlag, float unusedFloat, char unusedChar2, boolean unusedFlag2, int count) {
      // The formatted string is parsed as HTML, so markup in the resource is rendered as styled
      // text; count and maxCount fill its placeholders in that order, for example 5 and 30.
      Spanned text = Html.fromHtml(String.format(this.getResources().getString(R.string.muti_video_info_image_count), new Object[]{Integer.valueOf(count), Integer.valueOf(this.maxCount)}));
      this.countText.setText(text);
   }

   public synchronized void clearSelection(String unusedString, boolean unusedFlag, int unusedInt) {
      // The items are cleared whether or not the list is full, and the empty state is shown below.
      this.adapter.clearItems("m_Item01", true);
      this.updateCountText('e', true, 565.0F, 'p', true, this.adapter.size());

      this.emptyPlaceholder.setVisibility(View.VISIBLE);
      this.thumbList.setVisibility(View.GONE);
      this.doneButton.setSelected(false);
   }

   private synchronized void toggleExpanded(double unusedDouble, char unusedChar) {
      // Example: a 1920-pixel screen at 3 pixels per dp gives an expanded height of 1920 - 450 =
      // 1470 pixels.
      int expandedHeight = ScreenUtils.getScreenHeight(true, this.getContext()) - ScreenUtils.dpToPx(true, this.getContext(), 150.0F);
      int collapsedHeight = (int)this.getResources().getDimension(R.dimen.ve_xg_qa_nrflj_gtyytr_mjnlmy_xg_sb);
      SelectedImagesView.HeightWrapper wrapper = new SelectedImagesView.HeightWrapper(this);
      ObjectAnimator animator;
      if(this.expanded) {
         // ObjectAnimator drives the "height" property by calling HeightWrapper.setHeight on each
         // frame.
         animator = ObjectAnimator.ofInt(wrapper, "height", new int[]{expandedHeight, collapsedHeight});
      } else {
         animator = ObjectAnimator.ofInt(wrapper, "height", new int[]{collapsedHeight, expandedHeight});
      }

      animator.setDuration(500L);
      animator.start();
      // Flipped right after start, so a second tap during the animation starts a new one from the
      // other end value rather than from the current height.
      this.expanded = !this.expanded;
   }

   public void refresh() {
      if(this.adapter != null) {
         this.adapter.detachParent();
      }

   }

   /**
    * Gives ObjectAnimator a setHeight setter that writes straight into the target's layout params.
    */
   private static class HeightWrapper {
      private View target;

      public HeightWrapper(View target) {
         this.target = target;
      }

      public void setHeight(int height) {
         // getLayoutParams returns null until the view has layout params, so this needs the panel
         // to have been added to a parent.
         this.target.getLayoutParams().height = height;
         this.target.requestLayout();
      }
   }

   public interface SelectionListener {
      void onSelectionSubmitted(List<Uri> uris);

      void onSelectionChanged(List<Uri> uris, List<MediaItem> items);

      void onItemRemoved(MediaItem item);

      void onLimitReached(int maxCount);

      void onEmpty();
   }
}
