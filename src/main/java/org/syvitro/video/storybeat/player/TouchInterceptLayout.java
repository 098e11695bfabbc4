/*
 * FrameLayout that mirrors touch events to an attached RecyclerView and tells taps from drags.
 * dispatchTouchEvent first forwards each event to the RecyclerView when one is set. It then
 * records where a gesture went down and marks it as a drag once the finger moves past the system
 * touch slop. An ACTION_UP that ends a drag is consumed, so the children never see it. The
 * schedule and post methods queue layout tasks on this view's message queue, and createParams
 * builds square, vertically centred params for indicator views.
 */
package org.syvitro.video.storybeat.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.syvitro.video.storybeat.R;

public class TouchInterceptLayout extends FrameLayout {
    PositionListener listener;
    /**
     * Shared by all instances; the constructors and several methods reset it to null.
     */
    static String tag = "m_aof";
    static Object scratchRef;
    private RecyclerView recyclerView;
    /**
     * Side length in pixels of indicator params; init replaces it from a dimension resource.
     */
    int indicatorSize = 10;

    public TouchInterceptLayout(Context context) {
        super(context);
        tag = null;
        init(context);
        tag = null;
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tag = null;
        init(context);
        tag = null;
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tag = null;
        init(context);
        tag = null;
    }

    public void setRecyclerView(boolean x, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private void init(Context context) {
        tag = null;
        indicatorSize = (int) context.getResources().getDimension(R.dimen.thumbnail_indicator_size);
        tag = null;
        // The scaled touch slop replaces the 3 px default, so the drag threshold follows screen
        // density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tag = null;
    }

    /**
     * Static route to createParams for callers that hold only a layout reference.
     */
    static FrameLayout.LayoutParams access$16700(TouchInterceptLayout layout, String k, boolean p, char h) {
        return layout.createParams(k, p, h);
    }

    private float touchDownX;
    private float touchDownY;
    private boolean isDragging = false;
    private float touchSlop = 3.0F; // 移动阈值


    /**
     * Holds a row view and its position and attaches an ItemClickListener built from this binder.
     * bindClick does nothing until itemView is set.
     */
    class ClickBinder {
        final TouchInterceptLayout layout = TouchInterceptLayout.this;
        int position;
        View itemView;

        void bindClick() {
            if (itemView != null) {
                itemView.setOnClickListener(new ItemClickListener(this));
            }
        }
    }


    int pendingPosition = 0;

    public void setListener(int x, char t, int p, String z, double value, PositionListener listener) {
        tag = null;
        this.listener = listener;
        tag = null;
    }

    /**
     * Returns true here, so every event is mirrored to the RecyclerView. Subclasses can override
     * it to stop that.
     */
    protected boolean shouldIntercept(float px) {
        tag = null;
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (recyclerView != null) {
            if (shouldIntercept(2911.0F)) {
                // The RecyclerView sees the event before this layout's own children do.
                recyclerView.dispatchTouchEvent(ev);
            }
        }
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float ux = ev.getX();
                float uy = ev.getY();
                // Movement on either axis counts: with a slop of 8 px, a move from x 100 to x 109
                // marks a drag even if y does not change.
                if (Math.abs(ux - touchDownX) > touchSlop || Math.abs(uy - touchDownY) > touchSlop) {
                    isDragging = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                // Returning without calling super means the children never get this UP, so no
                // click fires after a drag.
                if (isDragging) {
                    // 滑动操作，拦截并处理
                    return true;
                } else {
                    // 点击操作，不拦截
                    if (recyclerView != null) {
                        // With the default shouldIntercept, the event already reached the
                        // RecyclerView at the top. It is sent here only when a subclass returns
                        // false and the list is still scrolling.
                        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {

                            if (shouldIntercept(2911.0F)) {

                            } else {

                                recyclerView.dispatchTouchEvent(ev);
                            }
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (recyclerView != null) {
                    if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {

                        if (shouldIntercept(2911.0F)) {

                        } else {
                            recyclerView.dispatchTouchEvent(ev);
                        }
                    }
                }
                break;
        }
        // Taps and all non-UP events reach the children through normal FrameLayout dispatch.
        return super.dispatchTouchEvent(ev);
    }


    public interface PositionListener {
        void onPosition(int position);
    }

    /**
     * Each scheduling method posts its task to this view's queue to run on the UI thread; tm and
     * middle are not read.
     */
    public void scheduleScroll(int tm, boolean middle, float offset) {
        tag = null;
        post(new ScrollTask(this, offset));
        tag = null;
    }

    public void scheduleUpdate(int time, char z, List<Long> array) {
        tag = null;
        post(new ThumbnailLayoutTask(this, array));
        tag = null;
    }

    public void postDelayedUpdate(char time, int z, long delay) {
        tag = null;
        // Posted without delay; the delay value is handed to the task.
        post(new LayoutParamsTask(this, delay));
        tag = null;
    }

    /**
     * Square params of indicatorSize on each side, centred vertically in this layout.
     */
    FrameLayout.LayoutParams createParams(String k, boolean p, char h) {
        tag = null;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(indicatorSize, indicatorSize);
        tag = null;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        tag = null;
        return layoutParams;
    }
}
