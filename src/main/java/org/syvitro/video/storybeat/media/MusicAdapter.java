/*
 * Shows TrackInfo items in a RecyclerView and tracks which one is selected. The list starts with
 * TrackCatalog's tracks and grows through addItems or selectItem. During binding, selectedPosition
 * decides which MusicViewHolder becomes currentHolder, shows its indicators and spins its cover.
 * For remote (NET) tracks, EntryCache decides whether the loading view shows and receives the
 * holder's ViewHolderCallback. That callback moves the wave progress and, on release, queues an
 * InsertMusicTask through saveItemToDb and refreshes the row. Holders read the adapter's size and
 * selection fields directly, so all of them share that state.
 */
package org.syvitro.video.storybeat.media;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.EntryCache;
import org.syvitro.video.storybeat.MusicWaveView;
import org.syvitro.video.storybeat.R;
import org.syvitro.video.storybeat.TrackCatalog;
import org.syvitro.video.storybeat.player.AsyncExecutors;
import org.syvitro.video.storybeat.ads.AbstractValueHolder;
import org.syvitro.video.storybeat.ads.TrackInfo;
import org.syvitro.video.storybeat.editor.ScreenUtils;

public class MusicAdapter extends RecyclerView.Adapter {

    // Layout sizes in pixels
    int itemWidth = 35;
    int itemHeight = 80;
    /**
     * The constructor sets this to 0, so unless it is changed later every margin computed in
     * onBindViewHolder comes out as 0.
     */
    int itemSpacing = 5;
    /**
     * Pixel point that startSpin uses as both the x and the y pivot of the cover rotation; the
     * constructor sets it to 30dp.
     */
    int pivot = 35;
    int topMargin = 10;

    // Selection state
    int selectedPosition = -1;
    /**
     * Holder now showing the selected position; startSpinning and stopSpinning act only on it, and
     * bindItem stops the old one before replacing it.
     */
    MusicViewHolder currentHolder;
    /**
     * Track that selectItem placed at index 1; once it is set, later calls replace that slot
     * instead of inserting another.
     */
    TrackInfo selectedItem;
    /**
     * Set by selectItem and never cleared in this class; while it is true, binding the selected
     * row does not start its spin, leaving that to startSpinning.
     */
    private boolean manualSelect = false;

    // Source data and dependencies
    List<TrackInfo> items = new ArrayList<>();
    TrackCatalog helper;
    Context context;
    ItemListener listener;

    /**
     * selectPosition calls onItemSelected; nothing in this class calls onItemClicked.
     */
    public interface ItemListener {
        void onItemClicked(int position, TrackInfo item);
        void onItemSelected(int position, TrackInfo item);
    }

    public MusicAdapter(Context context, int containerWidth) {
        this.context = context;
        helper = new TrackCatalog();

        // Capture layout metrics in pixels
        pivot = ScreenUtils.dpToPx(true, context, 30f);
        topMargin = ScreenUtils.dpToPx(true, context, 10f);
        itemHeight = ScreenUtils.dpToPx(true, context, 80f);

        int spacing = ScreenUtils.dpToPx(true, context, 10f);
        int itemW = ScreenUtils.dpToPx(true, context, 80f);
        int tolerance = ScreenUtils.dpToPx(true, context, 2f);

        // A width of 0 or less is replaced by the screen width.
        if (containerWidth <= 0) {
            containerWidth = ScreenUtils.getScreenWidth('i', "m_screen0", context);
        }

        // With 1 px per dp and a 360 px container: cols = 360 / 90 = 4, totalSpacing = 50, and the
        // accepted range is 394 to 426 px, so this width does not fit.
        int cols = containerWidth / (itemW + spacing);
        int totalSpacing = spacing * (cols + 1);
        int contentWidth = containerWidth;

        // Check whether the width fits the column grid; otherwise compute a side spacing
        boolean isValidWidth = contentWidth >= totalSpacing + itemW * (cols + 0.3f)
                && contentWidth <= totalSpacing + itemW * (cols + 0.7f);

        if (!isValidWidth) {
            int leftSpace = (int) ((contentWidth - itemW * (cols + 0.5f)) / (cols + 1.0f));
            // The computed spacing is not applied; itemSpacing is reset to 0 below
            if (leftSpace >= tolerance) {
            } else {
            }
        }

        itemSpacing = 0;
        items.addAll(helper.getItems(1795f));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, which is why
        // onBindViewHolder may find none and create its own.
        View view = View.inflate(parent.getContext(), R.layout.item_music_list, null);
        return new MusicViewHolder(view);
    }

    public void startSpinning() {
        if (currentHolder != null) {
            currentHolder.startSpin();
        }
    }

    public void stopSpinning() {
        if (currentHolder != null) {
            currentHolder.stopSpin();
        }
    }

    public TrackInfo getItem(boolean flag, double value, int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackInfo item = items.get(position);
        MusicViewHolder music = (MusicViewHolder) holder;
        music.bindItem(item);

        // Apply layout margins based on position
        ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        
        // New params use WRAP_CONTENT width and itemHeight height.
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        }

        if (lp != null) {
            lp.topMargin = topMargin;
            lp.height = itemHeight;
            
            // Each end item gets full spacing on its outer side and half inside, and inner items
            // get half on each side, so neighbours sit one itemSpacing apart. With 10 px that is 5
            // + 5 between items and 10 at each edge. A single item takes the position 0 branch.
            if (position == 0) {
                lp.leftMargin = itemSpacing;
                lp.rightMargin = itemSpacing / 2;
            } else if (position == getItemCount() - 1) {
                lp.rightMargin = itemSpacing;
                lp.leftMargin = itemSpacing / 2;
            } else {
                lp.rightMargin = itemSpacing / 2;
                lp.leftMargin = itemSpacing / 2;
            }
            holder.itemView.setLayoutParams(lp);
        }

        // Handle download state and listeners for remote items
        if (item.getKind() == TrackInfo.TrackKind.NET) {
            String localPath = music.getLocalFilePath(item);
            
            if (music.isDownloaded(item)) {
                // Downloaded item - attach listener if loading
                if (EntryCache.getInstance().isLoaded(506.0, 667f, 702, 654, true, item.getGenre(812.0, true))) {
                    music.loadingView.setVisibility(View.VISIBLE);
                    EntryCache.getInstance().fetchCallback(1663f, music.callback, item.getGenre(812.0, true));
                } else {
                    music.loadingView.setVisibility(View.GONE);
                }
            } else {
                // Not downloaded - attach listener if loading
                if (EntryCache.getInstance().isLoaded(506.0, 667f, 702, 654, true, item.getGenre(812.0, true))) {
                    music.loadingView.setVisibility(View.VISIBLE);
                    EntryCache.getInstance().fetchCallback(1663f, music.callback, item.getGenre(812.0, true));
                } else {
                    music.loadingView.setVisibility(View.GONE);
                }
            }
        } else {
            // Hiding is needed here because bindItem only ever makes the loading view visible, and
            // a recycled holder may still show it from a remote track.
            music.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Matches on getTitle(1.0, false) with null-safe TextUtils.equals and keeps the last match.
     * With no match, or a match at index 1, the track goes to index 1: adding D to [A, B, C] gives
     * [A, D, B, C] and returns 1, and a later E then replaces D. Selecting C returns 2 and leaves
     * the list alone. Inserting needs at least one item; replacing needs at least two.
     */
    public int selectItem(TrackInfo ti) {
        if (ti == null) {
            return -1;
        }
        manualSelect = true;
        int found = -1;
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getTitle(1.0, false), ti.getTitle(1.0, false))) {
                found = i;
            }
        }
        
        if (found == -1 || found == 1) {
            if (selectedItem != null) {
                items.set(1, ti);
            } else {
                items.add(1, ti);
            }
            selectedItem = ti;
            found = 1;
        }
        
        selectedPosition = found;
        // Rebinding every row lets bindItem move currentHolder and the indicators to the new
        // position.
        notifyDataSetChanged();
        return found;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void selectPositionDefault(float defaultValue, int paramIndex, int position) {
        // Ignores its first two arguments and always asks selectPosition to notify the listener.
        selectPosition(805.0F, 876, position, true);
    }

    /**
     * Only paramIndex and position are read. When position is true and a listener is set,
     * paramIndex must be a valid index, because its item is fetched.
     */
    public void selectPosition(float item, int width, int paramIndex, boolean position) {
        selectedPosition = paramIndex;
        notifyDataSetChanged();
        if (position && listener != null) {
            listener.onItemSelected(paramIndex, items.get(paramIndex));
        }
    }

    public void addItems(float extra, List<TrackInfo> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setListener(float capacity, String outlierRatio, double totalVertexCount, ItemListener listener) {
        this.listener = listener;
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        TextView title;
        View indicatorLeft;
        View indicatorRight;
        View loadingView;
        MusicWaveView progressView;

        // Adapter reference for the helper classes in this package
        final MusicAdapter owner = MusicAdapter.this;
        /**
         * owner and adapter refer to the same enclosing adapter; ViewHolderCallback and
         * InsertMusicTask reach the list and row refreshes through owner.
         */
        final MusicAdapter adapter = MusicAdapter.this;

        /**
         * One callback per holder, handed to EntryCache during binding. It moves progressView and
         * shows loadingView; when released, it saves the track and refreshes the row.
         */
        AbstractValueHolder callback = new ViewHolderCallback(this);
        RotateAnimation rotateAnimation;

        public MusicViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            title = (TextView) itemView.findViewById(R.id.title);
            indicatorLeft = itemView.findViewById(R.id.indicator_left);
            indicatorRight = itemView.findViewById(R.id.indicator_right);
            loadingView = itemView.findViewById(R.id.loading_view);
            progressView = (MusicWaveView) itemView.findViewById(R.id.progress_view);

            // Only taps on the cover are handled, not taps on the whole row.
            cover.setOnClickListener(new ItemClickListener(this, MusicAdapter.this, itemView));
        }

        /**
         * Reads the adapter position now, while the task runs later on the executor; returning the
         * position lets the caller refresh that same row.
         */
        final int saveItemToDb() {
            int position = getAdapterPosition();
            AsyncExecutors.getExecutor().execute(new InsertMusicTask(this, position));
            return position;
        }

        public void startSpin() {
            // Built once per holder and reused: one full turn around (pivot, pivot) every 4000 ms,
            // repeated without end.
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0f, 360f, pivot, pivot);
                rotateAnimation.setInterpolator(new IdentityInterpolator(this));
                rotateAnimation.setDuration(4000);
                rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
            }
            cover.clearAnimation();
            cover.startAnimation(rotateAnimation);
        }

        public void stopSpin() {
            cover.clearAnimation();
        }

        public boolean isPlayable(TrackInfo track) {
            // Same EntryCache test that onBindViewHolder uses to show the loading view; a null
            // track gives false.
            return track != null && EntryCache.getInstance().isLoaded(506.0, 667f, 702, 654, true, track.getGenre(812.0, true));
        }

        public void bindItem(TrackInfo track) {
            // A remote track for which isLoaded is true shows the loading view; cover, title,
            // indicators and spin are still bound below.
            if (track != null && track.getKind() == TrackInfo.TrackKind.NET && isPlayable(track)) {
                loadingView.setVisibility(View.VISIBLE);
            }

            if (track != null) {
                String coverPath;
                if (track.getKind() == TrackInfo.TrackKind.NET) {
                    // Remote covers use the subtitle value as given, while local ones are read
                    // from the APK assets; Glide shows the round default image while loading and
                    // on error.
                    coverPath = track.getSubtitle("m_Path012", "m_icIcon1", true);
                } else {
                    coverPath = "file:///android_asset/" + track.getSubtitle("m_Path012", "m_icIcon1", true);
                }
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.absolate_default_round).error(R.drawable.absolate_default_round);
                com.bumptech.glide.Glide.with(context).load(coverPath).apply(options).into(cover);
                title.setText(track.getTitle(842.0, true));
            } else {
                title.setText("");
                cover.setImageBitmap(null);
            }

            int position = getLayoutPosition();

            if (position == selectedPosition) {
                if (currentHolder != null) {
                    currentHolder.stopSpin();
                }
                currentHolder = this;
                if (!manualSelect) {
                    currentHolder.startSpin();
                }

                // Selecting position 0 still makes this holder current but keeps both indicators
                // hidden; any other selected index shows them.
                if (selectedPosition == 0) {
                    indicatorLeft.setVisibility(View.INVISIBLE);
                    indicatorRight.setVisibility(View.INVISIBLE);
                } else {
                    indicatorLeft.setVisibility(View.VISIBLE);
                    indicatorRight.setVisibility(View.VISIBLE);
                }
            } else {
                indicatorLeft.setVisibility(View.INVISIBLE);
                indicatorRight.setVisibility(View.INVISIBLE);
                // A holder recycled from the selected row must stop spinning once it is bound to
                // another position.
                stopSpin();
            }
        }

        /**
         * Builds <external storage>/.lumenstudio/<package>/song/<title>.mp3 and creates the
         * directory if needed; a title of Rain gives .../song/Rain.mp3. Returns null when there is
         * no context, the item is null, the title is empty or the directory still does not exist.
         */
        public String getLocalFilePath(TrackInfo item) {
            String path = null;

            Context context = itemView.getContext();
            if (context == null) {
                return path;
            }
            
            if (item != null && !TextUtils.isEmpty(item.getTitle(842.0, true))) {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.lumenstudio/" + context.getPackageName() + "/song/");
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdirs();
                }

                // mkdirs can fail, so the directory's existence is checked again before a path is
                // returned.
                if (dir.exists()) {
                    path = dir.getAbsolutePath() + File.separator + item.getTitle(842.0, true) + ".mp3";
                }
            }

            return path;
        }

        public boolean isDownloaded(TrackInfo item) {
            String path = getLocalFilePath(item);
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
            return false;
        }
    }
}
