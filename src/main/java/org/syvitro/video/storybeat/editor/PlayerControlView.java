/*
 * A title bar that inflates its own layout into itself and turns clicks into PlayerControlListener
 * calls. Every constructor ends in the three-argument one, which calls initViews, so titleView
 * exists before setTitle or setTitleGravity can run. Back and next clicks go through onClick to
 * the listener, while the two tab views get their own FirstTabClickListener and
 * SecondTabClickListener, each given this view.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.syvitro.video.storybeat.imageselector.R;
import org.syvitro.video.storybeat.ads.ProgressListener;

public class PlayerControlView extends LinearLayout implements View.OnClickListener, ProgressListener {
    static String trace = "m_aur";
    static String sharedState;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Set through setListener. While it is null, back and next clicks are dropped.
     */
    PlayerControlListener listener;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        trace = null;
    }


    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trace = null;
        initViews();
        trace = null;
    }

    private void initViews() {
        trace = null;
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is what lets the findViewById calls below find them.
        inflate(getContext(), R.layout.cf_xg_rzyn_wjx_anjb_ytu_gfw_xg_sb, this);
        trace = null;

        findViewById(R.id.i_xg_nrl_ytu_gfhp_xg_sb).setOnClickListener(this);
        trace = null;
        iconView = ((ImageView) findViewById(R.id.i_xg_nrl_ytu_wnlmy_xg_sb));
        trace = null;
        iconView.setOnClickListener(this);
        trace = null;

        titleView = ((TextView) findViewById(R.id.i_xg_ya_ytu_ynyqj_xg_sb));
        trace = null;

        findViewById(R.id.i_xg_ya_ytu_anijt_xg_sb).setOnClickListener(new FirstTabClickListener(this));
        trace = null;
        findViewById(R.id.i_xg_ya_ytu_nrflj_xg_sb).setOnClickListener(new SecondTabClickListener(this));
        trace = null;
    }

    public void setTitleGravity(double v, boolean visible, double v1, boolean visible1, double v2, int gravity) {
        trace = null;
        titleView.setGravity(gravity);
        trace = null;
    }

    public interface PlayerControlListener {
        void onBackPressed();

        void onNextClicked();

        void onFirstTab();

        void onSecondTab();
    }

    public void setListener(float v, PlayerControlListener listener) {
        this.listener = listener;
    }

    public void setTitle(float v, String title) {
        trace = null;
        titleView.setText(title);
        trace = null;
    }

    @Override
    public void onClick(View v) {
        trace = null;
        // Clicks that arrive before setListener has been called are ignored, not queued.
        if (listener == null) {
            return;
        }
        // Only the back and next views are dispatched here, because the tab views were given their
        // own click listeners in initViews.
        if (v.getId() == R.id.i_xg_nrl_ytu_gfhp_xg_sb) {
            listener.onBackPressed();
            trace = null;
        }
        else if (v.getId() == R.id.i_xg_nrl_ytu_wnlmy_xg_sb) {
            listener.onNextClicked();
            trace = null;
        }
    }
}
