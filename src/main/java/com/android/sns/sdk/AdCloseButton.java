/*
 * Hooks a close button so that a click calls the dismiss callback of the listener passed to
 * setAdClose; the config and ad-slot entries are only stored.
 */
package com.android.sns.sdk;

import android.view.View;
import android.widget.ImageView;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.listener.MewTLListener;
import com.android.sns.sdk.ab.strategy.IAdCloseStrategy;

/**
 * 广告关闭按钮控制器
 *
 * <p>默认实现 {@link IAdCloseStrategy} 接口，管理广告关闭按钮的点击回调。
 * 在 {@link #registerClickListener()} 中注册点击事件，
 * 触发 {@link MewTLListener#rcDismiss()} 回调。
 */
public class AdCloseButton implements IAdCloseStrategy {

    /** 广告配置信息 */
    private ConfigEntry configEntry;
    /** 广告位信息 */
    private AdvertEntry advertEntry;
    private ImageView closeButton;
    private MewTLListener listener;
    private boolean clicked = false;

    /** 设置广告关闭 */
    @Override
    public void setAdClose(ConfigEntry configEntry, AdvertEntry advertEntry, ImageView closeButton,
                           MewTLListener listener) {
        this.configEntry = configEntry;
        this.advertEntry = advertEntry;
        this.closeButton = closeButton;
        this.listener = listener;
        // Registration happens right away, inside setAdClose; if the button or listener is null,
        // no handler is set and the view keeps whatever handler it had.
        registerClickListener();
    }

    /** 注册关闭按钮点击监听 */
    public void registerClickListener() {
        if (closeButton != null && this.listener != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler reads the listener field when clicked, so a later setAdClose
                    // with a new listener also redirects it.
                    if (listener != null) {
                        listener.rcDismiss();
                    }
                }
            });
        }
    }
}
