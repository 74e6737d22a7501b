// Stand-in for the device's media store, for the example and the tests only: registered for the
// authority "media", it keeps the videos and video thumbnails inserted into it in SQLite. The
// device's decoder is Robolectric's ShadowMediaPlayer.
package com.app.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, _size INTEGER, width INTEGER, height INTEGER)");
                db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/external/video/media and .../thumbnails name their tables. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, values));
    }

    /**
     * Adds a 640x480 video of 2048 bytes at /sdcard/NAME, and its thumbnail at /sdcard/thumbs/NAME.jpg
     * if asked; the decoder plays it for duration ms, or not at all when duration is -1.
     */
    public static void insertVideo(Context context, String name, boolean thumbnail, int duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.DATA, "/sdcard/" + name);
        values.put(MediaStore.Video.Media.SIZE, 2048);
        values.put(MediaStore.Video.Media.WIDTH, 640);
        values.put(MediaStore.Video.Media.HEIGHT, 480);
        Uri video = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (thumbnail) {
            values = new ContentValues();
            values.put(MediaStore.Video.Thumbnails.DATA, "/sdcard/thumbs/" + name + ".jpg");
            values.put(MediaStore.Video.Thumbnails.VIDEO_ID, video.getLastPathSegment());
            context.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
        }
        if (duration >= 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("/sdcard/" + name)),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0 in this stub, unlike the device's media store, which
        // deletes the matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Likewise changes nothing here, where the media store updates matching rows.
        return 0;
    }
}
