/*
 * A screen that shows the word Version followed by the app's versionName and closes on click.
 * getAppVersion returns an empty string when the name is null or empty or the package lookup
 * fails, logging the exception in the last case.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.editor.Marker;

public class VersionActivity extends AppCompatActivity implements View.OnClickListener, Marker {
  public VersionActivity() {

  }

  public static String getAppVersion(Context context) {
    String string = "";
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      string = pInfo.versionName;
      if (string != null && string.length() > 0)
        return string;
      else
        string = "";
    } catch (Exception ex) {
      Log.e("VersionInfo", "Exception", ex);
    }
    return string;
  }

  @Override
  public void onClick(View view) {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must contain both ids below; the click target is wired to this activity, whose
    // onClick finishes it whatever view was clicked.
    setContentView(2131427371);
    TextView versionText = (TextView) findViewById(R.id.i_xg_FSSJWBN_xg_sb);
    versionText.setText("Version " + getAppVersion(this));
    findViewById(R.id.i_xg_UGTAuqt_xg_sb).setOnClickListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
