/*
 * Shows a tappable age-rating icon over an activity's content and, on a tap, loads a protocol text
 * and opens it in a dialog. The constructor picks the image, and show and placeIcon position and
 * attach it on the UI thread. hideIcon only hides it, so a later show reuses the same view. A tap
 * goes through requestProtocol, whose loader callback chooses the cached text, the stored protocol
 * or a failure dialog.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.GameSetEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.base.util.ResIdentify;

public class AgeGradeIconView implements View.OnClickListener {
    private static final String ageGradeIconName = "AgeGradeIcon";
    private final ImageView icon;
    /**
     * Set only when the constructor's context is an Activity. showDetail and showDetailFailed do
     * nothing without it, while show and hideIcon use the activity passed to them.
     */
    private Activity activity;
    private Context context;

    public AgeGradeIconView(Context context, int age) {
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        icon = new ImageView(context);
        // Ages 16 and 18 share the sixteen image, and 12 and any unlisted age, such as 0, use
        // twelve.
        switch (age) {
            case 18:
            case 16:
                icon.setImageResource(ResIdentify.getMipmapIdentify(context, "sixteen"));
                break;
            case 8:
                icon.setImageResource(ResIdentify.getMipmapIdentify(context, "eight"));
                break;
            case 12:
            default:
                icon.setImageResource(ResIdentify.getMipmapIdentify(context, "twelve"));
                break;
        }
        icon.setOnClickListener(this);
    }

    private void showProtocol(String type) {
        BaseDialog.showCachedProto(activity, type);
    }

    @Override
    public void onClick(View v) {
        // 点击了, 去获取用户协议
        requestProtocol("appropriate");
    }

    /**
     * The law text is read inside the UI-thread task, after the loader has reported it cached.
     */
    private void showDetail(String protocolName) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String law = GlobalEntryHolder.getInstance().getLaw(protocolName);
                    BaseDialog.showTypedDialog(activity, protocolName, law, null);
                }
            });
        }

    }

    public void show(Activity activity, GameSetEntry gameSetEntry) {
        if (activity != null) {
            // 布局, 以及显示
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    placeIcon(activity, gameSetEntry);
                }
            });
        }
    }

    private void showDetailFailed(String protocolName) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseDialog.showTypedDialog(activity, protocolName,
                            "网络获取用户协议失败，请退出页面重新获取", null);
                }
            });
        }
    }

    private void placeIcon(Activity activity, GameSetEntry gameSetEntry) {
        if (gameSetEntry != null) {
            int px = gameSetEntry.getPositionX();
            int py = gameSetEntry.getPositionY();
            // 如果是负数, 从右下角向左上
            if (px < 0) {
                px += ScreenUtil.getScreenWidth(activity);
            } else if (px == 0) {
                px = 100;
            }

            if (py < 0) {
                py += ScreenUtil.getScreenHeight(activity);
            } else if (py == 0) {
                py = 300;
            }

            // The icon is 48 by 60 dp and stretched with FIT_XY to fill that box. Translation, not
            // margins, sets its position.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(activity, 48),
                    ScreenUtil.dp2px(activity, 60));
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setTranslationX(px);
            icon.setTranslationY(py);
            icon.setLayoutParams(layoutParams);
            // 防止多次放入
            FrameLayout frameLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            icon.setVisibility(View.VISIBLE);
            // Detaching first lets show be called again, because adding a view that still has a
            // parent throws IllegalStateException.
            removeFromParent(icon);
            frameLayout.addView(icon, layoutParams);

        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dp2px(activity, 48),
                    ScreenUtil.dp2px(activity, 60));
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setTranslationX(100);
            icon.setTranslationY(300);
            icon.setLayoutParams(layoutParams);
            // 防止多次放入
            FrameLayout frameLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            icon.setVisibility(View.VISIBLE);
            removeFromParent(icon);
            frameLayout.addView(icon, layoutParams);
        }
    }

    public void removeFromParent(View view) {
        if (view != null && view.getParent() != null
                && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Sets GONE without detaching, so placeIcon can make the icon visible again in place. The
     * activity must be non-null.
     */
    public void hideIcon(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (icon != null) {
                    icon.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * onCached success reads the text from GlobalEntryHolder; onSuccess with stored true opens
     * the protocol dialog instead. Either flag false shows the network-failure message.
     */
    private void requestProtocol(String protocolName) {
        // The loader answers through one of two callbacks. Both lead to helpers that post their
        // dialog to the UI thread, so the callbacks may arrive on any thread.
        LawFileLoader.loadLaw(context, protocolName, new LawFileLoader.LoadCallback() {
            @Override
            public void onCached(boolean success) {
                if (success) {
                    showDetail(protocolName);
                } else {
                    showDetailFailed(protocolName);
                }
            }

            @Override
            public void onSuccess(boolean stored) {
                if (stored) {
                    showProtocol(protocolName);
                } else {
                    showDetailFailed(protocolName);
                }

            }
        });
    }
}
