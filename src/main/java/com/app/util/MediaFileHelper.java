/*
 * Lists the external video files in the media store, each with its thumbnail path and duration,
 * and keeps the latest list in the static datas field. getVideosInBackgroud runs the scan on a
 * worker thread, then stores the result and hands it to the listener on the main thread.
 * registerObserver attaches a ContentObserver that reruns the full scan on each video change and
 * posts the result to a Handler as message what 200.
 */
package com.app.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.volley.Response;
import com.app.YYApplication;
import com.app.model.BaseVideoBean;

import java.util.ArrayList;
import java.util.List;

public class MediaFileHelper {
    /**
     * Latest scan result. The scan writes it on the worker thread as entries are added, and the
     * main thread writes it again when the scan finishes.
     */
    public static List<BaseVideoBean> datas;

    private static List<BaseVideoBean> getVideo() {
        // Only these six columns are read; rows come back sorted by display name.
        String[] mediaColumns = { MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT };
        String orderBy = MediaStore.Video.Media.DISPLAY_NAME;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        return getContentProvider(uri, mediaColumns, orderBy);
    }

    /**
     * A row becomes an entry only if its path matches a video extension, a thumbnail path is
     * found, and MediaPlayer can open the file. Rows failing any of these are dropped.
     */
    private static List<BaseVideoBean> getContentProvider(Uri uri, String[] mediaColumns, String orderBy) {
        List<BaseVideoBean> datas = new ArrayList<BaseVideoBean>();
        Cursor cursor = YYApplication.getInstance().getContentResolver()
                .query(uri, mediaColumns, null, null, orderBy);
        try {
            // A null cursor or an empty result both lead to an empty list being returned.
            if (cursor == null) {
                // query failed
            } else if (!cursor.moveToNext()) {
                // no video in the media store
            } else {
                // do-while because the moveToNext check above has already placed the cursor on the
                // first row.
                do {
                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                    if (checkIsVideo(path)) {
                        BaseVideoBean entity = new BaseVideoBean();
                        entity.setVideoId(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                        entity.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                        entity.setFilePath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                        // A null or non-numeric value aborts the rest of this block but keeps the
                        // entry. For example, a size that fails to parse also leaves width and
                        // height at their defaults.
                        try {
                            entity.setSize(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))));
                            entity.setWidth(Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH))));
                            entity.setHeight(Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT))));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // 获得缩略图
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // Asks the media store for the micro thumbnail of this video id before its
                        // thumbnail path is looked up below.
                        MediaStore.Video.Thumbnails.getThumbnail(YYApplication.getInstance().getContentResolver(), id,
                                MediaStore.Images.Thumbnails.MICRO_KIND, options);
                        entity.setThumbPath(getThumbPathByVideoId(id));
                        if (!TextUtils.isEmpty(entity.getThumbPath())) {
                            MediaPlayer mp = MediaPlayer.create(YYApplication.getInstance(), Uri.parse(cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Video.Media.DATA))));
                            if(mp != null) {
                                // The duration is in milliseconds and is stored as a string; the
                                // player is released right after it is read.
                                int duration = mp.getDuration();
                                mp.release();
                                entity.setDuration(duration + "");
                                datas.add(entity);
                                MediaFileHelper.datas = datas;
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally frees the cursor even if a row throws partway through.
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    public static boolean checkIsVideo(String file) {
        // This is a case-insensitive substring match anywhere in the path, so "clip.MP4" matches
        // and so does "a.mp4.bak".
        String format = file.toLowerCase();
        return format.contains(".3gp") || format.contains(".mp4")
                || format.contains(".webm") || format.contains(".mkv");
    }

    /**
     * Returns an empty string when no thumbnail row matches, the cursor is null, or the query
     * throws.
     */
    private static String getThumbPathByVideoId(int videoId) {
        String whereClause = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
        String[] whereArgs = { videoId + "" };
        String[] projection = { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
        String thumbPath = "";
        try {
            Cursor cursor = YYApplication.getInstance().getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, whereClause,
                    whereArgs, null);
            if (cursor == null) {
                thumbPath = "";
            } else if (cursor.moveToFirst()) {
                thumbPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                cursor.close();
            } else {
                thumbPath = "";
                cursor.close();
            }
        } catch (Exception e) {

        }
        return thumbPath;
    }

    public static void getVideosInBackgroud(final Response.Listener<List<BaseVideoBean>> listener) {
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the
        // listener, which may be null, is called on the main thread.
        new AsyncTask<Void, Void, List<BaseVideoBean>>() {
            @Override
            protected List<BaseVideoBean> doInBackground(Void... params) {
                return getVideo();
            }

            @Override
            protected void onPostExecute(List<BaseVideoBean> baseVideoBeans) {
                datas = baseVideoBeans;
                if(listener != null) {
                    listener.onResponse(baseVideoBeans);
                }
            }
        }.execute();
    }

    /**
     * Each call registers another observer. With notifyForDescendants false, only changes reported
     * for this exact URI or its ancestors trigger it.
     */
    public static void registerObserver(Context context, Handler handler) {
        MediaObserver mediaObserver = new MediaObserver(handler);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                false, mediaObserver);
    }

    public static class MediaObserver extends ContentObserver {
        private Handler handler;

        public MediaObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            getVideosInBackgroud(new Response.Listener<List<BaseVideoBean>>() {
                @Override
                public void onResponse(List<BaseVideoBean> baseVideoBeans) {
                    // The handler receives what 200 with the new list as obj, and it must not be
                    // null.
                    handler.sendMessage(handler.obtainMessage(200, baseVideoBeans));
                }
            });
        }
    }
}
