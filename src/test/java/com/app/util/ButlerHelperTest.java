/*
 * Checks ButlerHelper under Robolectric against a local ApiServer. Each test starts with the show
 * flag on and a new server at the API base address, which tearDown stops. The tests cover when the
 * dialog appears, how the cached state and the server posts follow each change, the switch row,
 * where the description lines are inserted, and the chat notices. Anything that goes through the
 * main looper needs the looper idled before it is checked.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.ButlerCfg;
import com.app.model.Message;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.stub.ApiServer;
import com.app.ui.YYBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ButlerHelperTest {
    private YYApplication app;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        app = YYApplication.getInstance();
        app.setShowButlerDialog(1);
        // tearDown stops this server before the next test starts another one at the same address.
        server = new ApiServer(app.getString(R.string.api_base_url));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets a user with the given id and gender, asks for the dialog, and idles the looper so that
     * any fragment dialog gets shown. Returns the number of dialogs shown so far in this test, so
     * callers compare against a running total.
     */
    private int showDialogFor(YYBaseActivity activity, String id, int gender) {
        User user = new User();
        user.setId(id);
        user.setGender(gender);
        app.setCurrentUser(user);
        ButlerHelper.showButlerDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void dialogShowsOncePerUserOfGenderOneWhileTheFlagIsOn() {
        YYBaseActivity activity = Robolectric.setupActivity(YYBaseActivity.class);
        assertEquals(1, showDialogFor(activity, "u1", 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The button's listener is null, yet the tap still dismisses the dialog once the looper
        // runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        assertEquals(1, showDialogFor(activity, "u1", 1));
        assertEquals(2, showDialogFor(activity, "u2", 1));
        assertEquals(2, showDialogFor(activity, "u3", 0));
        app.setShowButlerDialog(0);
        assertEquals(2, showDialogFor(activity, "u4", 1));
        app.setShowButlerDialog(1);
        app.setCurrentUser(null);
        ButlerHelper.showButlerDialog(activity);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void stateFollowsTheCacheAndEachChangeReachesTheServer() throws Exception {
        ButlerHelper.updateButlerState(0);
        assertEquals(1, ButlerHelper.getButlerState());
        assertEquals(Integer.valueOf(0), server.butlerStates.poll(5, TimeUnit.SECONDS));

        app.setConfigInfo(new GetConfigInfoResponse());
        assertEquals(1, ButlerHelper.getButlerState());
        ButlerHelper.updateButlerState(0);
        assertEquals(0, ButlerHelper.getButlerState());
        assertEquals(Integer.valueOf(0), server.butlerStates.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void switchRowShowsTheStateAndSendsOnlyARealChange() throws Exception {
        ButlerCfg butlerCfg = new ButlerCfg();
        butlerCfg.setSayHelloButler(0);
        GetConfigInfoResponse configInfo = new GetConfigInfoResponse();
        configInfo.setButlerCfg(butlerCfg);
        app.setConfigInfo(configInfo);
        LinearLayout layout = new LinearLayout(app);
        ButlerHelper.ButlerSwitchViewWrapper wrapper = new ButlerHelper.ButlerSwitchViewWrapper(layout);
        assertEquals(2, layout.getChildCount());
        LinearLayout row = (LinearLayout) layout.getChildAt(1);
        assertEquals("招呼管家", ((TextView) row.getChildAt(0)).getText().toString());
        wrapper.updateState();
        assertEquals(0, ButlerHelper.getButlerState());

        row.getChildAt(1).performClick();
        row.getChildAt(1).performClick();
        wrapper.updateState();
        row.getChildAt(1).performClick();
        wrapper.updateState();
        assertEquals(Integer.valueOf(1), server.butlerStates.poll(5, TimeUnit.SECONDS));
        assertEquals(1, ButlerHelper.getButlerState());
    }

    @Test
    public void descriptionLinesGoBeforeTheLastChild() {
        LinearLayout layout = new LinearLayout(app);
        TextView first = new TextView(app);
        TextView last = new TextView(app);
        layout.addView(first);
        layout.addView(last);
        ButlerHelper.ButlerDescViewWrapper.attachToViewGroup(layout);
        assertEquals(4, layout.getChildCount());
        assertSame(first, layout.getChildAt(0));
        assertEquals(app.getString(R.string.str_register_ok_desc_g_4), ((TextView) layout.getChildAt(1)).getText().toString());
        assertEquals(app.getString(R.string.str_register_ok_desc_g_5), ((TextView) layout.getChildAt(2)).getText().toString());
        assertSame(last, layout.getChildAt(3));
    }

    @Test
    public void flagOffAddsNoViews() {
        app.setShowButlerDialog(0);
        LinearLayout layout = new LinearLayout(app);
        new ButlerHelper.ButlerSwitchViewWrapper(layout);
        ButlerHelper.ButlerDescViewWrapper.attachToViewGroup(layout);
        assertEquals(0, layout.getChildCount());
    }

    private static Message message(int msgTipsType, String msgTail, String msgTipsTail) {
        Message message = new Message();
        message.setMsgTipsType(msgTipsType);
        message.setMsgTail(msgTail);
        message.setMsgTipsTail(msgTipsTail);
        return message;
    }

    /**
     * Checks that the list grew to size, and returns its last element, which must be a notice with
     * msgType -5.
     */
    private static Message addedNotice(ArrayList<Message> list, int size) {
        assertEquals(size, list.size());
        Message notice = list.get(size - 1);
        assertEquals(-5, notice.getMsgType());
        return notice;
    }

    @Test
    public void chatNoticesComeFromTheFirstMatchingMessage() {
        ArrayList<Message> list = new ArrayList<>(Arrays.asList(message(0, "no", null), message(1, "first", null), message(1, "second", null)));
        ButlerHelper.ButlerItemViewWrapper.addItemMessage(list);
        assertEquals("first", addedNotice(list, 4).getContent());

        list = new ArrayList<>(Arrays.asList(message(1, "", null)));
        ButlerHelper.ButlerItemViewWrapper.addItemMessage(list);
        assertEquals("系统提示：该女用户授权了招呼管家代为回复", addedNotice(list, 2).getContent());

        list = new ArrayList<>(Arrays.asList(message(0, null, ""), message(0, null, "tip"), message(0, null, "later")));
        ButlerHelper.ButlerItemViewWrapper.addTipMessage(list);
        assertEquals("tip", addedNotice(list, 4).getContent());

        list = new ArrayList<>(Arrays.asList(message(0, "tail", null)));
        ButlerHelper.ButlerItemViewWrapper.addItemMessage(list);
        ButlerHelper.ButlerItemViewWrapper.addTipMessage(list);
        assertEquals(1, list.size());
    }
}
