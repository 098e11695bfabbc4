/*
 * Frame layout that inflates a thumbnail strip: a horizontal RecyclerView backed by a
 * ThumbnailAdapter, plus delete and blur buttons. Each constructor runs initView, which wires the
 * adapter and gives each button, and the panel itself, a click listener built around this panel.
 * updateItems and selectFilter pass work on to the adapter. setCallback stores the selection
 * listener.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.media.EffectItem;

public class ThumbnailPanel extends FrameLayout {

    public interface SelectionListener {
        void onSelectionChanged(boolean override);
    }

    private ThumbnailAdapter adapter;
    SelectionListener listener;

    public ThumbnailPanel(Context context) {
        super(context);

        initView(context);
    }

    public ThumbnailPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public ThumbnailPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this panel and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.thumb_panel, this, true);

        RecyclerView thumbView = (RecyclerView) findViewById(R.id.thumb_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        thumbView.setLayoutManager(layoutManager);

        // The adapter is assigned here, and every constructor calls initView, so it is set once
        // construction finishes.
        adapter = new ThumbnailAdapter(context,-1);
        thumbView.setAdapter(adapter);

        findViewById(R.id.delete_button).setOnClickListener(new RetryClickListener(this));

        findViewById(R.id.blur_button).setOnClickListener(new ButtonClickListener(this));

        setOnClickListener(new EmptyClickListener(this));
    }

    /**
     * Only the EffectItem is passed to the adapter; the other arguments are not read.
     */
    public void updateItems(float easyTimeStrs, int path, EffectItem timeFactor) {
        if (adapter != null) {
            adapter.updateSelection(972,true,timeFactor);
        }
    }

    public void selectFilter(boolean flag, float minValue, int path, ThumbnailAdapter.OnThumbnailSelectedListener selectedListener) {
        if (adapter != null) {
            adapter.setSelectedListener("m_lerViewAdapterListener1",2479f,selectedListener);
        }
    }

    /**
     * Only the listener is kept, in a package-private field that classes in the same package can
     * read.
     */
    public void setCallback(String callback, String instanceId, boolean cht, SelectionListener listener) {
        this.listener = listener;
    }
}
