/*
 * Starts MainActivity from the owning TermsActivity and then finishes that activity, incrementing
 * opCount after each step.
 */
package org.syvitro.video.storybeat;

import android.app.Activity;
import android.content.Intent;

import org.syvitro.video.storybeat.editor.MainActivity;

class LaunchActivityTask implements Runnable
  {
    final DelayedLaunchTask parent;

    LaunchActivityTask(DelayedLaunchTask paramDelayedLaunchTask)
    {
      parent = paramDelayedLaunchTask;
    }

    public void run()
    {
    	Activity activity = parent.owner;
    	activity.startActivity(new Intent(activity, MainActivity.class));
    	TermsActivity.opCount += 1;
    	parent.owner.finish();
    	TermsActivity.opCount += 1;
    }
  }
