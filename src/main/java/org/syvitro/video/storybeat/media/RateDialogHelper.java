/*
 * Decides whether to show the rate dialog, based on limits from a JSON config and counters kept by
 * RateLimiter. checkRate loads the config into a RateInfo and then applies, in order, a general
 * check, a user/in-app check chosen by alternate, a daily cap and an interval gate. Only if all of
 * these pass does showRateIfNeeded update the counters and show the dialog. openPlayStore opens
 * the app's store page, or shows a toast when no activity can handle the intent.
 */
package org.syvitro.video.storybeat.media;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.json.JSONObject;
import org.syvitro.video.storybeat.RateLimiter;
import org.syvitro.video.storybeat.ads.RateDialog;
import org.syvitro.video.storybeat.media.core.ads.RateInfo;

public class RateDialogHelper extends UnusedLogSeven {

    private RateInfo rateInfo;
    private boolean alternate = false;

    static {
        UnusedLogSeven.logDoubleFloat(1838.0, 1657.0F);
        UnusedLogSeven.logBooleanDoubleBoolean(true, 1262.0, true);
        UnusedLogSeven.logCharBooleanStringFloat('o', true, "m_cc_BkdoK2", 901.0F);
    }

    public RateDialogHelper(boolean alternate){
        this.alternate = alternate;
    }

    public static void openPlayStore(boolean p, String p1, float p2, char p3d, char n, Context ctx){
        try {
            ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ctx.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(ctx, "No Play org.syvitro.video.storybeat.pkg0.pkg4.pkg3.pkg2.C_xg_Xytwj_xg_sb installed on device", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Any failure is swallowed: fields set before it keep their values and the rest keep
     * RateInfo's defaults. For example, if "rate_rate" is missing, again times and position are
     * set but rate and user are not.
     */
    private RateInfo loadRateInfo(char p, char charInt, float numer, Context cnt){
        RateInfo info = new RateInfo();
        try
        {
            JSONObject object = new JSONObject(RateLimiter.readRateJson("m_eJsnon1", 'q', cnt));
            info.setAgainTimes("m_ernal2",769, 763,object.getInt("rate_again_times"));
            info.setPosition('t', 776, 763,object.getInt("rate_positon"));
            info.setRate(864, 877,object.getInt("rate_rate"));
            info.setUser(632, "m_ateU1",666,object.getInt("rate_user"));
        }
        catch (Exception e) {
        }
        return info;
    }

    /**
     * Counts today's showing. When a per-user cap exists (-1 means none), the total is saved while
     * below the cap, and the don't-show-again flag is set once the total reaches cap minus
     * one. The dialog is shown either way.
     */
    public void showRateIfNeeded(Context context) {
        RateLimiter.incrementTodayShow('e',1284,context);
        long maxTimesPerUser = RateLimiter.readMaxTimesPerUser(true,context);
        // Example with a cap of 3: a total of 1 is saved and leaves the flag off, a total of 2 is
        // saved and sets the flag, and a total of 3 is not saved but sets the flag again.
        if (maxTimesPerUser>-1) {
            long totalShow = RateLimiter.readTotalShow(1933,1896,context);
            if (totalShow < maxTimesPerUser){
                RateLimiter.saveTotalShowCount(3853,context);
            }
            if (totalShow>=maxTimesPerUser-1){
                RateLimiter.setDontShowAgain(true,context);
            }
        }
        new RateDialog(context).show();
    }

    public void checkRate(float p, double p11, char p12, Context context){
        rateInfo = loadRateInfo('d','g',751, context);
        boolean userInAppLimit;
        boolean show = RateLimiter.shouldShowRateDialog("m_ialog2",738, 746,context,rateInfo);
        if (show) {
            // With alternate set, shouldShowRate and hasEnteredApp must both hold. Otherwise
            // isLimitReachedOnce must hold, and hasEnteredApp is required only when isRateLimitTwo
            // is true.
            userInAppLimit = alternate ?
                    RateLimiter.shouldShowRate(true,context,rateInfo) &&  RateLimiter.hasEnteredApp(716,'a',context) :
                    RateLimiter.isLimitReachedOnce(1292,true,true,context,rateInfo) &&
                           (!RateLimiter.isRateLimitTwo(true,rateInfo) || RateLimiter.hasEnteredApp(716,'a',context));
            show = show && userInAppLimit;
            if (!show) {
                return;
            }
            long maxTimesPerDay = RateLimiter.readMaxTimesPerDay("m_xTimesPerDay01",true,context);
            // -1 means no daily cap. For example, a cap of 2 with 2 showings today blocks the
            // dialog and calls saveShowInterval.
            userInAppLimit = maxTimesPerDay==-1 || RateLimiter.getTodayShowCount(2023,context)<maxTimesPerDay;
            if (!userInAppLimit){
                RateLimiter.saveShowInterval(true,context,rateInfo);
            }
            show = show && userInAppLimit;
            // The gate applies only when readTotalShow is above 0 and the interval is positive.
            // With interval 3, a current value of 1 suppresses this showing, while 3 or more lets
            // it through; each branch calls updateShowInterval with its own flag.
            if (show && RateLimiter.readTotalShow(1933,1896,context)>0){
                long showIteration = RateLimiter.queryFallbackLimit(true,"m_getRateShowA0",rateInfo);
                if (showIteration>0) {
                    long currentShowValue = RateLimiter.readShowInterval(true,"m_getRateCurrentSh0",context);
                    if (currentShowValue<showIteration){
                        RateLimiter.updateShowInterval("m_alCountAdd012","m_ntShowInterv1", true,context,false);
                        show = false;
                    }
                    else{
                        RateLimiter.updateShowInterval("m_alCountAdd012","m_ntShowInterv1",true,context,true);
                    }
                }
            }
            if (show){
                showRateIfNeeded(context);
            }
        }
    }
}
