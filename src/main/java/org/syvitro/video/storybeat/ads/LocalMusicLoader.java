/*
 * Runnable that queries the device's external audio store for music tracks longer than five
 * seconds. If any match, it adds a "Local" MusicGroupBean to the owning fragment's groups, with
 * one MusicBean per track holding title, path and whole-second duration.
 * MusicPickerFragment.toggleFlag is flipped between steps throughout. The cursor is closed in an
 * inner finally, and an ErrorTask is posted to the owner's handler in the outer finally.
 */
package org.syvitro.video.storybeat.ads;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.music.store.bean.MusicBean;
import org.syvitro.video.storybeat.music.store.bean.MusicGroupBean;
import org.syvitro.video.storybeat.music.store.bean.MusicMaterial;

class LocalMusicLoader implements Runnable {
  final MusicPickerFragment owner;
  final Context context;

  LocalMusicLoader(MusicPickerFragment owner, Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public void run() {
    try {
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
      final List<String> list = new ArrayList<String>();
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
      // The selection leaves its outer parenthesis open; the query call appends the closing one,
      // giving ((is_music = ?) AND (duration > ?)).
      final String selection = "((" + MediaStore.Audio.Media.IS_MUSIC +
              " = ?)" + " AND (" +
              MediaStore.Audio.Media.DURATION +
              " > ?)";
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;

      // Bind arguments follow placeholder order: IS_MUSIC equals 1, and DURATION is above 5000 ms,
      // so tracks of five seconds or less are excluded.
      list.add("1");
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
      list.add("5000");
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;

      // Rows are ordered by file path, descending.
      final Cursor cursor = context.getContentResolver().query(
              MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
              MusicPickerFragment.PROJECTION,
              selection + ")",
              list.toArray(new String[list.size()]),
              MediaStore.MediaColumns.DATA + " DESC");
      try {
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;

      // With a null cursor or no rows, no Local group is added, and the finally blocks still run.
      if (cursor != null && cursor.getCount() > 0) {
        final MusicGroupBean group = new MusicGroupBean();
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
        // The fixed id -123 is copied into each track's g_id below, tying the tracks to this
        // group.
        group.setId(-123);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
        group.setSort_num(1);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
        group.setName("Local");
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
        group.setIcon("file:///android_asset/music/music_icon.png");
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
        final List<MusicBean> conf = new ArrayList<MusicBean>();
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
        group.setConf(conf);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;

        // The group joins owner.groups before any of its tracks are added to conf.
        owner.groups.add(group);
        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;

        while (cursor.moveToNext()) {
          final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          final String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;

          final MusicBean music = new MusicBean();
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          music.setLocal(true);
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          music.setG_id(group.getId());
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          final MusicMaterial material = new MusicMaterial();
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          material.setName(title);
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          // The file path serves as both the album and the data_url.
          material.setAlbum(data);
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          material.setData_url(data);
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          // The cast binds before the division, so a duration of 215400 ms becomes 215 seconds,
          // and any remainder is dropped.
          material.setTime((int) duration / 1000);
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
          music.setMaterial(material);
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;

          conf.add(music);
          MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
        }

        MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
      }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
    } finally {
      // Posted in every case: after success, after an empty result and after an exception.
      owner.handler.post(new ErrorTask(this));
      MusicPickerFragment.toggleFlag = !MusicPickerFragment.toggleFlag;
    }
  }
}
