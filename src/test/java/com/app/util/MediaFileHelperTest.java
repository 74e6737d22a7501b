/*
 * Checks MediaFileHelper's scan of the video store under Robolectric. setUp fills
 * MediaStoreProvider with four videos that differ in name, thumbnail and whether the decoder can
 * play them. Each test collects the lists the helper hands back into results, idling the main
 * looper until they arrive.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.app.YYApplication;
import com.app.model.BaseVideoBean;
import com.app.stub.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaFileHelperTest {
    /**
     * Filled by the scan callback or the handler; read only after idleUntilResults.
     */
    private final List<List<BaseVideoBean>> results = new ArrayList<>();
    private YYApplication app;

    @Before
    public void setUp() {
        app = YYApplication.getInstance();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.insertVideo(app, "a.mp4", true, 15300);
        MediaStoreProvider.insertVideo(app, "b.txt", true, 1000);
        // Only a.mp4 should survive the scan: b.txt has a thumbnail and a duration but is dropped,
        // c.mkv has no thumbnail, and d.mp4's -1 adds no media info.
        MediaStoreProvider.insertVideo(app, "c.mkv", false, 1000);
        MediaStoreProvider.insertVideo(app, "d.mp4", true, -1);
    }

    private void idleUntilResults(int count) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about 5 s, idling the main looper so posted results run,
        // then fails if the count was not reached.
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    @Test
    public void scanKeepsPlayableVideosWithAThumbnail() throws Exception {
        MediaFileHelper.getVideosInBackgroud(results::add);
        idleUntilResults(1);
        List<BaseVideoBean> videos = results.get(0);
        assertEquals(1, videos.size());
        BaseVideoBean video = videos.get(0);
        // Id 1 comes from a.mp4 being the first insert; size, frame, thumbnail path and the 15300
        // ms duration follow insertVideo.
        assertEquals("1", video.getVideoId());
        assertEquals("a.mp4", video.getDisplayName());
        assertEquals("/sdcard/a.mp4", video.getFilePath());
        assertEquals(2048, video.getSize());
        assertEquals(640, video.getWidth());
        assertEquals(480, video.getHeight());
        assertEquals("/sdcard/thumbs/a.mp4.jpg", video.getThumbPath());
        assertEquals("15300", video.getDuration());
        // The helper also keeps the list it handed back in its static datas field, as the same
        // object.
        assertSame(videos, MediaFileHelper.datas);
    }

    @Test
    public void changeInTheStorePostsARescan() throws Exception {
        MediaFileHelper.registerObserver(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                assertEquals(200, msg.what);
                results.add((List<BaseVideoBean>) msg.obj);
            }
        });
        // e.webm gets both a thumbnail and a duration. The notifyChange below is what reaches the
        // observer, since insert itself notifies nothing.
        MediaStoreProvider.insertVideo(app, "e.webm", true, 2000);
        app.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        idleUntilResults(1);
        // The rescan holds a.mp4 and e.webm, with e.webm second.
        assertEquals(2, results.get(0).size());
        assertEquals("e.webm", results.get(0).get(1).getDisplayName());
    }
}
