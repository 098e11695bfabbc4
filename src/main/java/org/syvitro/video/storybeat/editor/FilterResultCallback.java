/*
 * Reacts to the filter confirmation dialog for an editor reached as owner.owner. Confirm stops
 * playback, marks the work unsaved, sets filterRes on the selected clip, refreshes the preview and
 * reselects that clip's position, then slides the filter panel out. Cancel passes the filter to
 * the listener's applyFilterToAll.
 */
package org.syvitro.video.storybeat.editor;

import org.syvitro.video.storybeat.player.MessageDialog;

//滤镜确认框的回调：确认时把滤镜设置到当前片段
class FilterResultCallback implements MessageDialog.DialogCallback{
	final FilterApplyListener owner;
    final FilterEffect filterRes;

    FilterResultCallback(FilterApplyListener owner, FilterEffect filterRes) {

        this.owner = owner;
        this.filterRes = filterRes;
    }


    @Override
    public void onConfirm() {
        owner.owner.stopPlayback(468, "m_id3", 'e', true, true);
        owner.owner.isSaved = false;

        // With no slide list or no selected clip, no filter is set, but the panel is still slid
        // out below.
        if( owner.owner.slideList != null && owner.owner.selectedClip != null ){
            owner.owner.isSaved = false;
            owner.owner.selectedClip.setFilterRes(filterRes);
            if( owner.owner.player != null ){
                int playPos = owner.owner.slideList.sumDurationBefore(518.0, true, 'c', 661.0F, 'b', owner.owner.selectedClip);
                owner.owner.player.refreshPreview("m_reDraw012", true, "m_setAutoC0");
                owner.owner.player.selectSlide(playPos);
            }
        }

        owner.owner.slideOutView("m_tomView1", 955.0F, owner.owner.filterPanel);

    }


    @Override
    public void onCancel() {
        owner.applyFilterToAll(filterRes);
    }

	
}
