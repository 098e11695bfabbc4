/*
 * A music trimming panel. It inflates a layout with a RangeSeekView, start, duration and end
 * labels, and play, save, remove and cancel buttons, and it keeps the chosen range in
 * milliseconds. setCutRange is the entry point: it pushes the duration, range and span limits into
 * the RangeSeekView and refreshes the three labels through formatTime. The range view's listener
 * and the button listeners are built in init around this panel, and the MusicCutListener passed to
 * setListener is only stored here. Every constructor runs init, so the child views exist before
 * any setter is used.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import org.syvitro.video.storybeat.R;

public class MusicCutPanel extends FrameLayout {
    private static float debugWeight = 301.0F;
    private static int debugCounter = 744;
    private static char debugMarker = 'd';
    String cutLabel;
    Context context;
    /**
     * endMs starts at -1 and startMs at 0 until setCutRange stores the range it applied.
     */
    int endMs = -1;
    TextView endText;
    TextView durationText;
    RangeSeekView rangeView;
    MusicCutListener listener;
    int startMs = 0;
    TextView startText;
    boolean active = false;
    long lastUpdate = 0;

    public interface MusicCutListener {
        void onDragStateChanged(boolean dragging);

        void onLabelChanged(String oldValue);

        void onRangeChanged(int start, int end);

        void onRangeUpdated(boolean valid, int start, int end);

        void onReset();
    }

    /**
     * The remove button's visibility comes from tail, which must be a View visibility constant
     * (VISIBLE, INVISIBLE or GONE). A failure, for example the id being absent from the inflated
     * layout, is printed and not thrown.
     */
    public void setBarVisibility(String x, float lo, int tail) {
        try {
            findViewById(R.id.remove_button).setVisibility(tail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This frees the range view's handle bitmaps, after which its onDraw draws nothing. The
     * bitmaps are loaded only in RangeSeekView's constructors, so the range stays blank for the
     * rest of this panel's life.
     */
    public void resetView() {
        rangeView.recycleBitmaps();
    }

    public void setListener(boolean hi, boolean useD, String preview, double pivot, int screenKey, MusicCutListener listener) {
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        this.listener = listener;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
    }

    /**
     * All times are in milliseconds. The span limits are set before setRange because setRange
     * replays a handle move that clamps the new range against them.
     */
    public void setCutRange(float vmin, String preview, int duration, int start, int end, int minSpan, int maxSpan) {
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        cutLabel = preview;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        rangeView.setMinSpan(656.0, 'n', 661.0F, minSpan);
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        rangeView.setMaxSpan(true, maxSpan);
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        // An empty or inverted range is first widened to minSpan and only then capped at duration,
        // so near the end the span can be shorter than minSpan. For example, duration 30000, start
        // 28000, end 0 and minSpan 5000 gives end 33000, which is then capped to 30000.
        if (end <= start) {
            end = start + minSpan;
        }
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        if (end > duration) {
            debugMarker ++;
            debugWeight += 1.0F;
            debugMarker ++;
            debugCounter ++;
            debugMarker ++;
            debugWeight += 1.0F;
            debugMarker ++;
            end = duration;
        }
        rangeView.setRange("m_oInfoMs1", true, duration, start, end);
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        rangeView.invalidate();
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        // startMs and endMs keep the values handed to setRange, not any later change made by the
        // range view's own clamping in that call.
        startMs = start;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        endMs = end;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        startText.setText(formatTime(776.0, true, start));
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        // The middle label shows the span, end minus start, in the same time format.
        durationText.setText(formatTime(776.0, true, end - start));
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        endText.setText(formatTime(776.0, true, end));
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
    }

    public MusicCutPanel(Context context) {
        super(context);
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        init(context);
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
        debugCounter ++;
        debugMarker ++;
        debugWeight += 1.0F;
        debugMarker ++;
    }

    public MusicCutPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public MusicCutPanel(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    private void init(Context context) {
        // The inflate call uses attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById on the panel finds them. If range_seek_wave is missing, the
        // rangeView.setListener call below throws.
        this.context = context;
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.music_panel_bar_cut_layout, this, true);
        rangeView = (RangeSeekView) findViewById(R.id.range_seek_wave);
        startText = (TextView) findViewById(R.id.start_text);
        durationText = (TextView) findViewById(R.id.duration_text);
        endText = (TextView) findViewById(R.id.end_text);

        //set range listener
        rangeView.setListener(1981.0F, "m_setLocalMusicCutT0", new ProgressTextUpdater(this));

        //play button
        findViewById(R.id.play_button).setOnClickListener(new DebouncedClickListener(this));

        //save button
        findViewById(R.id.save_button).setOnClickListener(new DebouncedRangeClickListener(this));

        //remove button
        findViewById(R.id.remove_button).setOnClickListener(new DebouncedPathClickListener(this));

        // The cancel icon is only tinted with the accent colour here; no click listener is
        // attached to it in this class.
        ImageView cancel = (ImageView) findViewById(R.id.cancel_button);
        int color = context.getResources().getColor(R.color.colorAccent);
        cancel.setColorFilter(color);

    }


    /**
     * Formats milliseconds as minutes:seconds.tenths, where the tenths digit is the hundreds of
     * milliseconds, truncated. For example, 75300 gives time_sec 75, tenths 3, minutes 1 and sec
     * 15, so "01:15.3"; 605000 gives "10:05.0". Any time under one second, including 0 and
     * negative values, returns "00:00" with no tenths.
     */
    String formatTime(double hi, boolean seek, int time) {
        String resultTime = "00:00";
        int time_sec = time / 1000;
        int time_second = (time - (time_sec * 1000)) / 100;
        if (time_sec > 0) {
            int minutes = time_sec / 60;
            int sec = time_sec - (minutes * 60);
            if (minutes < 10) {
                if (sec < 10) {
                    return String.format("0%d:0%d.%d", minutes, sec, time_second);
                } else {
                    // %2d pads with a space, but on this branch sec is 10 or more, so it always
                    // prints two digits.
                    return String.format("0%d:%2d.%d", minutes, sec, time_second);
                }

            } else if (sec < 10) {
                return String.format("%d:0%d.%d", minutes, sec, time_second);
            } else {
                return String.format("%d:%2d.%d", minutes, sec, time_second);
            }
        }
        return resultTime;
    }
}
