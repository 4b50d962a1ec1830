/*
 * Provides a family of non-cancelable, title-less dialogs, plus static helpers that show a cached
 * agreement file, a typed detail dialog or a platform exit prompt. Each subclass supplies a layout
 * name and a fillContent step. The base constructor inflates that layout, then binds every
 * @BindView field of the subclass by reflection and makes the dialog its click listener. Clicks
 * flow from onClick to the subclass's handleClick, then to the onXxxClick methods, which forward
 * to the ChannelCallback listener. DialogBuilder holds the texts and callback, creates a subclass,
 * stores itself as config, runs fillContent, and only then sets the listener. showCachedProto
 * reads a file on a work task and posts a DetailDialog back to the UI thread.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.sns.sdk.base.annotation.BindView;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    private final String TAG = "SnsDialog";
    //隐私协议
    private static final String TYPE_PRIVACY = "privacy";
    //用户协议
    private static final String TYPE_PROTO = "proto";
    private static final String TYPE_APPROPRIATE = "appropriate";
    public Context context;
    public DialogBuilder config;
    public ChannelCallback listener;

    public BaseDialog(@NonNull Context context) {
        // The context field is assigned only after the chained constructor returns, so it is still
        // null during getLayoutId, bindViews and the rest of construction.
        this(context, ResIdentify.getStyleIdentify(context, "sns_dialog"));
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Window features must be requested before content is added, so this has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This calls the subclass's getLayoutId from the superclass constructor, before subclass
        // fields are initialized. Implementations may therefore rely only on getContext(), not on
        // their own fields.
        setContentView(getLayoutId());
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Reapplies the flags whenever the system UI visibility changes, so bars revealed by user
        // interaction are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Chooses one of two flag values by API level.
                getWindow().getDecorView().setSystemUiVisibility(
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? 5894 : 1799);
            }
        });
        // Runs last so findViewById can see the inflated layout. The bound fields carry no
        // initializers, so the values set here survive the subclass's own field initialization;
        // adding an initializer such as "= null" would wipe them.
        bindViews();
    }

    /**
     * 布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * 处理点击
     */
    public abstract void handleClick(View v);

    /**
     * 填充内容
     */
    public abstract void fillContent();

    /**
     * 点击关闭
     */
    public void onCloseClick() {
        // Notifies before dismissing; a null listener is allowed and the dialog still closes.
        if (listener != null) {
            listener.onCloseClicked();
        }
        dismiss();
    }

    /**
     * 点击跳转
     */
    public void onLinkClick(String type) {
        // Unlike close and positive, a link click leaves the dialog open.
        if (listener != null) {
            listener.onLinkClicked(type);
        }
    }

    /**
     * 点击确定
     */
    public void onPositiveClick() {
        if (listener != null) {
            listener.onPositiveClicked();
        }
        dismiss();
    }

    /**
     * 点击取消
     */
    public void onNegativeClick() {
        // Does not dismiss, so a negative click leaves the dialog showing unless the listener
        // closes it.
        if (listener != null) {
            listener.onNegativeClicked();
        }
    }

    /**
     * 通知复选框改变
     */
    public void notifyCheckChanged(boolean isChecked) {
        if (listener != null) {
            listener.onCheckChanged(isChecked);
        }
    }

    /**
     * 绑定视图注解中绑定视图
     */
    public void bindViews() {
        // getDeclaredFields returns only the runtime class's own fields, so @BindView fields must
        // be declared in the concrete subclass, not in a superclass.
        for (Field field : getClass().getDeclaredFields()) {
            if (ReflectHelper.isAnnotation(field, BindView.class)) {
                // The annotation's "id" is a resource name string, resolved to a numeric id in
                // findBoundView.
                ReflectHelper.setField(this, field,
                        findBoundView(ReflectHelper.getAnnotationValue(field, BindView.class, "id")));
            }
        }
    }

    /**
     * 通过ID查找view并设置点击监听
     */
    private <T extends View> View findBoundView(String id) {
        // If the name matches no view, null is stored in the field. Every bound id must exist in
        // the layout, because fillContent uses the fields without checks.
        View view = findViewById(ResIdentify.getIDIdentify(getContext(), id));
        if (view != null) {
            // Every bound view, including plain text views, gets this dialog as its click
            // listener. That is why handleClick implementations filter by id.
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * 对话框工厂
     */
    public static final class DialogBuilder {
        /**
         * 标题
         */
        private String title;
        /**
         * 内容
         */
        private String content;
        /**
         * 取消按钮的字
         */
        private String negativeText;
        /**
         * 确定按钮的字
         */
        private String positiveText;
        /**
         * 结果回调
         */
        private NoOpEventListener callback;

        /**
         * 获取标题
         */
        public String getTitle() {
            return title;
        }

        /**
         * 设置标题
         */
        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置内容
         */
        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 获取内容
         */
        public String getContent() {
            return content;
        }

        /**
         * 获取positiveText
         */
        public String getPositiveText() {
            return positiveText;
        }

        /**
         * 设置positiveText
         */
        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * 获取negativeText
         */
        public String getNegativeText() {
            return negativeText;
        }

        /**
         * 设置negativeText
         */
        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * 获取回调
         */
        public ChannelCallback getCallback() {
            // Declared as ChannelCallback; the stored NoOpEventListener is passed out through that
            // type.
            return callback;
        }

        /**
         * 设置回调
         */
        public DialogBuilder setCallback(NoOpEventListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 创建协议对话框
         */
        public BaseDialog createProtoDialog(Context context) {
            // The constructor has already bound the views. fillContent reads config, so setConfig
            // must come first. The listener is set after filling, so fillContent cannot report
            // events to it.
            BaseDialog protoDialog = new BaseDialog.ProtoDialog(context);
            // The builder is kept by reference. Later setter calls on it change what config
            // returns, but text already copied by fillContent stays as it was.
            protoDialog.setConfig(this);
            protoDialog.fillContent();
            protoDialog.setListener(getCallback());
            return protoDialog;
        }

        /**
         * 创建提示对话框
         */
        public BaseDialog createHintDialog(Context context) {
            BaseDialog hintDialog = new BaseDialog.HintDialog(context);
            hintDialog.setConfig(this);
            hintDialog.fillContent();
            hintDialog.setListener(getCallback());
            return hintDialog;
        }

        /**
         * 创建二次确认对话框
         */
        public BaseDialog createDoubleCheckDialog(Context context) {
            BaseDialog doubleCheckDialog = new BaseDialog.DoubleCheckDialog(context);
            doubleCheckDialog.setConfig(this);
            doubleCheckDialog.fillContent();
            doubleCheckDialog.setListener(getCallback());
            return doubleCheckDialog;
        }

        /**
         * 创建详情对话框
         */
        public BaseDialog createDetailDialog(Context context) {
            // The same sequence is used by the typed and cached-agreement helpers, which pass a
            // title and a content.
            BaseDialog detailDialog = new BaseDialog.DetailDialog(context);
            detailDialog.setConfig(this);
            detailDialog.fillContent();
            detailDialog.setListener(getCallback());
            return detailDialog;
        }

        /**
         * 创建关于对话框
         */
        public BaseDialog createAboutDialog(Context context) {
            BaseDialog aboutDialog = new BaseDialog.AboutDialog(context);
            aboutDialog.setConfig(this);
            aboutDialog.fillContent();
            aboutDialog.setListener(getCallback());
            return aboutDialog;
        }

    }

    /**
     * 对话框提示
     */
    public static final class HintDialog extends BaseDialog {

        @BindView(id = "dialog_hint_title")
        private TextView title;
        @BindView(id = "dialog_hint_negative")
        private Button negative;
        @BindView(id = "dialog_hint_positive")
        private Button positive;
        @BindView(id = "dialog_hint_content")
        private TextView content;

        public HintDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_hint");
        }

        @Override
        public void handleClick(View view) {
            // Resource ids are resolved by name on every click. Both checks run, but a view
            // matches at most one id.
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_hint_negative")) {
                onNegativeClick();
            }
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_hint_positive")) {
                onPositiveClick();
            }
        }

        @Override
        public void fillContent() {
            title.setText(config.getTitle());
            content.setText(config.getContent());
            // A null or empty text hides the button entirely. For example, setNegativeText(null)
            // leaves only the positive button visible.
            if (StringUtil.isNotEmptyString(config.getNegativeText())) {
                negative.setText(config.getNegativeText());
            } else {
                negative.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmptyString(config.getPositiveText())) {
                positive.setText(config.getPositiveText());
            } else {
                positive.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 协议对话框
     */
    public static final class ProtoDialog extends BaseDialog {
        @BindView(id = "dialog_proto_positive")
        private Button positive;
        @BindView(id = "dialog_proto_negative")
        private TextView negative;
        @BindView(id = "dialog_proto_hint")
        private TextView protoHint;
        @BindView(id = "dialog_read_check")
        private CheckBox isRead;

        public ProtoDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_proto");
        }

        @Override
        public void fillContent() {
            // The box starts checked, so positive works unless the user unticks it.
            isRead.setChecked(true);
            protoHint.setClickable(true);
            // A transparent highlight stops the tapped link from flashing a colored background.
            protoHint.setHighlightColor(Color.TRANSPARENT);
            // Make links work
            protoHint.setMovementMethod(LinkMovementMethod.getInstance());
            // Each span is given the substring it covers and a link color. Its onClick reports
            // TYPE_PROTO or TYPE_PRIVACY through onLinkClick, so the dialog stays open.
            SpannableString spannableString = ClickSpanHelper.buildSpannable("我已仔细阅读《用户协议》和《隐私政策》",
                    new ClickSpanHelper.ClickableLinkSpan("《用户协议》", "#02cbf7") {
                        @Override
                        public void onClick(@NonNull View widget) {
                            onLinkClick(TYPE_PROTO);
                        }
                    }, new ClickSpanHelper.ClickableLinkSpan("《隐私政策》", "#02cbf7") {
                        @Override
                        public void onClick(@NonNull View widget) {
                            onLinkClick(TYPE_PRIVACY);
                        }
                    });
            protoHint.setText(spannableString);
        }

        @Override
        public void handleClick(View view) {
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_proto_negative")) {
                // Shows the toast and notifies the listener, but the dialog remains open because
                // onNegativeClick does not dismiss.
                showToast("您需要阅读并同意才可以使用本应用");
                onNegativeClick();
            }
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_proto_positive")) {
                // Positive dismisses only while the box is checked; otherwise the user just gets a
                // toast and the dialog stays.
                if (isRead.isChecked()) {
                    onPositiveClick();
                } else {
                    showToast("请阅读和同意用户协议和隐私政策");
                }
            }
        }
    }

    /**
     * 详情对话框
     */
    public static final class DetailDialog extends BaseDialog {

        @BindView(id = "dialog_detail_title")
        private TextView title;
        @BindView(id = "dialog_detail_content")
        private TextView content;
        @BindView(id = "dialog_btn_detail_confirm")
        private Button confirm;

        public DetailDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_proto_detail");
        }

        @Override
        public void handleClick(View view) {
            // This is the only handled id, so the confirm button is the way to close this dialog.
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_btn_detail_confirm")) {
                onPositiveClick();
            }
        }

        @Override
        public void fillContent() {
            title.setText(config.getTitle());
            content.setText(config.getContent());
        }
    }

    /**
     * 对话框双重检查
     */
    public static final class DoubleCheckDialog extends BaseDialog {

        @BindView(id = "dialog_dc_close")
        private ImageView close;
        @BindView(id = "dialog_dc_negative")
        private TextView negative;
        @BindView(id = "dialog_dc_positive")
        private Button positive;

        public DoubleCheckDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_double_check");
        }

        @Override
        public void handleClick(View view) {
            // Negative leaves the dialog open, while positive and the close image both dismiss it
            // after notifying the listener.
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_dc_negative")) {
                onNegativeClick();
            }
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_dc_positive")) {
                onPositiveClick();
            }
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_dc_close")) {
                onCloseClick();
            }
        }

        /**
         * The layout's text is used as is; config is not read here.
         */
        @Override
        public void fillContent() {

        }
    }

    /**
     * 关于对话框
     */
    public static final class AboutDialog extends BaseDialog {

        @BindView(id = "dialog_about_content")
        private TextView content;
        @BindView(id = "dialog_btn_about_privacy")
        private Button privacy;
        @BindView(id = "dialog_btn_about_proto")
        private Button proto;

        public AboutDialog(@NonNull Context context) {
            super(context);
            // Overrides the base constructor's setCancelable(false), so the back key can close
            // this dialog.
            setCancelable(true);
        }

        @Override
        public int getLayoutId() {
            return ResIdentify.getLayoutIdentify(getContext(), "dialog_about");
        }

        @Override
        public void handleClick(View view) {
            // Both buttons only report a link type; neither dismisses the dialog.
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_btn_about_proto")) {
                onLinkClick(TYPE_PROTO);
            }
            if (view.getId() == ResIdentify.getIDIdentify(getContext(), "dialog_btn_about_privacy")) {
                onLinkClick(TYPE_PRIVACY);
            }
        }

        @Override
        public void fillContent() {
            content.setText(config.getContent());
        }
    }

    /**
     * 显示已缓存的协议
     */
    public static void showCachedProto(Activity activity, String proto) {
        // Nothing happens when the agreement is not cached. The file read runs as a work task, off
        // the calling thread.
        if (LawFileLoader.isProtoCached(activity.getApplicationContext(), proto)) {
            SDKTaskManager.getInstance().executeWorkTask(new ReadProtoTask(activity, proto));
        }

    }

    /**
     * 读取缓存的协议文件并显示
     */
    private static class ReadProtoTask implements Runnable {

        private final Activity activity;
        private final String fileName;

        public ReadProtoTask(Activity activity, String fileName) {
            this.activity = activity;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            File file = null;
            String content = null;
            try {
                // The file is looked up as <filesDir>/proto/<fileName>.
                file = new File(activity.getApplicationContext().getFilesDir() + "/proto", fileName);
                if (file.exists()) {
                    inputStream = new FileInputStream(file);
                    content = StreamUtils.readString(inputStream);
                    if (StringUtil.isNotEmptyString(content)) {
                        // Dialogs must be built on the UI thread, so only the show step is posted
                        // back. Empty content shows nothing.
                        activity.runOnUiThread(new ShowContentRunnable(this, content));
                    }
                } else {
                    // A missing file records false under the file name in the "imp" preferences
                    // file.
                    ImpressionLogger.saveBoolean(activity, "imp", fileName, false);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        /**
         * 在UI线程显示内容
         */
        class ShowContentRunnable implements Runnable {

            private final ReadProtoTask readTask;
            private final String content;

            public ShowContentRunnable(ReadProtoTask readTask, String content) {
                this.readTask = readTask;
                this.content = content;
            }

            @Override
            public void run() {
                // The file name doubles as the dialog type, so "privacy" or "proto" picks the
                // title. The null callback means clicks reach no listener.
                showTypedDialog(readTask.activity, readTask.fileName, content, null);
            }
        }
    }

    /**
     * 展示退出对话框
     */
    public static void showExitDialog(Activity activity, final NoOpEventListener callback) {
        // Uses the platform AlertDialog with string resources resolved by name, not the BaseDialog
        // layouts.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_title"));
        builder.setMessage(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_message"));

        // Add the buttons
        builder.setPositiveButton(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_positive"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                if (callback != null) {
                    // There is no explicit dismiss here; this relies on AlertDialog closing itself
                    // after a button click.
                    callback.onPositiveClicked();
                }
            }
        });
        builder.setNegativeButton(ResIdentify.getStringIdentify(activity.getApplicationContext(), "dialog_exit_negative"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                if (callback != null) {
                    callback.onNegativeClicked();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // Create the AlertDialog
        builder.create().show();
    }


    /**
     * 显示类型化对话框
     * @param type 类型
     */
    public static void showTypedDialog(Activity activity, String type, String content, NoOpEventListener callback) {
        // The title stays empty for any other type. Matching ignores case, so "PRIVACY" also
        // yields the privacy title.
        String title = "";
        if(TYPE_PRIVACY.equalsIgnoreCase(type)) {
            title = "隐私政策";
        }
        if (TYPE_PROTO.equalsIgnoreCase(type)) {
            title = "用户协议";
        }
        DialogBuilder builder = new DialogBuilder();
        try {
            // A null or destroyed activity falls back to ContextManager's top activity. Any
            // exception thrown while creating or showing, such as one caused by a null top
            // activity, is printed and no dialog appears.
            if (activity != null && !activity.isDestroyed()) {
                builder.setTitle(title).setContent(content).setCallback(callback).createDetailDialog(activity).show();
            } else {
                Activity topActivity = ContextManager.getInstance().getTopActivity();
                builder.setTitle(title).setContent(content).setCallback(callback).createDetailDialog(topActivity).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置配置
     */
    public void setConfig(DialogBuilder config) {
        this.config = config;
    }

    /**
     * 设置侦听器
     * @param listener 监听器
     */
    public void setListener(ChannelCallback listener) {
        this.listener = listener;
    }

    private Toast toast;
    private long lastToastTime;

    /**
     * 显示提示
     */
    public void showToast(final String message) {
        // Throttles toasts to one per 2200 ms. If the last was at 10000 ms, a call at 11000 is
        // dropped (1000 ≤ 2200) and one at 12300 is shown.
        if (System.currentTimeMillis() - lastToastTime > 2200) {
            // Toasts are shown only when the dialog was built with an Activity context.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancels the previous toast so messages replace rather than queue.
                        if (getToast(BaseDialog.this) != null) {
                            getToast(BaseDialog.this).cancel();
                        }
                        // setToast returns the toast it stores, which lets setGravity be chained
                        // on the same object.
                        setToast(BaseDialog.this,
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT))
                                .setGravity(Gravity.CENTER, 0, 0);
                        getToast(BaseDialog.this).show();
                    }
                });
            }
            // The time is updated even when no toast was posted, so throttling applies either way.
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * 获取toast
     */
    public static Toast getToast(BaseDialog dialog) {
        return dialog.toast;
    }

    /**
     * 设置toast
     */
    public static Toast setToast(BaseDialog dialog, Toast toast) {
        dialog.toast = toast;
        return toast;
    }



    @Override
    public void onClick(View view) {
        // Every bound view's click arrives here and is routed to the subclass's handleClick.
        handleClick(view);
    }

}
