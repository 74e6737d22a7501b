/*
 * Shows and configures a greeting-butler feature, with every entry point gated on an
 * application-wide flag that must equal 1. The on/off state lives in the cached config info, where
 * it defaults to 1 when absent. A change is written to that cache first and then sent to the
 * server. The switch wrapper builds a labelled switch row inside a caller's LinearLayout and sends
 * the new state only when updateState is called and the switch differs from its initial position.
 * The other wrappers insert description text views into a layout and append a system-tip message
 * to a chat message list.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.ButlerCfg;
import com.app.model.Message;
import com.app.model.User;
import com.app.model.request.SetButlerStateRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetButlerStateResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.cache.YYPreferences;
import com.app.widget.SwitchView;
import com.app.widget.dialog.ButlerDialog;
import com.yy.util.BaseTools;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

public class ButlerHelper {
    /**
     * True only when the application's show-butler value is exactly 1; any other value turns off
     * the dialog and both view wrappers.
     */
    private static boolean showButlerFlag() {
        return YYApplication.getInstance().getShowButlerDialog() == 1;
    }

    /**
     * The wrappers check this rather than the flag directly; for now it just returns the flag.
     */
    private static boolean valid() {
        return showButlerFlag();
    }

    private static void setButlerDialogShow(String uid) {
        YYPreferences.getInstance().setButlerDialogShow(uid);
    }

    private static boolean hasButlerDialogShow(String uid) {
        return YYPreferences.getInstance().hasButlerDialogShow(uid);
    }

    public static void showButlerDialog(YYBaseActivity activity) {
        User user = YYApplication.getInstance().getCurrentUser();
        // All four conditions must hold: the flag is on, a user is logged in, nothing is recorded
        // for this user id yet, and the gender value is 1. The id is recorded before the dialog is
        // shown, so any later call for the same user skips it.
        if(showButlerFlag() && user != null && !hasButlerDialogShow(user.getId()) && user.getGender() == 1) {
            setButlerDialogShow(user.getId());
            ButlerDialog.newInstance().show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * Falls back to 1 (on) when config info or its butler config is missing, so the switch starts
     * on for a user with no stored setting.
     */
    public static int getButlerState() {
        GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
        if(configInfo != null && configInfo.getButlerCfg() != null) {
            return configInfo.getButlerCfg().getSayHelloButler();
        }
        return 1;
    }

    /**
     * Edits the cached config and stores it back. If no config info is cached, nothing is saved
     * and getButlerState keeps returning its default of 1. A missing ButlerCfg is created so the
     * value has a place to live.
     */
    private static void updateButlerCache(int isOpen) {
        GetConfigInfoResponse configInfo = YYApplication.getInstance().getConfigInfo();
        if(configInfo != null) {
            ButlerCfg butlerCfg = configInfo.getButlerCfg() == null ? new ButlerCfg() : configInfo.getButlerCfg();
            butlerCfg.setSayHelloButler(isOpen);
            configInfo.setButlerCfg(butlerCfg);
            YYApplication.getInstance().setConfigInfo(configInfo);
        }
    }

    /**
     * The cache is written before the request goes out, so getButlerState returns the new value at
     * once. None of the callbacks below touch the cache, whatever the outcome.
     */
    public static void updateButlerState(int isOpen) {
        updateButlerCache(isOpen);
        RequestApiData.getInstance().setButlerState(new SetButlerStateRequest(isOpen), SetButlerStateResponse.class,
            new NewHttpResponeCallBack() {
                @Override
                public void onResponeStart(String url) {

                }

                @Override
                public void onLoading(String url, long count, long current) {

                }

                @Override
                public void onSuccess(String url, Object o) {
                    if (o != null && o instanceof SetButlerStateResponse) {
                        SetButlerStateResponse response = (SetButlerStateResponse) o;
                        if(response.getIsSucceed() == 1){
                        }
                    }
                }

                @Override
                public void onFailure(String url, Throwable error, int errorNo, String strMsg) {

                }
            });
    }

    public static class ButlerSwitchViewWrapper {
        private SwitchView switchView;
        private Context context;
        /**
         * 1 means on and 0 means off, matching the values sent to the server. initView sets both
         * to the stored state, so updateState does nothing until the switch moves.
         */
        private int currentState = 1;
        private int lastState = 1;
        private LinearLayout linearLayout;

        /**
         * When the flag is off, nothing is built and switchView stays null. Both states keep their
         * initial 1, so updateState still sends nothing.
         */
        public ButlerSwitchViewWrapper(LinearLayout linearLayout) {
            if (!ButlerHelper.valid())
                return;
            addView(linearLayout);
            initView();
        }

        /**
         * Sends only when the final position differs from the one loaded at init. For example,
         * loaded 1, switched off, then on again gives currentState 1, so no request is made.
         */
        public void updateState() {
            if (currentState != lastState) {
                ButlerHelper.updateButlerState(currentState);
            }
        }

        private void initView() {
            // Runs after addView, so switchView already exists; both fields start equal to the
            // stored state.
            currentState = lastState = ButlerHelper.getButlerState();
            switchView.setSwitchStatus(lastState == 1);
            switchView.setOnSwitchChangeListener(new SwitchView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(boolean on) {
                    // Only records the new position; nothing is sent until updateState is called.
                    currentState = on ? 1 : 0;
                }
            });

        }

        private void initTextView(LinearLayout linearLayout) {
            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setText("招呼管家");
            textView.setTextColor(Color.parseColor("#323232"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // A zero width with weight 1 makes the label take the free space, pushing the switch
            // to the right edge.
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            textLayoutParams.leftMargin = context.getResources().getDimensionPixelSize
                    (R.dimen.avoid_interference_13dp);
            textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(textLayoutParams);
            linearLayout.addView(textView);
        }

        private void initSwitchView(LinearLayout linearLayout) {
            switchView = new SwitchView(context);
            LinearLayout.LayoutParams switchLayoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            switchLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            switchLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.avoid_interference_13dp);
            switchView.setLayoutParams(switchLayoutParams);
            linearLayout.addView(switchView);
        }

        private void initRoot() {
            linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setBaselineAligned(false);
            // The row height is fixed by a dimension resource, not by its content.
            int height = context.getResources().getDimensionPixelSize(R.dimen.avoid_interference_33dp);
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, height);
            linearLayout.setLayoutParams(parentParams);
        }

        private void initLine(LinearLayout linearLayout) {
            View line = new View(context);
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(Color.parseColor("#d9d9d9"));
            linearLayout.addView(line);
        }

        /**
         * The context is taken from the parent first because every builder needs it. The label and
         * then the switch go into the new row, so the label sits on the left. The divider is added
         * to the parent before the row, so it sits above it.
         */
        private void addView(LinearLayout linearLayout) {
            context = linearLayout.getContext();
            initRoot();
            initTextView(this.linearLayout);
            initSwitchView(this.linearLayout);
            initLine(linearLayout);
            linearLayout.addView(this.linearLayout);
        }
    }

    public static class ButlerDescViewWrapper {
        public static void attachToViewGroup(ViewGroup viewGroup) {
            if(!valid())
                return;
            if(viewGroup != null && viewGroup instanceof LinearLayout) {
                Context context = viewGroup.getContext();
                LinearLayout layout = (LinearLayout)viewGroup;
                // childCount - 1 inserts before the current last child, so that child stays last.
                // For example, with 3 children the first text goes to index 2. The index is
                // recomputed so the second text lands after the first, still before that last
                // child.
                int index = layout.getChildCount() - 1;
                layout.addView(createTextView(context, context.getResources().getString(R.string.str_register_ok_desc_g_4)), index);
                index = layout.getChildCount() - 1;
                layout.addView(createTextView(context, context.getResources().getString(R.string.str_register_ok_desc_g_5)), index);
            }
        }

        private static TextView createTextView(Context context, String text) {
            final TextView textView = new TextView(context);
            // The fixed width of 256.5dp is converted to pixels, and the top margin spaces the
            // texts apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseTools.dp2px(256.5f), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = BaseTools.dp2px(9.5f);
            textView.setLayoutParams(params);
            textView.setText(text);
            textView.setTextColor(Color.parseColor("#ababab"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.5f);
            return textView;
        }
    }

    public static class ButlerItemViewWrapper {
        /**
         * Builds a message of type -5. When desc is null or empty, the fixed default text is used
         * instead.
         */
        private static Message createItemMessage(String desc) {
            Message bean = new Message();
            bean.setMsgType(-5);
            if(StringUtils.isEmpty(desc)) {
                bean.setContent("系统提示：该女用户授权了招呼管家代为回复");
            } else {
                bean.setContent(desc);
            }
            return bean;
        }

        /**
         * Appends one item built from the tail of the first message whose tips type is 1. The
         * break right after the add matters: adding during a for-each loop would make the next
         * iterator step throw ConcurrentModificationException.
         */
        public static void addItemMessage(ArrayList<Message> list) {
            if(list != null) {
                for(Message message : list) {
                    if(message != null && message.getMsgTipsType() == 1) {
                        list.add(createItemMessage(message.getMsgTail()));
                        break;
                    }
                }
            }
        }

        /**
         * Same as addItemMessage, but it picks the first message with a non-empty tips tail and
         * uses that tail as the text.
         */
        public static void addTipMessage(ArrayList<Message> list) {
            if(list != null) {
                for(Message message : list) {
                    if(message != null && !TextUtils.isEmpty(message.getMsgTipsTail())) {
                        list.add(createItemMessage(message.getMsgTipsTail()));
                        break;
                    }
                }
            }
        }
    }
}
