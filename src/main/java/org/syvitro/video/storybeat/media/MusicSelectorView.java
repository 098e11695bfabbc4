/*
 * Hosts a horizontal track list with save and cancel buttons and reports the user's choice to a
 * SelectionListener: true for save and false for cancel. Setup inflates the layout, attaches a
 * MusicAdapter, sends an encrypted request through MusicApi whose reply goes to
 * MusicResponseCallback, and runs a one-time folder cleanup on a background executor. The public
 * methods forward selection, scrolling and spinning to the adapter and do nothing while it is
 * null.
 */
package org.syvitro.video.storybeat.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.json.JSONObject;

import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.ads.MusicApi;
import org.syvitro.video.storybeat.ads.TrackInfo;
import org.syvitro.video.storybeat.player.AsyncExecutors;
import org.syvitro.video.storybeat.player.HttpClientProvider;

public class MusicSelectorView extends FrameLayout {

    /**
     * Called with true from the save button and with false from the cancel button.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean selected);
    }

    /**
     * May be null; both buttons check it before calling.
     */
    SelectionListener listener;
    MusicAdapter adapter;
    private RecyclerView recyclerView;


    public MusicSelectorView(Context context) {
        super(context);
        this.setupViews(context);
    }

    public MusicSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupViews(context);
    }

    public MusicSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupViews(context);
    }

    public void release() {
        if(this.adapter != null) {
            this.adapter.stopSpinning();
        }

    }

    public void reset() {
        if(this.adapter != null) {
            this.adapter.startSpinning();
        }

    }

    /**
     * Replaces any earlier listener; passing null silences both buttons.
     */
    public void setListener(boolean enabled, SelectionListener listener) {
        this.listener = listener;
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_audio_selector, this, true);
        recyclerView = findViewById(R.id.audio_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so tracks scroll sideways.
        linearLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new MusicAdapter(context,-1);
        recyclerView.setAdapter(this.adapter);
        findViewById(R.id.btn_save).setOnClickListener(saveClick());
        findViewById(R.id.btn_cancel).setOnClickListener(cancelClick());
        // A click listener that does nothing still makes the view clickable, so taps on empty
        // space are consumed here instead of reaching views underneath.
        this.setOnClickListener(click());

        reportUsage("m_a012", 534, 'e');
        // The cleanup does preference and file I/O, so it runs off the UI thread.
        AsyncExecutors.getExecutor().execute(new Runnable() {
            public void run() {
                scanMusicFolder(0.0F, -1);
            }
        });
    }

    public void updateLayout(float factor, int index, int position) {
        if(this.adapter != null) {
            this.adapter.selectPositionDefault(805.0F, 876, position);
        }

    }

    public void updateLayoutAnimated(float factor, int index, int position, boolean animate) {
        if(this.adapter != null) {
            this.adapter.selectPosition(805.0F, 876, position, animate);
        }

    }

    public void bindListener(boolean enabled, float factor, int index, MusicAdapter.ItemListener itemListener) {
        if(this.adapter != null) {
            this.adapter.setListener(1189.0F, "m_cyclerView1", 1280.0D, itemListener);
        }

    }

    public TrackInfo getItemAt(boolean enabled, double factor, int position) {
        return this.adapter != null?this.adapter.getItem(true, 572.0D, position):null;
    }

    /**
     * Selects the track in the adapter, and scrolls only when the track is not null and the
     * adapter reports a non-negative position.
     */
    public void scrollToItem(TrackInfo track) {
        if(this.adapter != null) {
            int position = this.adapter.selectItem(track);
            if(this.recyclerView != null && track != null && position >= 0) {
                this.recyclerView.scrollToPosition(position);
            }
        }

    }

    /**
     * Deletes depth first: a file is deleted directly, while a directory's children are removed
     * before the directory itself, because File.delete fails on a directory that is not empty. An
     * empty path or missing file does nothing, and any exception is logged and stops the walk at
     * that point.
     */
    protected void deleteRecursively(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if(file.exists()) {
                    if(file.isFile()) {
                        file.delete();
                    } else if(file.isDirectory()) {
                        String[] children = file.list();

                        for (String child : children) {
                            this.deleteRecursively(file.getAbsolutePath() + File.separator + child);
                        }

                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The cleanup runs once per install, because the music_ff preference is empty only on the
     * first run. The flag is written before the song directory is deleted, so a failed delete is
     * not retried later.
     */
    void scanMusicFolder(float factor, int index) {
        try {

            Context context = this.getContext();
            String flag = PreferenceHelper.getValue(context, "storybeat", "music_ff");
            if (TextUtils.isEmpty(flag)) {
                if (context != null) {
                    PreferenceHelper.putValue(context, "storybeat", "music_ff", "music_ff");
                    File songDir =  new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.picsjoin/" + context.getPackageName() + "/song/");
                    if (songDir.exists()) {
                        this.deleteRecursively(songDir.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a JSON body holding statue 2 and the package name to fetchGroupAudioNews, encrypted by
     * RsaEncryptor with the embedded public key; MusicResponseCallback handles the reply
     * asynchronously. If building the Retrofit client fails, musicApi stays null and nothing is
     * sent.
     */
    private void reportUsage(String tag, int code, char marker) {
        MusicApi musicApi = null;
        try {
            musicApi = HttpClientProvider.getInstance(this.getContext()).getRetrofit("m_etrofit01", true).create(MusicApi.class);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            if (musicApi != null) {
                JSONObject json = new JSONObject();
                json.put("statue", 2);
                json.put("package", "org.syvitro.video.storybeat");
                musicApi.fetchGroupAudioNews(RsaEncryptor.
                        encrypt(json.toString(), "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAto4URLiN/OkTVcD1XNF8\nZ7Guj0TP6ZhsWb3qr9ycv6ZG4ZUI/781SmzKqJLYlb2xAXJj+6wqkiqwLWE/VYlI\n+42G3o466iZt2KCfu/ce+OAeJYbAcFUzkZFGnH+VorZ63YMWx6SHIpJHKYsFdCcg\nwcbPlXkOL37/f9VrzcD1DJAMPAFn7kMRWbWKqCzQskJzi3KyJmcnydbuP8bvXs4/\nYSKqTg0kH12aWZbeNVTGhNli7raOONeN4LTYcgaihER1Rkp0a1gb86bfoco2c3IA\njPp8D9NMeR8t7IRoy70Fhn9H2oJZ3o6RSMCiaSNokK+XYyxTUbdZfxwdy8l9P2CB\n1QIDAQAB")).enqueue(new MusicResponseCallback(this));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }
    /**
     * Save reports true to the listener; cancel, below, reports false.
     */
    private View.OnClickListener saveClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectionChanged(true);
                }
            }
        };
    }

    private View.OnClickListener click() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    private View.OnClickListener cancelClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectionChanged(false);
                }
            }

        };
    }


}
