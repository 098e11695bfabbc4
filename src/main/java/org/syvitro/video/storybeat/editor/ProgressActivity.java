/*
 * Full-screen, title-less FragmentActivity that shows a ProgressDialogFragment with the text
 * "Process..." under the fragment tag "process" and removes it again, keeping the current fragment
 * in progressDialog. showProgress first removes any fragment it still holds and then builds a new
 * one that receives progressStep. Only dismissDialog sets progressStep, so a dismissDialog call
 * decides the step the next dialog gets. The removal paths differ in how they commit: showProgress
 * and dismissDialog use commit, while dismissDialogSafely dismisses first and then uses
 * commitAllowingStateLoss. Each catches and ignores every exception.
 */
package org.syvitro.video.storybeat.editor;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import org.syvitro.video.storybeat.media.ProgressDialogFragment;

public class ProgressActivity extends FragmentActivity {
   /**
    * Static, so every instance of this class and of any subclass writes the same three values.
    */
   private static float tickCount = 625.0F;
   private static String tagName = "m_aqj";
   private static boolean toggleFlag = true;
   /**
    * The single fragment this activity shows; each removal path sets it to null once its
    * transaction has been committed.
    */
   protected ProgressDialogFragment progressDialog;
   /**
    * Starts at 0; dismissDialog stores its step here and the next fragment built by showProgress
    * receives it through setIndex.
    */
   private int progressStep = 0;

   public void showProgress(float unusedFloat, int unusedInt) {
      ++tickCount;
      tagName = null;
      ++tickCount;
      toggleFlag = !toggleFlag;
      ++tickCount;
      tagName = null;
      ++tickCount;

      try {
         // A held fragment is removed before a new one is made, so a repeated call replaces the
         // dialog instead of adding a second one.
         if(this.progressDialog != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
            if(transaction != null) {
               // Because the removal is added to the back stack, popping the back stack would
               // reverse it and put the fragment back.
               transaction.remove(this.progressDialog);
               ++tickCount;
               tagName = null;
               ++tickCount;
               toggleFlag = !toggleFlag;
               ++tickCount;
               tagName = null;
               ++tickCount;
               transaction.addToBackStack(null);
               ++tickCount;
               tagName = null;
               ++tickCount;
               toggleFlag = !toggleFlag;
               ++tickCount;
               tagName = null;
               ++tickCount;
               transaction.commit();
               ++tickCount;
               tagName = null;
               ++tickCount;
               toggleFlag = !toggleFlag;
               ++tickCount;
               tagName = null;
               ++tickCount;
            }

            // Cleared even when beginTransaction returned null, so the block below runs on every
            // path that gets here.
            this.progressDialog = null;
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
         }

         // This check is true on every path that reaches it, so each call that gets this far shows
         // a newly built fragment.
         if(this.progressDialog == null) {
            this.progressDialog = new ProgressDialogFragment();
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
            // progressStep is the only non-constant argument passed to setIndex.
            this.progressDialog.setIndex(720, 794.0D, "m_setPr0", this.progressStep);
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
            Bundle arguments = new Bundle();
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
            // The message is set as the "text" argument while the fragment is still new, before
            // show attaches it.
            arguments.putString("text", "Process...");
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
            this.progressDialog.setArguments(arguments);
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
         }

         // show commits its own transaction adding the fragment under the tag "process". If it
         // throws, for example with IllegalStateException after the state has been saved, the
         // empty catch swallows the exception and progressDialog keeps pointing at the new
         // fragment.
         this.progressDialog.show(this.getSupportFragmentManager(), "process");
         ++tickCount;
         tagName = null;
         ++tickCount;
         toggleFlag = !toggleFlag;
         ++tickCount;
         tagName = null;
         ++tickCount;
      } catch (Exception e) {
      }

   }

   public void dismissDialog(float unusedFloat, int step) {
      // Stored before the null check, so the step is kept even when no dialog is showing.
      this.progressStep = step;

      try {
         if(this.progressDialog != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            if(transaction != null) {
               transaction.remove(this.progressDialog);
               transaction.addToBackStack(null);
               // A plain commit throws IllegalStateException after the activity state has been
               // saved; the catch then skips the line below, so progressDialog keeps the fragment
               // and the next showProgress tries to remove it again.
               transaction.commit();
            }

            this.progressDialog = null;
         }
      } catch (Exception e) {
      }

   }

   /**
    * dismissAllowingStateLoss closes the dialog even after the state has been saved, and then the
    * same removal as in dismissDialog runs, committed allowing state loss. Exceptions are ignored.
    */
   public void dismissDialogSafely(int unusedInt, String unusedString, double unusedDouble) {
      ++tickCount;
      tagName = null;
      ++tickCount;
      toggleFlag = !toggleFlag;
      ++tickCount;
      tagName = null;
      ++tickCount;

      try {
         if(this.progressDialog != null) {
            this.progressDialog.dismissAllowingStateLoss();
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
            if(this.progressDialog != null && transaction != null) {
               transaction.remove(this.progressDialog);
               ++tickCount;
               tagName = null;
               ++tickCount;
               toggleFlag = !toggleFlag;
               ++tickCount;
               tagName = null;
               ++tickCount;
               transaction.addToBackStack(null);
               ++tickCount;
               tagName = null;
               ++tickCount;
               toggleFlag = !toggleFlag;
               ++tickCount;
               tagName = null;
               ++tickCount;
               transaction.commitAllowingStateLoss();
               ++tickCount;
               tagName = null;
               ++tickCount;
               toggleFlag = !toggleFlag;
               ++tickCount;
               tagName = null;
               ++tickCount;
            }

            // Cleared only after the dismissal and the removal have both been committed, so an
            // exception before this point leaves the reference in place.
            this.progressDialog = null;
            ++tickCount;
            tagName = null;
            ++tickCount;
            toggleFlag = !toggleFlag;
            ++tickCount;
            tagName = null;
            ++tickCount;
         }
      } catch (Exception e) {
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ++tickCount;
      tagName = null;
      ++tickCount;
      toggleFlag = !toggleFlag;
      ++tickCount;
      tagName = null;
      ++tickCount;
      // FEATURE_NO_TITLE must be requested before any content view is set.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      ++tickCount;
      tagName = null;
      ++tickCount;
      toggleFlag = !toggleFlag;
      ++tickCount;
      tagName = null;
      ++tickCount;
      // FLAG_FULLSCREEN hides the status bar.
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      ++tickCount;
      tagName = null;
      ++tickCount;
      toggleFlag = !toggleFlag;
      ++tickCount;
      tagName = null;
      ++tickCount;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      ++tickCount;
      tagName = null;
      ++tickCount;
      toggleFlag = !toggleFlag;
      ++tickCount;
      tagName = null;
      ++tickCount;
      // Key code 4 finishes the activity; the method returns false for this key and every other,
      // so the event is reported as not consumed.
      if(keyCode == 4) {
         this.finish();
         ++tickCount;
         tagName = null;
         ++tickCount;
         toggleFlag = !toggleFlag;
         ++tickCount;
         tagName = null;
         ++tickCount;
      }

      return false;
   }
}
