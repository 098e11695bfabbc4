/*
 * Backs a grid of clip thumbnails: it reads clips from a ClipList given to setPlaylist, can add
 * one trailing "add" cell, and getView binds each cell's thumbnail, delete button, duration label
 * and selection highlight. The selection lives in selectedItems. getView reads it to show
 * highlights, and toggleSelection, clearExtraSelection, addPlaylistItems and the delete-button
 * ClickHandler change it. firstSelectedView and selectedPosition track the last highlighted cell
 * so toggleSelection can clear it. Positions travel as decimal strings in view tags and are parsed
 * back with Integer.parseInt, so getView, toggleSelection and ClickHandler must agree on that
 * format. SelectionListener gets delete-button positions and clips whose thumbnail was not cached.
 */
package org.syvitro.video.storybeat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.clip.TimelineClip;
import org.syvitro.video.storybeat.editor.LoggingImageView;
import org.syvitro.video.storybeat.editor.ScreenUtils;
import org.syvitro.video.storybeat.player.ClipList;

public class ClipAdapter extends BaseAdapter {
    private static boolean sToggle = true;
    private static int sCounter = 516;
    private SelectionListener selectionListener;
    /**
     * Live selection list: getSelectedItems returns this same list, so changes a caller makes to
     * it show up the next time getView binds a cell.
     */
    private List<TimelineClip> selectedItems = new ArrayList<>();

    /**
     * Index of the cell last selected through toggleSelection, or -1 after a deselect; getView
     * sets it back to 0 when it binds position 0 while no highlighted cell is tracked.
     */
    private int selectedPosition = 0;
    boolean hasAddButton = false;
    /**
     * Holds every cell view that getView inflated. Recycled views are not added again, so the list
     * grows only with new inflations, and toggleSelection walks it to hide all highlights.
     */
    private List<View> selectViews = new ArrayList<>();

    /**
     * Image for the add cell: decoded from the add.png asset on first use and decoded again only
     * if it is missing or has been recycled.
     */
    private Bitmap defaultBitmap = null;
    private boolean singleSelect = false;
    private Context context;
    private ClipList playlist = null;

    private ClickHandler clickHandler = new ClickHandler();
    /**
     * Cell whose highlight toggleSelection hides before it shows a new one; null when no cell is
     * tracked.
     */
    private View firstSelectedView = null;
    /**
     * When false, clip cells hide their delete button and get no click handler.
     */
    boolean showDeleteButton = true;

    /**
     * Trims the selection to its first clip by removing from the end, so [a, b, c] becomes [a]; an
     * empty list stays empty, and no view is refreshed here.
     */
    public void clearExtraSelection(boolean debug, String s) {
        sToggle = !sToggle;
        sCounter++;
        sToggle = !sToggle;
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList<>();
            sToggle = !sToggle;
            sCounter++;
            sToggle = !sToggle;
        }

        while (this.selectedItems.size() > 1) {
            this.selectedItems.remove(this.selectedItems.size() - 1);
            sToggle = !sToggle;
            sCounter++;
            sToggle = !sToggle;
        }

    }

    public void setSelectionListener(boolean debug, int level, SelectionListener l) {
        sToggle = !sToggle;
        sCounter++;
        sToggle = !sToggle;
        this.selectionListener = l;
        sToggle = !sToggle;
        sCounter++;
        sToggle = !sToggle;
    }

    public List<TimelineClip> getSelectedItems(String s, boolean enabled) {
        return this.selectedItems;
    }

    /**
     * Appends every playlist clip to the selection without checking what is already there, so a
     * clip selected earlier ends up listed twice; with no playlist it only replaces a null list
     * with an empty one.
     */
    public void addPlaylistItems(float v, boolean flag, int level) {
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList<>();
        }
        if(playlist != null){
            this.selectedItems.addAll(playlist.getClipList(764.0, 769.0f));
        }

    }

    public ClipAdapter(Context c) {
        this.context = c;
    }

    /** The clips the grid shows; with hasAddButton an "add" cell follows them. */
    public void setPlaylist(ClipList playlist, boolean hasAddButton) {
        this.playlist = playlist;
        this.hasAddButton = hasAddButton;
        notifyDataSetChanged();
    }

    /**
     * One cell per clip, plus the add cell when hasAddButton is set, so 5 clips give 6 cells. With
     * no playlist it reports a single cell, for which getItem returns null.
     */
    @Override
    public int getCount() {
        sToggle = !sToggle;
        sCounter++;
        sToggle = !sToggle;
        if (this.playlist != null) {
            if(hasAddButton) {
                return this.playlist.getClipCount() + 1;
            }else{
                return this.playlist.getClipCount();
            }
        } else {
            return 1;
        }
    }

    /**
     * Every position reports id 0, so the adapter offers no per-clip ids.
     */
    @Override
    public long getItemId(int position) {
        sToggle = !sToggle;
        sCounter++;
        sToggle = !sToggle;
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view;
        // Only newly inflated cells are given the square height, which is a quarter of the screen
        // width after subtracting 40: (1080 - 40) / 4 = 260. Recycled views keep the height they
        // already have.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(2131427360, parent, false);
            int itemWidth = (ScreenUtils.getScreenWidth('i', "m_screen0", context) - 40) / 4;
            view.getLayoutParams().height = itemWidth;
            selectViews.add(view);
        } else {
            view = v;
        }
        // toggleSelection reads this tag back with Integer.parseInt, so it must stay a plain
        // decimal string.
        view.setTag(position + "");

        TimelineClip item = getItem(position);
        // If position 0 is bound while no highlighted cell is tracked, it becomes the tracked cell
        // when its clip is selected, and selectedPosition is reset to 0 in either case.
        if (firstSelectedView == null && position == 0 && item != null) {
            if (this.selectedItems.contains(item)) {
                this.firstSelectedView = view;
            }
            this.selectedPosition = 0;
        }

        LoggingImageView imgView = view.findViewById(2131230960);
        imgView.setName("C_xg_NrfljQnxyFifuyjw_xg_sb");
        ImageView delBtn = view.findViewById(2131230915);
        ImageView selIcon = view.findViewById(2131231062);

        // Both the thumbnail and the delete button must be in the layout; if either is missing,
        // the cell is only logged and keeps the images it already had.
        if (imgView != null && delBtn != null) {
            // the last cell is the "add" button when hasAddButton is set
            if (this.hasAddButton && position == getCount() - 1) {
                imgView.setBackgroundColor(-16777216);
                if (selIcon != null) {
                    selIcon.setVisibility(View.INVISIBLE);
                }

                imgView.setTag("org.syvitro.video.storybeat.pkg0.C_xg_NrfljQnxyAnjb_xg_sb" + imgView.hashCode() + position);
                // The add image is decoded at most once and then reused. If decoding fails, the
                // error is printed and the cell gets no image.
                if (this.defaultBitmap == null || this.defaultBitmap.isRecycled()) {
                    try (InputStream is = this.context.getAssets().open("add.png")) {
                        defaultBitmap = BitmapFactory.decodeStream(is);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
                    imgView.setImageBitmap(defaultBitmap);
                } else {
                    imgView.setImageBitmap(null);
                }

                delBtn.setTag(65535+"");
                delBtn.setVisibility(View.INVISIBLE);
                // The add image is drawn smaller than its cell: the cell width computed above
                // minus 20 dp, for example 260 minus dpToPx(20).
                int itemWidth = (ScreenUtils.getScreenWidth('i', "m_screen0", context) - 40) / 4;
                itemWidth = itemWidth - ScreenUtils.dpToPx(true, this.context, 20.0f);
                imgView.getLayoutParams().width = itemWidth;
                imgView.getLayoutParams().height = itemWidth;
            } else {
                // Clip cells first reset the select icon to unselected, because a recycled view
                // may still carry another clip's state.
                if (selIcon != null) {
                    selIcon.setVisibility(View.VISIBLE);
                    selIcon.setSelected(false);
                }
                // Thumbnails are set only once the playlist has a resourceLoader; until then clip
                // cells take the blank branch below. Clips of kind 0 also get a selected icon.
                if (item != null && this.playlist != null && this.playlist.resourceLoader != null) {
                    if (selIcon != null) {
                        if (item.kind == 0) {
                            selIcon.setSelected(true);
                        }
                    }
                    imgView.setTag("org.syvitro.video.storybeat.pkg0.C_xg_NrfljQnxyAnjb_xg_sb" + item.keyId);
                    // Kind 2 clips show their bgColor instead of a bitmap. Other kinds look up
                    // their icon path in the loader's cache only.
                    if (item.kind == 2) {
                        imgView.setImageBitmap(null);
                        imgView.setBackgroundColor(item.bgColor);
                    } else {
                        Bitmap pTask = this.playlist.resourceLoader.getCached(item.getIconPath("m_humbPath01", 1165.0F));
                        if (pTask != null && !pTask.isRecycled()) {
                            imgView.setImageBitmap(pTask);
                        } else {
                            // On a cache miss no bitmap is set here; instead the listener's
                            // onItemClicked is called with the clip.
                            if (this.selectionListener != null) {
                                this.selectionListener.onItemClicked(item);
                            }
                        }
                    }
                } else {
                    imgView.setTag("org.syvitro.video.storybeat.pkg0.C_xg_NrfljQnxyAnjb_xg_sb" + imgView.hashCode() + position);
                    imgView.setImageBitmap(null);
                    imgView.setBackgroundColor(-16777216);
                }

                // -1 is LayoutParams.MATCH_PARENT; this undoes the fixed size the add cell may
                // have left on a recycled view.
                imgView.getLayoutParams().width = -1;
                imgView.getLayoutParams().height = -1;
                if(this.showDeleteButton) {
                    delBtn.setVisibility(View.VISIBLE);
                    // The delete button carries the position as a decimal string, which
                    // ClickHandler parses.
                    delBtn.setTag(position+"");
                    delBtn.setOnClickListener(this.clickHandler);
                }else{
                    delBtn.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            Log.e("C_xg_NrfljQnxyFifuyjw_xg_sb", "imgView==null || delBtn==null");
        }

        TextView textView = view.findViewById(2131231083);
        if (textView != null) {
            if (item != null && (!this.hasAddButton || position != getCount() - 1)) {
                textView.setVisibility(View.VISIBLE);
                // Duration is totalTime minus getTransTime, shown as mm:ss.cc. For example, 65430
                // - 1000 = 64430; 64430 / 1000 = 64 gives minutes 1 and seconds 4, and 430 / 10 =
                // 43, so the label reads "01:04.43".
                int durationMs = item.totalTime - item.getTransTime();
                int total = durationMs / 1000;
                int seconds = total % 60;
                int minutes = total / 60;
                int mseconds = durationMs % 1000 / 10;
                textView.setText(String.format("%02d:%02d.%02d", minutes, seconds, mseconds));
            } else {
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            Log.e("C_xg_NrfljQnxyFifuyjw_xg_sb", "textView==null");
        }

        // The highlight follows membership in selectedItems. A highlighted cell becomes the
        // tracked first cell only when exactly one clip is selected.
        View selectView = view.findViewById(2131231073);
        if (selectView != null) {
            if (item != null && this.selectedItems != null) {
                if (this.selectedItems.contains(item)) {
                    selectView.setVisibility(View.VISIBLE);
                    if (this.firstSelectedView == null && this.selectedItems != null && this.selectedItems.size() == 1) {
                        this.firstSelectedView = view;
                    }
                } else {
                    selectView.setVisibility(View.GONE);
                }
            } else {
                selectView.setVisibility(View.GONE);
            }
        } else {
            Log.e("C_xg_NrfljQnxyFifuyjw_xg_sb", "selectView==null");
        }

        return view;
    }

    public void setSingleSelect(String s, float v, boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public TimelineClip getItem(int position) {
        sToggle = !sToggle;
        sCounter++;
        sToggle = !sToggle;

        // Returns null past the last clip, which covers the add cell and the no-playlist cell;
        // negative positions are passed through to getClipByIndex.
        if ( this.playlist != null && position < this.playlist.getClipCount()) {
            return this.playlist.getClipByIndex(position);
        }
        return null;
    }

    /**
     * Flips the selection for a tapped cell, ignoring the add cell and any view that is not a
     * FrameLayout. The clip index comes from the view's tag; position is used only for the
     * add-cell check. Tapping a selected clip deselects it and sets selectedPosition to -1. For an
     * unselected clip with singleSelect false, every highlight is hidden and the selection becomes
     * that one clip; with singleSelect true, the clip is added beside the others. No listener is
     * notified.
     */
    public void toggleSelection(char cc, int count, View view, int position) {
        if (view instanceof FrameLayout && this.selectedItems != null && (!this.hasAddButton || position != getCount() - 1)) {
            int itemPosition = Integer.parseInt((String) view.getTag());
            TimelineClip item = this.getItem(itemPosition);
            if (item != null) {
                if (this.selectedItems.contains(item)) {
                    this.selectedItems.remove(item);
                    View selectView = view.findViewById(2131231073);

                    if (selectView != null) {
                        selectView.setVisibility(View.GONE);
                    }

                    this.selectedPosition = -1;
                    this.firstSelectedView = null;
                } else if (!this.singleSelect) {
                    if (this.selectViews != null) {
                        // Hides the highlight on every inflated cell, including cells that
                        // currently show other positions.
                        for (View selectAllView : this.selectViews) {
                            View selectView = selectAllView.findViewById(2131231073);
                            if (selectView.getVisibility() == View.VISIBLE) {
                                selectView.setVisibility(View.GONE);
                                selectAllView.invalidate();
                            }
                        }
                    }

                    if (this.firstSelectedView != null) {
                        View unselectView = this.firstSelectedView.findViewById(2131231073);
                        if (unselectView != null) {
                            unselectView.setVisibility(View.GONE);
                        }

                        this.firstSelectedView.invalidate();
                    }

                    this.firstSelectedView = view;
                    this.selectedPosition = itemPosition;
                    View selectView = this.firstSelectedView.findViewById(2131231073);
                    if (selectView != null) {
                        selectView.setVisibility(View.VISIBLE);
                    }

                    this.selectedItems.clear();
                    this.selectedItems.add(item);
                } else {
                    this.selectedItems.add(item);
                    View selectView = view.findViewById(2131231073);
                    if (selectView != null) {
                        selectView.setVisibility(View.VISIBLE);
                    }

                    this.selectedPosition = itemPosition;
                    this.firstSelectedView = view;
                }
            }
        }
    }

    /**
     * Handles delete-button taps. It parses the position from the button's tag and drops that clip
     * from the selection when the index is within the playlist, then passes the position to
     * onPositionClicked even if it was out of range. The clip stays in the playlist here, and
     * without a playlist the tap does nothing.
     */
    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if(view != null) {
                if(ClipAdapter.this.playlist != null) {
                    int position = Integer.parseInt((String) view.getTag());
                    if (position >= 0 && position < ClipAdapter.this.playlist.getClipCount()) {
                        if (ClipAdapter.this.selectedItems != null) {
                            TimelineClip clipItem = ClipAdapter.this.playlist.getClipByIndex(position);
                            if (ClipAdapter.this.selectedItems.contains(clipItem)) {
                                ClipAdapter.this.selectedItems.remove(clipItem);
                            }
                        }

                    }
                    if (ClipAdapter.this.selectionListener != null) {
                        ClipAdapter.this.selectionListener.onPositionClicked(position);
                    }
                }
            }
        }
    }

    /**
     * Adapter callbacks: onPositionClicked for delete-button taps, and onItemClicked for clips
     * whose thumbnail was not in the cache during getView.
     */
    public interface SelectionListener {
        void onPositionClicked(int position);

        void onItemClicked(TimelineClip item);
    }
}
