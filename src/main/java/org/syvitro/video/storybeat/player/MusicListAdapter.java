/*
 * Shows audio rows from a cursor with MediaStore audio columns in a RecyclerView and drives a
 * download for each row. getItem builds a TrackInfo for a row the first time it is read and caches
 * it by position. startDownload marks the track as downloading and starts a service with the url,
 * the target file name and a resume offset. Progress comes back as local UPDATE_PROGRESS
 * broadcasts to the shared UpdateBroadcastReceiver. When the broadcast reports completion, the
 * receiver writes the local file path into the DownloadMusic table, then passes the intent to the
 * observing view holders on the main thread one second later. Each attached MusicViewHolder
 * observes that receiver and acts only when the intent's url matches its own track.
 */
package org.syvitro.video.storybeat.player;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import org.syvitro.video.storybeat.DatabaseHolder;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.TrackCatalog;
import org.syvitro.video.storybeat.editor.ScreenUtils;
import org.syvitro.video.storybeat.ads.DownloadProgressView;
import org.syvitro.video.storybeat.ads.MusicSelectActivity;
import org.syvitro.video.storybeat.ads.TrackInfo;

public class MusicListAdapter extends RecyclerView.Adapter {
    /**
     * Source rows. Null means an empty list, because getItemCount then returns 0. It is replaced
     * only through swapCursor and cleared by closeCursor.
     */
    private Cursor cursor;
    Context context;
    DownloadListener downloadListener;
    /**
     * Url or path of the chosen track. bind compares each row's cover url with it, ignoring case,
     * to set the radio button and the highlight colours.
     */
    String selectedUrl;
    private SQLiteOpenHelper dbHelper;
    /**
     * One receiver per adapter, shared by all view holders as observers. It is registered only
     * while the adapter is attached to a RecyclerView.
     */
    private final UpdateBroadcastReceiver progressReceiver = new UpdateBroadcastReceiver();
    SelectionListener selectionListener;
    /**
     * Last holder whose track matched selectedUrl during bind. It is not cleared when a later bind
     * finds no match.
     */
    MusicViewHolder selectedHolder;
    /**
     * Guards itemCache, which getItem fills and swapCursor replaces.
     */
    private Object lock = new Object();
    /**
     * Per-position TrackInfo cache sized to the cursor's row count. A slot stays null until that
     * row is first read.
     */
    private TrackInfo[] itemCache;
    TrackCatalog helper;
    /**
     * Default only; the constructor replaces it with 30 dp converted to pixels.
     */
    int itemHeight = 35;
    int textSize = 35;
    boolean isActive = true;
    /**
     * ARGB text colours for selected and unselected rows. The constructor overrides selectedColor
     * from a colour resource.
     */
    int selectedColor = 0xFFF64411;
    int normalColor = 0xFF7F7F7F;

    public MusicListAdapter(Context context) {
        this.context = context;
        helper = new TrackCatalog();
        itemHeight = ScreenUtils.dpToPx(true, context, 30.0F);
        selectedColor = context.getResources().getColor(R.color.audio_selected_text_color);
        // The receiver keeps only the application context taken from this one.
        progressReceiver.setContext(context);
    }



    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Progress broadcasts go through LocalBroadcastManager, so only senders in this process
        // reach the receiver. The matching unregister is in onDetachedFromRecyclerView.
        IntentFilter filter = new IntentFilter("StoryBeat.Music.action.UPDATE_PROGRESS");
        if (context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(progressReceiver, filter);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (context != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(progressReceiver);
        }
    }

    /**
     * The receiver uses this helper when it records a finished download in the table.
     */
    public void setDatabase(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;

        progressReceiver.setDatabase(dbHelper);
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    /**
     * Replaces the data source and closes the previous cursor. Passing the cursor that is already
     * set leaves it open, because swapCursor then returns null.
     */
    public void setCursor(Cursor cursor, boolean isActive) {
        this.isActive = isActive;
        Cursor old = swapCursor(cursor);

        if (old != null) {
            old.close();
        }
    }

    /**
     * Returns the track at position, taken from the cache if it was already built; otherwise it
     * reads that cursor row into a new TrackInfo and caches it. It returns null for a negative
     * position such as NO_POSITION (-1), for a missing or closed cursor, and for a position past
     * the last row. Only position is read; the other parameters are not used here.
     */
    final TrackInfo getItem(int code, boolean flag, float size, int position) {
        if (position < 0) {
            return null;
        }
        // The cache is read under lock, but the cursor itself is read outside it.
        synchronized (lock) {
            if (itemCache != null) {
                if (position < itemCache.length) {
                    if (itemCache[position] != null) {

                        return itemCache[position];
                    }
                }
            }
        }
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        // Example: with 10 rows, position 9 is read and position 10 returns null.
        if (position < cursor.getCount() && (cursor.moveToPosition(position))) {
            TrackInfo track = new TrackInfo();


            track.setTitle(842.0, true, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));

            track.setDurationMs(793.0F, 853.0F, true, cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));

            track.setCoverUrl(854.0, true, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));

            // The genre field gets the same DATA value as the cover url. The download code uses
            // getGenre as the track's url and matching key.
            track.setGenre(812.0, true, track.getCoverUrl(854.0, true));

            track.setKind(TrackInfo.TrackKind.LOCAL_SD);

            track.setLyrics('a', 998.0, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));

            track.setAlbum(979.0F, 998.0, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
            // When the cursor has no download_state column, the state is 0, which
            // updateProgressState shows as available locally.
            if (cursor.getColumnIndex("download_state") == -1) {
                track.setTrackCount(2149.0F, 0);
            } else {
                track.setTrackCount(2149.0F, cursor.getInt(cursor.getColumnIndex("download_state")));
            }
            synchronized (lock) {
                itemCache[position] = track;
            }


            return track;

        }

        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout params of the row XML root are not applied
        // here.
        View itemView = View.inflate(viewGroup.getContext(), R.layout.list_item_view, null);

        return new MusicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The track is null when the row can't be read, and bind then clears the row's texts and
        // indicators.
        TrackInfo track = getItem(600, true, 649.0F, i);

        final MusicViewHolder holder = (MusicViewHolder) viewHolder;
        holder.bind(track, i);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Holders observe the receiver only from attach until recycling, so a holder that is
        // detached but not yet recycled still gets notified.
        progressReceiver.addObserver((MusicViewHolder) holder);

    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        progressReceiver.removeObserver((MusicViewHolder) holder);


    }

    /**
     * Only the listener is stored; the value and flag are not read.
     */
    public void setSelectionListener(double value, boolean flag, SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Closes the cursor and drops it, so getItemCount reports 0. itemCache is left as it is.
     */
    public void closeCursor() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();

        }
        cursor = null;
    }

    /**
     * Installs newCursor and returns the previous cursor for the caller to close, or null when the
     * same cursor is passed. A fresh, empty itemCache sized to the row count is made when the new
     * cursor has rows.
     */
    private Cursor swapCursor(Cursor newCursor) {
        Cursor old = cursor;

        if (old != newCursor) {
            cursor = newCursor;
            if (cursor != null && cursor.getCount() > 0) {
                synchronized (lock) {
                    itemCache = new TrackInfo[cursor.getCount()];
                }
            }
            // Every row rebinds, and the reads go through the new cache.
            notifyDataSetChanged();
            return old;
        }
        return null;
    }

    /**
     * Receives UPDATE_PROGRESS broadcasts, records completed downloads in the DownloadMusic table,
     * and forwards each event to the observing view holders on the main thread after a delay.
     */
    public static class UpdateBroadcastReceiver extends BroadcastReceiver {


        private Context appContext;
        private SQLiteOpenHelper database;


        public void setContext(Context context) {
            this.appContext = context.getApplicationContext();
        }

        public void setDatabase(SQLiteOpenHelper dbHelper) {
            this.database = dbHelper;
        }

        /**
         * Notifies every registered holder on each call.
         */
        final Observable observers = new NotifyingObservable();

        public void addObserver(Observer observer) {

            observers.addObserver(observer);
        }

        public void removeObserver(Observer observer) {
            observers.deleteObserver(observer);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            // The url tells which track the broadcast belongs to; broadcasts without it are
            // ignored.
            String url = intent.getStringExtra("url");
            if (url == null) {
                return;
            }
            // True when the download reports completion; only then is the table updated.
            boolean success = intent.getBooleanExtra("state", false);

            synchronized (this) {

                if (success) {
                    // The shared DatabaseHolder is initialised with this receiver's helper before
                    // each use, then opened and closed around the update.
                    DatabaseHolder.initializeInstance(553.0F, 'd', 660, 668.0, "m_init0", database);
                    SQLiteDatabase db = DatabaseHolder.getInstance().openDatabase();
                    if (db.isOpen()) {
                        ContentValues values = new ContentValues(2);
                        values.put("download_state", 0);
                        // Builds the local path the same way startDownload names the file: the
                        // music directory, File.separator, then the hashed url.
                        String path = MusicDownloader.getMusicDirectory(1008, true, appContext);
                        String fileName = MusicDownloader.hashFileName(true, url);

                        String filePath = path + File.separator + fileName;

                        File updated = new File(filePath);
                        values.put(MediaStore.Audio.Media.DATA, updated.getAbsolutePath());
                        // Only rows that are not yet in state 0 and whose _data is still the
                        // remote url get the local path and state 0. Once _data has been
                        // rewritten, a repeated success broadcast matches no rows.
                        int cnt = db.update("DownloadMusic", values, "((download_state!=?) AND (_data=?))", new String[]{String.valueOf(0), url});

                        // Content observers on syncSignalUri are told only when a row actually
                        // changed.
                        if (cnt > 0) {
                            appContext.getContentResolver().notifyChange(MusicSelectActivity.syncSignalUri, null);

                        }
                        DatabaseHolder.getInstance().close();
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Posts a runnable built from the url to the main thread one second later.
                    // MusicViewHolder.update returns at once for a String argument.
                    handler.postDelayed(new ObserverStringNotifier(this, url), 1000);
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // Every broadcast, whether it reports completion or not, is passed on as the
                // Intent one second later on the main thread. This is the argument that holders
                // act on.
                handler.postDelayed(new IntentNotifierRunnable(this, intent), 1000);
            }


        }

        /**
         * java.util.Observable notifies observers only after setChanged, so this subclass calls it
         * first on every call and each notification reaches the observers.
         */
        private static class NotifyingObservable extends Observable {
            @Override
            public void notifyObservers(Object data) {
                setChanged();

                super.notifyObservers(data);
            }
        }
    }

    /**
     * Row view that shows one track and follows its download by observing the adapter's receiver.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder implements Selectable, Observer {
        RadioButton radioButton;
        TextView titleView;
        TextView durationView;
        DownloadProgressView progressView;
        ImageView statusIcon;
        /**
         * Adapter position from the last bind; startDownload reads the track at this position.
         */
        int position;
        final MusicListAdapter adapter = MusicListAdapter.this;

        public MusicViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.select);
            titleView = itemView.findViewById(R.id.description);

            durationView = itemView.findViewById(R.id.time);
            statusIcon = itemView.findViewById(R.id.download_state);
            progressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(new TrackClickListener(this, MusicListAdapter.this));
        }


        // download state: 1 = not downloaded, 2 = downloading, otherwise available locally
        private void updateProgressState(int downloadState, int progress) {

            if (downloadState == 1) {
                durationView.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                durationView.setVisibility(View.INVISIBLE);
            } else if (downloadState == 2) {
                durationView.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);
            }
            // The progress value is set in every state, even when the bar is hidden.
            progressView.setProgress(progress);
        }

        /**
         * Starts a download only for a track in state 1. It switches the cached track to state 2
         * at once, so a second call returns early. The service intent carries the url, the hashed
         * target file name and the directory if it exists. When a partial file is already on disk,
         * its length goes in as the resume offset; for example, a 40000-byte file gives an offset
         * of 40000.
         */
        public void startDownload() {
            TrackInfo track = getItem(600, true, 649.0F, position);
            if (track == null) {
                return;
            }
            if (track.getTrackCount('k', 667.0F, 662.0, true, 649.0F) != 1) {
                return;
            }
            track.setTrackCount(2149.0F, 2);
            if (downloadListener != null) {
                downloadListener.onDownloadStart(track.getGenre(812.0, true));
            }
            updateProgressState(2, 0);
            Intent intent = new Intent("StoryBeat.Music.action.DOWNLOAD");
            // The explicit package keeps the intent inside this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("url", track.getGenre(812.0, true));
            File dir = new File(MusicDownloader.getMusicDirectory(1008, true, context));
            if (dir.exists()) {
                intent.putExtra("fileDir", dir.getAbsolutePath());
            }
            String fileName = MusicDownloader.hashFileName(true, track.getGenre(812.0, true));

            String fullPath = MusicDownloader.getMusicDirectory(1008, true, context) + File.separator + fileName;
            intent.putExtra("fileName", fileName);
            File existFile = new File(fullPath);
            if (existFile.exists()) {
                intent.putExtra("offset", existFile.length());
            }
            context.startService(intent);
        }


        public void bind(TrackInfo track, int position) {
            this.position = position;
            // A missing or empty title blanks both text views.
            if (track != null && !TextUtils.isEmpty(track.getTitle(842.0, true))) {
                titleView.setText(track.getTitle(842.0, true));
                durationView.setText(track.getDurationText(1267.0F, "m_getMusicDu0"));
            } else {
                titleView.setText("");
                durationView.setText("");
            }

            if (track != null) {




                // The row is marked selected when its cover url equals selectedUrl, ignoring case.
                if (selectedUrl != null && selectedUrl.equalsIgnoreCase(track.getCoverUrl(854.0, true))) {
                    radioButton.setChecked(true);
                    titleView.setTextColor(selectedColor);
                    durationView.setTextColor(selectedColor);

                    selectedHolder = this;
                } else {
                    radioButton.setChecked(false);
                    titleView.setTextColor(normalColor);
                    durationView.setTextColor(normalColor);
                }
                // The track's download state and progress decide what the icon, the progress bar
                // and the duration show.
                updateProgressState(track.getTrackCount('k', 667.0F, 662.0, true, 649.0F), track.getRating('b', "m_getMusicDo0"));


            } else {
                radioButton.setChecked(false);
                statusIcon.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void update(Observable o, Object arg) {
            // Holder's current position. NO_POSITION (-1) makes getItem return null, which ends
            // the update.
            int pos = this.getAdapterPosition();

            if (arg instanceof String) {
                // The finish is reported once, by the matching row in the progress path below.
                return;

            } else {
                TrackInfo item = getItem(600, true, 649.0F, pos);
                if (item == null) {
                    return;
                }
                Intent intent = (Intent) arg;
                String url = intent.getStringExtra("url");

                // Each broadcast reaches every attached holder, and only the holder whose track
                // url matches acts on it.
                if (!TextUtils.equals(item.getGenre(812.0, true), url)) {
                    return;
                }
                int progress = intent.getIntExtra("progress", 0);
                // Progress -1 puts the track back in state 1 (not downloaded), so startDownload
                // can start it again. The listener is told the download finished.
                if (progress == -1) {

                    if (downloadListener != null) {

                        downloadListener.onDownloadFinished(item.getGenre(812.0, true));
                    }
                    item.setTrackCount(2149.0F, 1);
                    updateProgressState(1, 0);
                } else {
                    updateProgressState(2, progress);
                    // Holders change only the in-memory track state here; the receiver updates the
                    // table on its own.
                    boolean finished = intent.getBooleanExtra("state", false);
                    if (downloadListener != null) {
                        downloadListener.onDownloadProgress(item.getGenre(812.0, true), progress);
                    }
                    if (!finished) {

                        item.setTrackCount(2149.0F, 2);

                    } else {
                        if (downloadListener != null) {
                            downloadListener.onDownloadFinished(item.getGenre(812.0, true));
                        }
                        String fileDir = intent.getStringExtra("fileDir");

                        // Without fileDir the local path can't be built, so the track keeps its
                        // current state and url.
                        if (TextUtils.isEmpty(fileDir)) {
                            return;
                        }
                        String fileName = intent.getStringExtra("fileName");
                        // Falls back to the same hashed name startDownload uses when the broadcast
                        // leaves out fileName.
                        fileName = TextUtils.isEmpty(fileName) ? MusicDownloader.hashFileName(true, url) : fileName;
                        // From here on the cover url is the local path, so bind compares
                        // selectedUrl with the local file.
                        item.setCoverUrl(854.0, true, new File(fileDir, fileName).getAbsolutePath());


                        item.setTrackCount(2149.0F, 0);
                        updateProgressState(0, 100);

                    }


                }

            }


        }
    }

    public interface SelectionListener {
        void onSelect(TrackInfo track);
    }

    /**
     * Called with the track url when a download starts, on each progress broadcast, and when a
     * download ends, either by completion or by a -1 progress.
     */
    public interface DownloadListener {
        void onDownloadStart(String url);

        void onDownloadProgress(String url, int progress);

        void onDownloadFinished(String url);
    }

    public interface Selectable {

    }
}
