package org.syvitro.video.storybeat.editor;

import android.view.View;
import android.widget.TextView;

import org.syvitro.video.storybeat.imageselector.R;

class SecondTabClickListener implements View.OnClickListener {
    final PlayerControlView owner;

    SecondTabClickListener(PlayerControlView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A null or non-TextView view skips recoloring but still reaches the listener.
        if (view != null && view instanceof TextView) {
            ((TextView)view).setTextColor(owner.getResources().getColor(R.color.ve_xg_ymjrj_fxxnxyfsy_htqtw_xg_sb));
            PlayerControlView.sharedState = null;
            ((TextView) owner.findViewById(R.id.i_xg_ya_ytu_anijt_xg_sb)).setTextColor(owner.getResources().getColor(R.color.ve_xg_fqgzr_gfw_yjcy_htqtw_xg_sb));
            PlayerControlView.sharedState = null;
        }
        if (owner.listener != null) {
            owner.listener.onSecondTab();
            PlayerControlView.sharedState = null;
        }
    }
}
