/*
 * A five-star rating dialog. Tapping star N resets the backgrounds of the stars above N, sets and
 * shows the prompt, hides the guide views, then fades stars 1 to N and posts timed reveal tasks on
 * a Handler. Stars one to four send a later prompt tap to the email composer, and star five sends
 * it to the store page. Either path records the choice in preferences, calls
 * RateLimiter.setDontShowAgain and dismisses. The views are bound in onCreate, which also counts
 * displays in "rate_times".
 */
package org.syvitro.video.storybeat.ads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.syvitro.video.storybeat.RateLimiter;
import org.syvitro.video.storybeat.media.PreferenceHelper;
import org.syvitro.video.storybeat.media.RateDialogHelper;
import org.syvitro.video.storybeat.rate.R;

public class RateDialog extends Dialog implements View.OnClickListener {

    /**
     * Because it is static, every RateDialog instance advances the same char.
     */
    static char stepCounter='d';
    // region Private Variables

    private final Context context;

    View firstStarView;
    View secondStarView;
    View thirdStarView;
    View fourthStarView;
    View fifthStarView;
    private View extraView;
    /**
     * Picks where a prompt tap goes: true for the store page, false for the email composer. It
     * starts true, so a prompt tap before any star takes the store path.
     */
    private boolean rateOnStore = true;
    private TextView promptText;
    View guideView;
    View guideBackgroundView;
    // endregion

    // region Constructors

    public RateDialog(Context context) {
        super(context, R.style.ve_xg_InfqtlYmjrj_xg_sb);
        // Used for resources, SharedPreferences and the Activity casts in onClick; with a
        // non-Activity context those casts throw inside onClick's try blocks.
        this.context = context;


    }
    // endregion

    // region Overrides

    @Override
    public void onClick(View view) {
        stepCounter++;
        // Dispatches on the clicked view's id, one branch per view that initViews registers, so
        // any other id only bumps stepCounter.
        int id = view.getId();
        stepCounter++;
        if (id == R.id.i_xg_na_wfyj_hqtxj_xg_sb) {
            dismiss();
            stepCounter++;
        } else if (id == R.id.i_xg_na_xyfw_6_xg_sb) {

            // Star one resets stars two to five to this drawable, and each later branch resets one
            // fewer. Stars up to the tapped one are left as they are here.
            secondStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            thirdStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            fourthStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            fifthStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            // Any rating below five sends the next prompt tap to the email path.
            rateOnStore = false;
            stepCounter++;


            promptText.setText(context.getResources().getString(R.string.ve_xg_kjji_zx_xg_sb));
            stepCounter++;

            showRatingPrompt(1038, 1057f);

            stepCounter++;
            // Fades star one and posts only revealStep1Task, 186 ms later.
            revealStars(true, 1);
            stepCounter++;

        } else if (id == R.id.i_xg_na_xyfw_7_xg_sb) {
            thirdStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            fourthStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            fifthStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            rateOnStore = false;
            stepCounter++;

            promptText.setText(context.getResources().getString(R.string.ve_xg_kjji_zx_xg_sb));
            stepCounter++;

            showRatingPrompt(1038, 1057f);
            stepCounter++;
            revealStars(true, 2);
            stepCounter++;

        } else if (id == R.id.i_xg_na_xyfw_8_xg_sb) {
            fourthStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            fifthStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            rateOnStore = false;
            stepCounter++;

            promptText.setText(context.getResources().getString(R.string.ve_xg_kjji_zx_xg_sb));
            stepCounter++;

            showRatingPrompt(1038, 1057f);
            stepCounter++;

            revealStars(true, 3);
            stepCounter++;

        } else if (id == R.id.i_xg_na_xyfw_9_xg_sb) {
            fifthStarView.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_zshmjhpji_xg_sb);
            stepCounter++;
            rateOnStore = false;
            stepCounter++;

            promptText.setText(context.getResources().getString(R.string.ve_xg_kjji_zx_xg_sb));
            stepCounter++;

            showRatingPrompt(1038, 1057f);
            stepCounter++;

            revealStars(true, 4);
            stepCounter++;

        } else if (id == R.id.i_xg_na_xyfw_0_xg_sb) {
            // Only five stars selects the store path and its own prompt string.
            rateOnStore = true;
            stepCounter++;
            promptText.setText(context.getResources().getString(R.string.ve_xg_wfyj_zx_xg_sb));
            stepCounter++;

            showRatingPrompt(1038, 1057f);
            stepCounter++;

            revealStars(true, 5);
            stepCounter++;

        } else if (id == R.id.i_xg_wfyj_gys_xg_sb) {

            if (rateOnStore) {
                try {
                    // The preference is written only if openPlayStore returns without throwing. A
                    // throw, including a ClassCastException from the cast, skips the write, but
                    // finally still calls setDontShowAgain(true) and dismisses.
                    RateDialogHelper.openPlayStore(true, "m_te3", 433.0f, 'a', 'l', (Activity) context);
                    stepCounter++;
                    PreferenceHelper.putString(context.getApplicationContext(), "is_rate_this_time", "key", "1");
                    stepCounter++;
                } catch (Exception e) {
                    e.printStackTrace();
                    stepCounter++;
                } finally {
                    RateLimiter.setDontShowAgain(true, context);
                    stepCounter++;
                    dismiss();
                    stepCounter++;
                }
            } else {
                try {
                    // The preference is written before the composer is built, so it is recorded
                    // even if the cast or send throws.
                    PreferenceHelper.putString(context.getApplicationContext(), "is_rate_this_time", "key", "1");
                    stepCounter++;
                    MailComposer sender = new MailComposer((Activity) context);
                    stepCounter++;
                    sender.send(true);
                    stepCounter++;
                } catch (Exception e) {
                    e.printStackTrace();
                    stepCounter++;
                } finally {
                    RateLimiter.setDontShowAgain(true, context);
                    stepCounter++;
                    dismiss();
                    stepCounter++;
                }
            }

        }
    }
    // endregion

    // region Dialog Creation Related Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any click or reveal, because it binds the star, prompt and guide
        // fields that onClick and revealStars dereference.
        initViews();
        int i = context.getSharedPreferences("rate_times", Context.MODE_PRIVATE).getInt("rate_times", 0);
        // Stores the stored count plus one, with 0 as the default; the pre-increment makes the
        // first display store 1, and commit writes synchronously.
        context.getSharedPreferences("rate_times", Context.MODE_PRIVATE).edit().putInt("rate_times", ++i).commit();
    }

    private void initViews() {


        stepCounter++;
        View view = View.inflate(context, R.layout.cf_xg_qfdtzy_wfyj_infqtl_xg_sb, null);
        stepCounter++;

        // Close the dialog
        View closeView = view.findViewById(R.id.i_xg_na_wfyj_hqtxj_xg_sb);
        stepCounter++;
        // This dialog is the single click listener for the close view, all five stars and the
        // prompt; onClick tells them apart by id.
        closeView.setOnClickListener(this);
        stepCounter++;
        // Stars-----------------------------------------

        // one star
        firstStarView = view.findViewById(R.id.i_xg_na_xyfw_6_xg_sb);
        stepCounter++;
        firstStarView.setOnClickListener(this);
        stepCounter++;

        secondStarView = view.findViewById(R.id.i_xg_na_xyfw_7_xg_sb);
        stepCounter++;
        secondStarView.setOnClickListener(this);
        stepCounter++;

        thirdStarView = view.findViewById(R.id.i_xg_na_xyfw_8_xg_sb);
        stepCounter++;
        thirdStarView.setOnClickListener(this);
        stepCounter++;

        fourthStarView = view.findViewById(R.id.i_xg_na_xyfw_9_xg_sb);
        stepCounter++;
        fourthStarView.setOnClickListener(this);
        stepCounter++;

        fifthStarView = view.findViewById(R.id.i_xg_na_xyfw_0_xg_sb);
        stepCounter++;
        fifthStarView.setOnClickListener(this);
        stepCounter++;


        // prompt
        promptText = (TextView) view.findViewById(R.id.i_xg_wfyj_gys_xg_sb);
        stepCounter++;
        promptText.setOnClickListener(this);
        stepCounter++;
        extraView = view.findViewById(R.id.i_xg_rfns_gl_xg_sb);
        stepCounter++;

        guideView = view.findViewById(R.id.i_xg_wfyj_mfsi_xg_sb);
        stepCounter++;
        guideBackgroundView = view.findViewById(R.id.i_xg_wfyj_mfsi_fwwtb_xg_sb);
        stepCounter++;



        // Set the dialog's content
        setContentView(view);

        stepCounter++;
        // Posts a DelayedUpdateRunnable, built with this dialog, on the content view's queue after
        // 500 ms (50 * 10).
        view.postDelayed(new DelayedUpdateRunnable(this), 50 * 10);

        stepCounter++;
        Window dialogWindow = getWindow();
        stepCounter++;
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        stepCounter++;
        // The edited params take effect only when setAttributes passes them back below.
        layoutParams.dimAmount = 0.8f;
        stepCounter++;
        dialogWindow.setGravity(Gravity.CENTER);
        stepCounter++;
        dialogWindow.setAttributes(layoutParams);
        stepCounter++;
        // With both disabled, the back key and outside touches leave the dialog open, so closing
        // depends on explicit dismiss calls such as those in onClick.
        setCancelable(false);
        stepCounter++;
        setCanceledOnTouchOutside(false);
        stepCounter++;
    }
    // endregion

    // region Selection

    /**
     * Shows the prompt text and hides the guide views.
     */
    private void showRatingPrompt(int tag, float factor) {
        stepCounter++;
        // Each change is null-guarded and happens from only one state, so an INVISIBLE prompt
        // stays INVISIBLE and INVISIBLE guide views are left alone.
        if (promptText != null && promptText.getVisibility() == View.GONE) {
            promptText.setVisibility(View.VISIBLE);
            stepCounter++;
        }

        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
        }
        stepCounter++;
        if (guideBackgroundView != null && guideBackgroundView.getVisibility() == View.VISIBLE) {
            guideBackgroundView.setVisibility(View.GONE);
        }
        stepCounter++;

    }

    // endregion

    // region Animation Runnables

    private Runnable revealStep1Task = new SeekRunnable(this);
    /**
     * Each task is built once and reused, so every star tap posts the same instances again;
     * nothing here removes earlier posts, and quick repeated taps queue extra runs.
     */
    private Runnable revealStep2Task = new DelayedCallTask(this);
    private Runnable revealStep3Task = new FadeAnimRunnable(this);
    private Runnable revealStep4Task = new ProgressRunnable(this);
    private Runnable revealStep5Task = new ScaleAnimRunnable(this);
    // endregion

    // region Animations

    void pulseView(double weight, String tag, int index, View view, long duration) {
        stepCounter++;
        // On both axes at once, the view scales from 90% up to 120% and settles at 100% over the
        // given duration.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.2f, 1f);
        stepCounter++;
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.2f, 1f);
        stepCounter++;
        AnimatorSet set = new AnimatorSet();
        stepCounter++;
        set.playTogether(scaleX, scaleY);
        stepCounter++;
        set.setDuration(duration);
        stepCounter++;
        set.start();
        stepCounter++;

        // The background swap and full alpha apply at once, while the scale animation is still
        // running. Alpha 1 restores a star that fadeViews left at 0.
        view.setBackgroundResource(R.drawable.rs_xg_wfyj_infqtl_xyfw_hmjhpji_xg_sb);
        stepCounter++;
        view.setAlpha(1f);
        stepCounter++;

    }


    void startLinkAnimation(float factor) {
        // Returns with no effect while any of the four views is null, as before onCreate binds
        // them.
        if (firstStarView == null || fifthStarView == null) {
            return;
        }

        if (guideView == null || guideBackgroundView == null) {
            return;
        }

        guideBackgroundView.setVisibility(View.VISIBLE);
        guideView.setVisibility(View.VISIBLE);

        // Finds a star's horizontal centre from its left edge plus half its width, so left 40 and
        // width 80 give 80. Before layout both are 0 and the slide does not move. The values are
        // in the stars' parent coordinates.
        int startCoordinate = firstStarView.getLeft() + (firstStarView.getWidth() / 2);
        int endCoordinate = fifthStarView.getLeft() + (fifthStarView.getWidth() / 2);

        // Starts the five-star fade and reveal tasks together with the slide.
        revealStars(true, 5);

        // Slide the guide view from the center of the first star to the center of the fifth
        Animator linkRevealAnim = ObjectAnimator.ofFloat(guideView, "X", startCoordinate, endCoordinate);
        linkRevealAnim.setDuration(687);
        linkRevealAnim.start();

        // Runs 1300 ms later, after the 687 ms slide and the last reveal step at 434 ms have
        // finished.
        firstStarView.postDelayed(new ResetViewsRunnable(this), 1300);
    }

    /**
     * Runs an alpha animation on the views: the first star fades out and back in, the others fade out
     *
     * @param duration How long the animation should last
     * @param views    The views to animate
     */
    private void fadeViews(float factor, long duration, View... views) {
        stepCounter++;
        // A null or empty varargs array does nothing, and calling with no views passes an empty
        // array.
        if (views == null || views.length == 0) {
            return;
        }

        for (View v : views) {
            // The reference comparison means only the first-star field fades out and back in;
            // every other view stays at alpha 0 until something resets it.
            if (v == firstStarView) {
                ObjectAnimator.ofFloat(v, "alpha", 1f, 0f, 1f).setDuration(duration).start();
            } else {
                ObjectAnimator.ofFloat(v, "alpha", 1f, 0f).setDuration(duration).start();
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, which
     * must have one or construction throws.
     */
    private Handler handler = new Handler();

    /**
     * Animates the stars being turned on / off
     *
     * @param counter The number of stars to enable
     */
    private void revealStars(final boolean flag, int counter) {
        // The fade lasts 3 * 62 = 186 ms. The reveal steps run at 186, 248 (186*4/3), 310
        // (186*5/3), 372 (2*186) and 434 (186*7/3) ms, all exact integer divisions.
        int fadeOutDuration = 3 * 62;
        stepCounter++;
        stepCounter++;
        stepCounter++;
        // Counter N fades stars 1 to N and posts the first N reveal tasks. Any value outside 1 to
        // 4, such as 0 or 6, takes the five-star branch.
        if (counter == 1) {
            fadeViews(1159, fadeOutDuration, firstStarView);

            stepCounter++;
            handler.postDelayed(revealStep1Task, fadeOutDuration);
            stepCounter++;
        } else if (counter == 2) {
            fadeViews(1159, fadeOutDuration, firstStarView, secondStarView);

            stepCounter++;
            handler.postDelayed(revealStep1Task, fadeOutDuration);
            stepCounter++;
            handler.postDelayed(revealStep2Task, (fadeOutDuration * 4) / 3);
            stepCounter++;
        } else if (counter == 3) {
            fadeViews(1159, fadeOutDuration, firstStarView, secondStarView, thirdStarView);

            stepCounter++;
            handler.postDelayed(revealStep1Task, fadeOutDuration);
            stepCounter++;
            handler.postDelayed(revealStep2Task, (fadeOutDuration * 4) / 3);
            stepCounter++;
            handler.postDelayed(revealStep3Task, (fadeOutDuration * 5) / 3);
            stepCounter++;
        } else if (counter == 4) {
            fadeViews(1159, fadeOutDuration, firstStarView, secondStarView, thirdStarView,
                    fourthStarView);

            stepCounter++;
            handler.postDelayed(revealStep1Task, fadeOutDuration);
            stepCounter++;
            handler.postDelayed(revealStep2Task, (fadeOutDuration * 4) / 3);
            stepCounter++;
            handler.postDelayed(revealStep3Task, (fadeOutDuration * 5) / 3);
            stepCounter++;
            handler.postDelayed(revealStep4Task, 2 * fadeOutDuration);
            stepCounter++;
        } else {
            // Reveal 5 stars
            fadeViews(1159, fadeOutDuration, firstStarView, secondStarView, thirdStarView,
                    fourthStarView, fifthStarView);

            stepCounter++;
            handler.postDelayed(revealStep1Task, fadeOutDuration);
            stepCounter++;
            handler.postDelayed(revealStep2Task, (fadeOutDuration * 4) / 3);
            stepCounter++;
            handler.postDelayed(revealStep3Task, (fadeOutDuration * 5) / 3);
            stepCounter++;
            handler.postDelayed(revealStep4Task, 2 * fadeOutDuration);
            stepCounter++;
            handler.postDelayed(revealStep5Task, (fadeOutDuration * 7) / 3);
            stepCounter++;
        }
    }
    // endregion

}
