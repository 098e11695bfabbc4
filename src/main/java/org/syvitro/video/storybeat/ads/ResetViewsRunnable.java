package org.syvitro.video.storybeat.ads;

import android.view.View;

import org.syvitro.video.storybeat.rate.R;

/**
 * Gives all five star views the same background again and hides the guide views. The star views are
 * used without null checks, so they must be set before this runs.
 */
class ResetViewsRunnable implements Runnable {
    final RateDialog owner;

    ResetViewsRunnable(RateDialog ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void run() {
        owner.firstStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
        owner.secondStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
        owner.thirdStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
        owner.fourthStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
        owner.fifthStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
        // Either guide view may be null.
        if (owner.guideView != null) {
            owner.guideView.setVisibility(View.GONE);
        }
        if (owner.guideBackgroundView != null) {
            owner.guideBackgroundView.setVisibility(View.GONE);
        }
    }
}
