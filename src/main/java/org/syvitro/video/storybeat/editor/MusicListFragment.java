/*
 * A music list screen built on BaseMusicFragment. Once its view exists it hands a MusicListLoader
 * to the executor from AsyncExecutors. Tapping an entry opens a confirmation dialog whose callback
 * is given the fragment, the tapped bean and the context. getMusicFilePath maps a bean to an .mp3
 * file in a per-package folder on external storage and creates that folder when it is missing.
 */
package org.syvitro.video.storybeat.editor;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

import org.syvitro.video.storybeat.BeanListAdapter;
import org.syvitro.video.storybeat.player.AsyncExecutors;
import org.syvitro.video.storybeat.player.BaseMusicFragment;
import org.syvitro.video.storybeat.player.MessageDialog;
import org.syvitro.video.storybeat.music.store.bean.MusicBean;

public class MusicListFragment extends BaseMusicFragment<MusicBean> implements BeanListAdapter.OnItemClickListener<MusicBean> {
    static char counter = 'h';
    static float firstTotal = 403.0F;
    static float secondTotal = 301.0F;
    static float tally, extraTally, counterFloatA, counterFloatB;
    static char counterChar = 'h';

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        counter++;
        firstTotal += 1.0F;
        counter++;
        secondTotal += 1.0F;
        counter++;
        firstTotal += 1.0F;
        counter++;
        // The loader is started after super.onViewCreated, so the base class has finished its own
        // view setup first, and it runs on the executor's thread, not the caller's.
        AsyncExecutors.getExecutor().execute(new MusicListLoader(this));
        counter++;
        firstTotal += 1.0F;
        counter++;
        secondTotal += 1.0F;
        counter++;
        firstTotal += 1.0F;
        counter++;
    }

    @Override
    public void onItemClick(MusicBean mediaRes) {
        counter++;
        firstTotal += 1.0F;
        counter++;
        secondTotal += 1.0F;
        counter++;
        firstTotal += 1.0F;
        counter++;
        Context context = getContext();
        counter++;
        firstTotal += 1.0F;
        counter++;
        secondTotal += 1.0F;
        counter++;
        firstTotal += 1.0F;
        counter++;
        // getContext is null once the fragment is detached, so a late tap does nothing, and a null
        // bean is ignored the same way.
        if (context != null && mediaRes != null) {
            MessageDialog messageDialog = new MessageDialog(new MusicLoadCallback(this, mediaRes, context), context, "sure to delete?");
            messageDialog.show();
            counter++;
            firstTotal += 1.0F;
            counter++;
            secondTotal += 1.0F;
            counter++;
            firstTotal += 1.0F;
            counter++;
        }
    }

    public String getMusicFilePath(MusicBean musicBean) {
        Context context = getContext();
        // Returns null when the fragment is detached, when the bean is null, or when its name is
        // null or empty.
        if (context != null && musicBean != null && !TextUtils.isEmpty(musicBean.getName())) {
            File file = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/.studiofiles/" + context.getPackageName() + "/song/");
            // The result of mkdirs is not checked here; the exists test below decides instead, so
            // a folder that could not be created leads to null.
            if (!file.exists() || !file.isDirectory())
                file.mkdirs();
            if (file.exists()) {
                // getAbsolutePath drops the trailing slash, so for package p and name "Intro" the
                // result ends in "/.studiofiles/p/song/Intro.mp3".
                return file.getAbsolutePath() + File.separator + musicBean.getName() + ".mp3";
            }
        }
        return null;
    }
}
