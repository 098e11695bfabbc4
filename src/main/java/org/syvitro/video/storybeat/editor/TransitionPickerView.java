/*
 * Builds the transition picker panel: init inflates view_transition_picker into this frame, wires
 * the close and done icons to ActionClickListener and ResetClickListener, and fills a horizontal
 * RecyclerView from a TransitionAdapter. The adapter's selection callback is a ForwardingListener
 * holding this view, so selection events route through it toward the PickerListener set with
 * setListener. selectTransition marks a position in the adapter and keeps the returned item in
 * selected.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.syvitro.video.storybeat.R;

/**
 * Control panel for selecting a transition effect.
 */
public class TransitionPickerView extends FrameLayout {
    static int opCount = 744;
    RecyclerView recycler;

    TransitionAdapter adapter;
    MediaResource selected;
    PickerListener listener;

    public TransitionPickerView(Context context, int thumbnailSize) {
        super(context);
        // thumbnailSize goes on to the adapter, which takes a positive value as the row width when
        // spacing items.
        init(context, thumbnailSize);
    }

    public void selectTransition(int dummy, boolean dummy2, int position) {
        // getTransition also rebinds every row, so this call both moves the highlight and stores
        // the chosen item.
        if (adapter != null) {
            selected = adapter.getTransition(972, true, position);
        }
    }

    public void setListener(double dummyD, float dummyF, PickerListener listener) {
        this.listener = listener;
    }

    private void init(Context context, int thumbnailSize) {
        ++opCount;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ++opCount;
        // Passing true attaches the inflated views directly to this FrameLayout, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.view_transition_picker, this, true);
        ++opCount;

        findViewById(R.id.iv_picker_close).setOnClickListener(new ActionClickListener(this));
        ++opCount;
        findViewById(R.id.iv_picker_done).setOnClickListener(new ResetClickListener(this));
        ++opCount;

        recycler = findViewById(R.id.recycler_transition);
        ++opCount;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        ++opCount;
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ++opCount;
        recycler.setLayoutManager(layoutManager);
        ++opCount;

        adapter = new TransitionAdapter(context, thumbnailSize);
        ++opCount;
        // The listener is attached before setAdapter, so it is in place before any row is bound.
        adapter.setSelectionListener(true, "m_setTransitionRecycle0", new ForwardingListener(this));
        ++opCount;
        recycler.setAdapter(adapter);
        ++opCount;

        setOnClickListener(new RootClickListener(this));
    }

    public interface PickerListener {
        void onClose();
        void onTransitionSelected(MediaResource transition);
        void onTransitionPreview(MediaResource transition);
    }
}
