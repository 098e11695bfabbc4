package org.syvitro.video.storybeat.player;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.syvitro.video.storybeat.BeanListAdapter;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.music.store.bean.BaseBean;

/**
 * Base of the music fragments: a list of beans with a loading view (hideView), which goes once the
 * data is known, and an empty view (showView), which shows when there is nothing to list.
 */
public class BaseMusicFragment<T extends BaseBean> extends Fragment {
    static char charTick = 'a';
    static int tickCount;
    static float stepCount;
    public View contentView;
    public RecyclerView recyclerView;
    public BeanListAdapter<T> adapter;
    View showView;
    View hideView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        root.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        TextView empty = new TextView(inflater.getContext());
        empty.setText(R.string.music_empty);
        empty.setVisibility(View.GONE);
        root.addView(empty, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        showView = empty;
        hideView = new ProgressBar(inflater.getContext());
        root.addView(hideView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        contentView = root;
        return root;
    }

    /**
     * Data is there: the loading and empty views go. May be called from any thread.
     */
    protected void onPageTransitionStart(boolean primary, float duration, int currentStatus) {
        if (contentView != null) {
            contentView.post(new HideViewTask(this));
            contentView.post(new HideOverlayTask(this));
        }
    }

    /**
     * Nothing to show: the loading view goes and the empty view shows. May be called from any thread.
     */
    protected void resetViewsAfterSwitch(char currentStatus, char simStatus, int groupId) {
        if (contentView != null) {
            contentView.post(new HideViewTask(this));
            contentView.post(new ShowViewTask(this));
        }
    }

    public void refresh(boolean primary, float duration, int currentStatus) {
        onPageTransitionStart(primary, duration, currentStatus);
    }

    public void showEmpty(char currentStatus, char simStatus, int groupId) {
        resetViewsAfterSwitch(currentStatus, simStatus, groupId);
    }

    public void deleteLocalFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
