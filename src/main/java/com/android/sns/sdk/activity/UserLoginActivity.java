package com.android.sns.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sns.sdk.AppInfo;
import com.android.sns.sdk.LoginPlugin;
import com.android.sns.sdk.TaskCallback;

/**
 * Login page the login plugin opens on the game activity, loginTS seconds after CHANNEL_LOGIN,
 * when the channel does not sign in by itself. The login button signs in through the channel
 * plugin; the page closes once that succeeds.
 */
public class UserLoginActivity extends Activity {

    private static final String TAG = "UserLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(AppInfo.getAppName(this));
        root.addView(name);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPlugin.getInstance().channelLogin(UserLoginActivity.this, new TaskCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            finish();
                        }
                    }
                });
            }
        });
        root.addView(login);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginPlugin.getInstance().channelLoginResult(this, requestCode, resultCode, data);
    }
}
