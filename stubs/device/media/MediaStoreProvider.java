/*
 * Serves MediaStore queries, inserts, updates, deletes and file opens for images, video, video
 * thumbnails and audio by rescanning external storage into in-memory SQLite tables before every
 * call, whereas a device fills its tables when files are scanned rather than on each query, and
 * also serves collections this code does not, such as files, albums, artists and image thumbnails.
 */
package device.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the device's media store: the content provider behind android.provider.MediaStore
 * (authority "media"), which Robolectric does not have. It answers the app's MediaStore queries
 * (images, video, video thumbnails, audio) from the real files under
 * Environment.getExternalStorageDirectory(): before each call it scans that folder into an
 * in-memory SQLite database, one row per media file with its real path, size, dates, folder
 * (bucket), frame size and length, then runs the call there. Inserts and updates go to the same
 * tables, and the files open through content://media/... URIs. The start and the tests register
 * it: Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String IMAGES = "images";
    private static final String VIDEO = "video";
    private static final String AUDIO = "audio";
    private static final String THUMBNAILS = "video_thumbnails";

    private SQLiteDatabase db;
    /** Images, video and audio share one id sequence, as they share one table on a device. */
    private long lastId;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        String common = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " bucket_id TEXT, bucket_display_name TEXT, width INTEGER, height INTEGER";
        db.execSQL("CREATE TABLE " + IMAGES + " (" + common + ", datetaken INTEGER, orientation INTEGER)");
        db.execSQL("CREATE TABLE " + VIDEO + " (" + common + ", datetaken INTEGER, duration INTEGER,"
                + " orientation INTEGER)");
        db.execSQL("CREATE TABLE " + AUDIO + " (" + common + ", duration INTEGER, artist TEXT, album TEXT,"
                + " album_id INTEGER, is_music INTEGER, is_ringtone INTEGER, is_alarm INTEGER,"
                + " is_notification INTEGER, is_podcast INTEGER)");
        db.execSQL("CREATE TABLE " + THUMBNAILS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " video_id INTEGER, kind INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    /** content://media/<volume>/<images|video|audio>/<media|thumbnails>[/<id>] */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 3) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The volume segment is never checked, so internal and external URIs reach the same tables
        // here, unlike a device, which keeps its volumes apart.
        String kind = path.get(1);
        if (VIDEO.equals(kind) && "thumbnails".equals(path.get(2))) {
            return THUMBNAILS;
        }
        if ((IMAGES.equals(kind) || VIDEO.equals(kind) || AUDIO.equals(kind)) && "media".equals(path.get(2))) {
            return kind;
        }
        // Any other collection, such as images/thumbnails or the audio albums and artists a device
        // answers for, throws IllegalArgumentException here.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String withId(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 4) {
            return selection;
        }
        String byId = "_id = " + Long.parseLong(path.get(3));
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = table(uri);
        scan();
        return db.query(table, projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        scan();
        String data = values.getAsString(MediaStore.MediaColumns.DATA);
        long id = data == null ? -1 : idOf(table, data);
        if (id >= 0) {
            db.update(table, values, "_id = " + id, null);
        } else {
            ContentValues row = new ContentValues(values);
            if (!THUMBNAILS.equals(table)) {
                row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                row.put(MediaStore.MediaColumns._ID, ++lastId);
            }
            id = db.insert(table, null, row);
        }
        if (id < 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(baseUri(uri), id);
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        scan();
        int count = db.update(table, values, withId(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        scan();
        // Only the rows are dropped here, while a delete through a device's MediaStore also
        // deletes the media file. The file stays on disk, so the next call's scan() adds it back
        // as a new row with a fresh id from lastId.
        int count = db.delete(table, withId(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String table = table(uri);
        if (uri.getPathSegments().size() < 4) {
            // Directory types are built from the table names here, for example
            // vnd.android.cursor.dir/images, while MediaStore's own content types are singular,
            // such as vnd.android.cursor.dir/image.
            return "vnd.android.cursor.dir/" + table;
        }
        try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String data = null;
        if (uri.getPathSegments().size() >= 4) {
            try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c.moveToFirst()) {
                    data = c.getString(0);
                }
            }
        }
        if (data == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.parseMode(mode));
    }

    private static Uri baseUri(Uri uri) {
        List<String> path = uri.getPathSegments();
        return uri.buildUpon().path(path.get(0) + "/" + path.get(1) + "/" + path.get(2)).build();
    }

    private long idOf(String table, String data) {
        try (Cursor c = db.query(table, new String[]{"_id"}, "_data = ?", new String[]{data}, null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /**
     * Brings the tables in line with the storage folder: new or changed files are (re)read, rows of
     * files that are gone from it are dropped. Hidden folders and folders with a .nomedia file are
     * left out, as on a device.
     */
    private void scan() {
        File root = Environment.getExternalStorageDirectory();
        List<File> files = new ArrayList<>();
        collect(root, files);
        Set<String> seen = new HashSet<>();
        for (File file : files) {
            String table = tableFor(file);
            String path = file.getAbsolutePath();
            seen.add(path);
            long id = idOf(table, path);
            if (id >= 0 && unchanged(table, id, file)) {
                continue;
            }
            ContentValues row = describe(table, file);
            if (id >= 0) {
                db.update(table, row, "_id = " + id, null);
            } else {
                row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                row.put(MediaStore.MediaColumns._ID, ++lastId);
                db.insert(table, null, row);
            }
        }
        String prefix = root.getAbsolutePath() + File.separator;
        for (String table : new String[]{IMAGES, VIDEO, AUDIO}) {
            List<String> gone = new ArrayList<>();
            try (Cursor c = db.query(table, new String[]{"_data"}, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    String path = c.getString(0);
                    if (path != null && path.startsWith(prefix) && !seen.contains(path)) {
                        gone.add(path);
                    }
                }
            }
            for (String path : gone) {
                db.delete(table, "_data = ?", new String[]{path});
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, out);
            } else if (mimeType(child) != null) {
                out.add(child);
            }
        }
    }

    private boolean unchanged(String table, long id, File file) {
        try (Cursor c = db.query(table, new String[]{"_size", "date_modified"}, "_id = " + id, null, null, null,
                null)) {
            return c.moveToFirst() && c.getLong(0) == file.length() && c.getLong(1) == file.lastModified() / 1000;
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String mimeType(File file) {
        switch (extension(file)) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "webp":
                return "image/webp";
            case "mp4":
            case "m4v":
                return "video/mp4";
            case "3gp":
            case "3gpp":
                return "video/3gpp";
            case "3g2":
            case "3gpp2":
                return "video/3gpp2";
            case "mov":
                return "video/quicktime";
            case "mkv":
                return "video/x-matroska";
            case "webm":
                return "video/webm";
            case "wmv":
                return "video/x-ms-wmv";
            case "mp3":
                return "audio/mpeg";
            case "m4a":
                return "audio/mp4";
            case "aac":
                return "audio/aac";
            case "wav":
                return "audio/x-wav";
            case "ogg":
                return "audio/ogg";
            case "flac":
                return "audio/flac";
            case "amr":
                return "audio/amr";
            default:
                return null;
        }
    }

    private static String tableFor(File file) {
        String mime = mimeType(file);
        return mime.startsWith("image/") ? IMAGES : mime.startsWith("video/") ? VIDEO : AUDIO;
    }

    /** The columns the device's scanner fills in for a file, read from the file itself. */
    private static ContentValues describe(String table, File file) {
        ContentValues row = new ContentValues();
        String name = file.getName();
        File folder = file.getParentFile();
        String bucketId = String.valueOf(folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.TITLE, name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType(file));
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put("bucket_id", bucketId);
        row.put("bucket_display_name", folder.getName());
        if (IMAGES.equals(table)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            row.put("width", bounds.outWidth);
            row.put("height", bounds.outHeight);
            row.put("datetaken", file.lastModified());
            row.put("orientation", exifRotation(file));
        } else {
            MediaFileInfo info = MediaFileInfo.read(file);
            row.put("duration", info.durationMs);
            if (VIDEO.equals(table)) {
                row.put("width", info.width);
                row.put("height", info.height);
                row.put("datetaken", file.lastModified());
                row.put("orientation", info.rotation);
            } else {
                String dir = folder.getName();
                boolean ringtone = dir.equalsIgnoreCase(Environment.DIRECTORY_RINGTONES);
                boolean alarm = dir.equalsIgnoreCase(Environment.DIRECTORY_ALARMS);
                boolean notification = dir.equalsIgnoreCase(Environment.DIRECTORY_NOTIFICATIONS);
                boolean podcast = dir.equalsIgnoreCase(Environment.DIRECTORY_PODCASTS);
                // Artist is always MediaStore's unknown marker here, whereas a device's scanner
                // reads it from the file's tags.
                row.put("artist", MediaStore.UNKNOWN_STRING);
                row.put("album", folder.getName());
                row.put("album_id", Long.parseLong(bucketId));
                row.put("is_music", ringtone || alarm || notification || podcast ? 0 : 1);
                row.put("is_ringtone", ringtone ? 1 : 0);
                row.put("is_alarm", alarm ? 1 : 0);
                row.put("is_notification", notification ? 1 : 0);
                row.put("is_podcast", podcast ? 1 : 0);
            }
        }
        return row;
    }

    private static int exifRotation(File file) {
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
