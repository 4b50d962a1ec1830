/*
 * Shows a one-time rating prompt whose confirm button records the choice and opens the channel
 * store. The "fscs" flag under "imp" in ImpressionLogger storage gates the prompt: once a confirm
 * has set it, showStarCommentOnce does nothing. Cancel does not set the flag, so the prompt can
 * appear again on a later call.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.decompose.SNSGameApi;

public class StarCommentDialog {


    public static void showStarCommentOnce(final Activity activity) {
        final boolean commented = ImpressionLogger.getBoolean(activity.getApplicationContext(), "imp", "fscs");
        if (!commented) {
            NoOpEventListener listener = new NoOpEventListener() {
                @Override
                public void onConfirm() {
                    super.onConfirm();

                    // The flag is saved before the game is notified and the store is opened, so
                    // the prompt stays suppressed after any confirm.
                    ImpressionLogger.saveBoolean(activity.getApplicationContext(), "imp",
                            "fscs", true);
                    // The game is notified only when DECOMPOSE is on; the store jump happens in
                    // every case.
                    if (Constants.DECOMPOSE) {
                        SNSGameApi.notifyGame5StarComment();
                    }
                    SNSGameApi.jumpToChannelStore();
                }
            };
            showStarCommentDialog(activity, listener);
        }
    }

    private static void showStarCommentDialog(Activity activity, NoOpEventListener listener) {
        final Dialog dialog = new Dialog(activity, ResIdentify.getStyleIdentify(activity.getApplicationContext(), "qc_dialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResIdentify.getLayoutIdentify(activity.getApplicationContext(), "comment_star_layout"));
        // With the dialog non-cancelable, back presses and outside taps leave it open, so only the
        // two buttons close it.
        dialog.setCancelable(false);
        dialog.show();


        // Ids are resolved by name at runtime through ResIdentify, so the layout must contain both
        // ids for these buttons to be found.
        Button commentBtn = dialog.findViewById(ResIdentify.getIDIdentify(activity.getApplicationContext(), "commet_star_yes"));
        Button cancelBtn = dialog.findViewById(ResIdentify.getIDIdentify(activity.getApplicationContext(), "commet_star_cancel"));

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For both buttons, the listener runs before the dialog is dismissed.
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
    }
}
