// The README's start: runs the app under Robolectric with the stand-ins of stubs/, calls each helper
// on sample input and prints what it gives.
package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.BaseVideoBean;
import com.app.model.Message;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.stub.ApiServer;
import com.app.stub.MediaStoreProvider;
import com.app.ui.YYBaseActivity;
import com.app.util.ButlerHelper;
import com.app.util.MediaFileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric lets the activity, resources, content resolver and main looper work on the JVM. The
 * single test walks the helpers in order, and later steps build on the application state that
 * earlier steps set.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Passes video lists to the test: the scan callback and the observer's handler both add to it,
     * and nextVideos takes from it.
     */
    private final LinkedBlockingQueue<List<BaseVideoBean>> videos = new LinkedBlockingQueue<>();

    /**
     * Waits up to about 5 s (500 rounds of 10 ms), idling the main looper each round so that
     * posted results get delivered. Returns null if no list arrived in time.
     */
    private List<BaseVideoBean> nextVideos() throws InterruptedException {
        for (int i = 0; i < 500 && videos.isEmpty(); i++) {
            Thread.sleep(10);
            // The test runs on the main thread, so what is posted to the main looper runs only
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return videos.poll();
    }

    private static void print(String what, Object result) {
        System.out.println(what + " -> " + result);
    }

    @Test
    public void run() throws Exception {
        // setupActivity takes the activity through create, start and resume. The application's
        // onCreate has already run, so getInstance is set.
        YYBaseActivity activity = Robolectric.setupActivity(YYBaseActivity.class);
        YYApplication app = YYApplication.getInstance();
        print("start", activity.getClass().getSimpleName() + " under " + app.getClass().getSimpleName() + ", SDK " + Build.VERSION.SDK_INT);
        // Gives the setButlerState posts below an address to reach; butlerStates records each
        // isOpen it receives.
        ApiServer server = new ApiServer(app.getString(R.string.api_base_url));

        // The flag on and a user of gender 1 with an id are the case in which ButlerHelperTest
        // expects the dialog to appear.
        app.setShowButlerDialog(1);
        User user = new User();
        user.setId("1001");
        user.setGender(1);
        app.setCurrentUser(user);
        ButlerHelper.showButlerDialog(activity);
        // The dialog fragment is shown through a fragment transaction, which runs only once the
        // main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        print("showButlerDialog", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());

        // An empty config has no butler section. ButlerHelperTest expects state 1 here, and 0
        // after updateButlerState(0).
        app.setConfigInfo(new GetConfigInfoResponse());
        print("getButlerState", ButlerHelper.getButlerState());
        ButlerHelper.updateButlerState(0);
        print("updateButlerState(0), getButlerState", ButlerHelper.getButlerState());
        // Waits up to 5 s for the background post to reach the server; poll gives null on a
        // timeout.
        print("server received isOpen", server.butlerStates.poll(5, TimeUnit.SECONDS));

        LinearLayout settings = new LinearLayout(activity);
        // ButlerHelperTest expects two children to be added, the second a row holding a label and
        // a switch.
        ButlerHelper.ButlerSwitchViewWrapper wrapper = new ButlerHelper.ButlerSwitchViewWrapper(settings);
        LinearLayout row = (LinearLayout) settings.getChildAt(1);
        print("ButlerSwitchViewWrapper, views added", settings.getChildCount() + ", label " + ((TextView) row.getChildAt(0)).getText());
        // ButlerHelperTest expects the server to receive a change only once updateState runs after
        // the tap.
        row.getChildAt(1).performClick();
        wrapper.updateState();
        print("tap, updateState: server received isOpen", server.butlerStates.poll(5, TimeUnit.SECONDS));
        // No later step calls the API.
        server.stop();

        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        for (String text : new String[]{"A", "B"}) {
            TextView textView = new TextView(activity);
            textView.setText(text);
            page.addView(textView);
        }
        // ButlerHelperTest expects two description lines to go before the last child, so the lines
        // print as A, the two descriptions, then B.
        ButlerHelper.ButlerDescViewWrapper.attachToViewGroup(page);
        for (int i = 0; i < page.getChildCount(); i++) {
            print("ButlerDescViewWrapper on A, B: line " + i, ((TextView) page.getChildAt(i)).getText());
        }

        Message tips = new Message();
        tips.setMsgTipsType(1);
        Message tail = new Message();
        tail.setMsgTipsTail("她已开启招呼管家");
        // Following ButlerHelperTest, addItemMessage builds a notice from the msgTipsType 1
        // message and addTipMessage builds one from the tips tail. Both notices have type -5 and
        // are appended, so they start at index 2.
        ArrayList<Message> chat = new ArrayList<>(Arrays.asList(tips, tail));
        ButlerHelper.ButlerItemViewWrapper.addItemMessage(chat);
        ButlerHelper.ButlerItemViewWrapper.addTipMessage(chat);
        for (Message notice : chat.subList(2, chat.size())) {
            print("chat notice, type " + notice.getMsgType(), notice.getContent());
        }

        // Registers the provider under the authority "media", the one MediaStore's content URIs
        // use.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // MediaFileHelperTest expects the scan to keep a.mp4 and to drop b.txt.
        MediaStoreProvider.insertVideo(app, "a.mp4", true, 15300);
        MediaStoreProvider.insertVideo(app, "b.txt", true, 1000);
        // The scan runs off the main thread and hands its list to the callback; nextVideos waits
        // for that list.
        MediaFileHelper.getVideosInBackgroud(videos::add);
        printVideos("getVideosInBackgroud on a.mp4, b.txt", nextVideos());
        // The handler runs on the main looper, so its messages arrive only while nextVideos idles
        // it. MediaFileHelperTest expects what to be 200 and obj to hold the rescanned list.
        MediaFileHelper.registerObserver(app, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                print("registerObserver: message", msg.what);
                videos.add((List<BaseVideoBean>) msg.obj);
            }
        });
        MediaStoreProvider.insertVideo(app, "c.mkv", true, 2000);
        // MediaStoreProvider.insert never calls notifyChange, so the change is announced here to
        // reach the observer.
        app.getContentResolver().notifyChange(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        printVideos("after adding c.mkv", nextVideos());
    }

    /**
     * list must not be null, so nextVideos must have received a list in time.
     */
    private static void printVideos(String what, List<BaseVideoBean> list) {
        for (BaseVideoBean video : list) {
            print(what, video.getDisplayName() + ", " + video.getDuration() + " ms, thumbnail " + video.getThumbPath());
        }
    }
}
