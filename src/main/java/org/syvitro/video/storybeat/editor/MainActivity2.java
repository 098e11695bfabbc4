/*
 * Shows one layout and gives a FinishClickListener, built with this activity, to one view in it.
 */
package org.syvitro.video.storybeat.editor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.syvitro.video.storybeat.imageselector.R;

public class MainActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_xg_rzyn_wjx);
        findViewById(R.id.i_xg_sp_ffj).setOnClickListener(new FinishClickListener(this));
    }
}
