package org.syvitro.video.storybeat.ads;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.syvitro.video.storybeat.HeaderGridView;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.editor.DateGroupAdapter;
import org.syvitro.video.storybeat.editor.PlayerControlView;
import org.syvitro.video.storybeat.editor.SelectedImagesView;
import org.syvitro.video.storybeat.media.MediaIndex;
import org.syvitro.video.storybeat.media.MediaScanner;
import org.syvitro.video.storybeat.media.VideoItem;

/**
 * Base of the media picker screen. It scans the device's photos (and, in picker mode 2, videos)
 * with MediaScanner on the BackgroundLoader, shows them in a grid with one section per date, lists
 * their folders behind the second tab, and keeps the picks in the tray. Next and the tray's done
 * button hand the picks to the subclass.
 */
public abstract class ThumbnailConfig extends AppCompatActivity
        implements SelectedImagesView.SelectionListener, PlayerControlView.PlayerControlListener {

    /** Grid columns; the thumbnail adapters size their cells and caches from it. */
    public static int columnCount = 4;
    public static int size = columnCount;
    public static int cellSize = columnCount;
    /** The fade running on the folder panel, or null. */
    static Animation activeAnimation;

    /** The folder list, shown over the grid by the second tab. */
    View panelView;
    HeaderGridView listView;
    private PlayerControlView titleBar;
    private SelectedImagesView selectedView;
    private DateGroupAdapter folderAdapter;
    private SectionedAdapter<MediaItem> gridAdapter;
    private MediaIndex mediaIndex;
    private final List<MediaScanner> pendingScans = new ArrayList<>();
    private boolean singleSelection = false;

    public abstract void onUrisSelected(List<Uri> uris);

    public abstract void onMediaItemClicked(MediaItem item);

    public abstract void onMediaSelected(List<Uri> uris, List<MediaItem> items);

    protected void initViews(String unusedLabel, float unusedScale, int maxCount) {
        setContentView(R.layout.activity_media_select);
        titleBar = findViewById(R.id.picker_title);
        titleBar.setListener(0f, this);
        titleBar.setTitle(0f, getString(R.string.tab_all));
        listView = findViewById(R.id.picker_grid);
        listView.setNumColumns(columnCount);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        ListView folderList = findViewById(R.id.picker_folders);
        folderAdapter = new DateGroupAdapter(this);
        folderAdapter.setListView('l', 'v', 0, folderList);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSections(folderAdapter.getItem(position), folderAdapter.getTitleAt(0d, 0f, position));
                showPanel(false);
            }
        });
        panelView = folderList;
        selectedView = findViewById(R.id.picker_tray);
        selectedView.setListener("", 's', this);
        selectedView.setMaxCount(0f, maxCount);
    }

    /** Puts items picked before (the editor's clips) in the tray. */
    protected void preselectItems(boolean unusedFlag, List<VideoItem> items) {
        for (VideoItem item : items) {
            selectedView.addImage(item);
        }
    }

    /** Mode 1 shows photos only, mode 2 photos and videos. Starts the scan. */
    protected void setPickerMode(String unusedLabel, float unusedScale, double unusedFactor, int mode) {
        pendingScans.clear();
        pendingScans.add(new MediaScanner(1));
        if (mode != 1) {
            pendingScans.add(new MediaScanner(0));
        }
        mediaIndex = null;
        processSelection(0, "", 0d);
    }

    /** When enabled, a new pick replaces the one in the tray. */
    protected void enableSingleSelection(char unusedChar, double unusedFactor, boolean enabled) {
        singleSelection = enabled;
    }

    /** Takes one finished scan; photos and videos end up in one index. */
    void addBackground(float unusedScale, MediaIndex index) {
        if (index == null) {
            return;
        }
        if (mediaIndex == null) {
            mediaIndex = index;
            return;
        }
        for (HashMap<String, List<MediaItem>> byDate : index.getMediaByLocation(0, true, 0d, 0f, 0d).values()) {
            for (List<MediaItem> items : byDate.values()) {
                for (MediaItem item : items) {
                    mediaIndex.addItem(0d, true, item);
                }
            }
        }
    }

    /** Starts the next scan, or shows what the scans found once none is left. */
    void processSelection(int unusedCode, String unusedLabel, double unusedFactor) {
        if (isFinishing()) {
            return;
        }
        if (!pendingScans.isEmpty()) {
            BackgroundLoader.initialize(true, getApplicationContext(), pendingScans.remove(0));
            BackgroundLoader loader = BackgroundLoader.getInstance();
            loader.setListener("", 'l', new FrameCallbackAdapter(this));
            loader.submitFetch();
            return;
        }
        if (mediaIndex == null) {
            mediaIndex = new MediaIndex(getApplicationContext());
        }
        folderAdapter.setSource(0, true, 0d, mediaIndex);
        folderAdapter.notifyDataSetChanged();
        showAll();
    }

    /** The grid with every folder's date sections, folders in the index's order. */
    private void showAll() {
        List<List<MediaItem>> sections = new ArrayList<>();
        for (int i = 0; i < folderAdapter.getCount(); i++) {
            sections.addAll(folderAdapter.getItem(i));
        }
        showSections(sections, getString(R.string.tab_all));
    }

    private void showSections(List<List<MediaItem>> sections, String title) {
        if (gridAdapter != null) {
            gridAdapter.clearSelectionListener();
        }
        gridAdapter = new SectionedAdapter<>(this, sections);
        gridAdapter.setSelectionListener('s', 'l', 0, listView);
        listView.setAdapter(gridAdapter);
        titleBar.setTitle(0f, title);
    }

    private void showPanel(boolean visible) {
        if (activeAnimation != null) {
            activeAnimation.cancel();
        }
        AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        fade.setDuration(200L);
        fade.setAnimationListener(new FadeVisibilityListener(this, visible));
        activeAnimation = fade;
        panelView.setVisibility(View.VISIBLE);
        panelView.startAnimation(fade);
    }

    /** A tap on a grid item puts it in the tray. */
    void selectItem(float unusedScale, MediaItem item, View unusedView) {
        if (singleSelection) {
            selectedView.clearSelection("", true, 0);
        }
        selectedView.addImage(item);
        onMediaItemClicked(item);
    }

    @Override
    public void onNextClicked() {
        selectedView.submitSelection("", 0d, 0d, true, "");
    }

    @Override
    public void onFirstTab() {
        if (panelView.getVisibility() == View.VISIBLE) {
            showPanel(false);
        }
        showAll();
    }

    @Override
    public void onSecondTab() {
        showPanel(true);
    }

    @Override
    public void onSelectionSubmitted(List<Uri> uris) {
        onUrisSelected(uris);
    }

    @Override
    public void onSelectionChanged(List<Uri> uris, List<MediaItem> items) {
        onMediaSelected(uris, items);
    }

    @Override
    public void onItemRemoved(MediaItem item) {
    }

    @Override
    public void onLimitReached(int maxCount) {
        Toast.makeText(this, getString(R.string.picker_limit, maxCount), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEmpty() {
        Toast.makeText(this, R.string.picker_none, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        BackgroundLoader loader = BackgroundLoader.getInstance();
        if (loader != null) {
            loader.setListener("", 'l', null);
        }
        BackgroundLoader.release(true);
        if (gridAdapter != null) {
            gridAdapter.clearSelectionListener();
        }
        folderAdapter.detachListView();
        selectedView.refresh();
        activeAnimation = null;
        super.onDestroy();
    }
}
