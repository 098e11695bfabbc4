// Stand-in for the external ringdroid music editor, which no registry serves: a small working
// replacement written from the app's calls. It is started with the extra "FileName" (an audio file
// path), shows the file's name and length, lets the user set a start and an end, and on "OK"
// returns result 4369 with the floats "StartTimeS" and "EndTimeS" (seconds).
package com.ringdroid;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

public class MusicEditActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    public static final int RESULT_CUT = 4369;
    /** Both bars move in steps of a tenth of a second. */
    private static final int STEP_MS = 100;

    private int durationMs;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView rangeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileName = getIntent().getStringExtra("FileName");
        durationMs = readDurationMs(fileName);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText((fileName == null ? "" : new File(fileName).getName()) + "\nLength: " + format(durationMs));
        root.addView(title);
        startBar = new SeekBar(this);
        endBar = new SeekBar(this);
        startBar.setMax(durationMs / STEP_MS);
        endBar.setMax(durationMs / STEP_MS);
        endBar.setProgress(durationMs / STEP_MS);
        startBar.setOnSeekBarChangeListener(this);
        endBar.setOnSeekBarChangeListener(this);
        TextView startLabel = new TextView(this);
        startLabel.setText("Start");
        root.addView(startLabel);
        root.addView(startBar);
        TextView endLabel = new TextView(this);
        endLabel.setText("End");
        root.addView(endLabel);
        root.addView(endBar);
        rangeText = new TextView(this);
        root.addView(rangeText);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("StartTimeS", getStartMs() / 1000f);
                data.putExtra("EndTimeS", getEndMs() / 1000f);
                setResult(RESULT_CUT, data);
                finish();
            }
        });
        root.addView(ok);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
        showRange();
    }

    public int getStartMs() {
        return startBar.getProgress() * STEP_MS;
    }

    public int getEndMs() {
        return endBar.getProgress() * STEP_MS;
    }

    /** Sets both ends in milliseconds; the end never falls before the start. */
    public void setRange(int startMs, int endMs) {
        startBar.setProgress(startMs / STEP_MS);
        endBar.setProgress(endMs / STEP_MS);
    }

    public int getDurationMs() {
        return durationMs;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == startBar && progress > endBar.getProgress()) {
            endBar.setProgress(progress);
        } else if (seekBar == endBar && progress < startBar.getProgress()) {
            startBar.setProgress(progress);
        }
        showRange();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void showRange() {
        if (rangeText != null) {
            rangeText.setText(format(getStartMs()) + " - " + format(getEndMs()));
        }
    }

    private static int readDurationMs(String path) {
        if (path == null || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static String format(int ms) {
        return String.format(Locale.US, "%d:%02d.%d", ms / 60000, (ms / 1000) % 60, (ms / 100) % 10);
    }
}
