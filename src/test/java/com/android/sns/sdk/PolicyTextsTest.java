/*
 * Opens policy and About dialogs through game messages sent to U3dPlugin.U3dCallIOS and finds each
 * one with ShadowDialog.getLatestDialog. awaitDialog drives the main looper until the newest
 * dialog is showing, has the wanted view and, when a title is given, that title. The first test
 * needs both law texts cached before it asks for them; the second shows that a name with no cached
 * text opens no dialog.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.sns.R;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Policy texts and the About dialog. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTextsTest {

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Fails the test if no matching dialog appears within 10 s, then returns the latest dialog. A
     * null title accepts any dialog holding viewId, which is how the About dialog, with no detail
     * title, is found.
     */
    static Dialog awaitDialog(int viewId, String title) {
        assertTrue(SdkTestHost.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null
                    && (title == null || title.equals(text(d, R.id.dialog_detail_title)));
        }, 10000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void policyMessagesShowCachedTextsAndAboutLinksOpenThem() {
        Activity game = SdkTestHost.startGame();
        // Policy dialogs show only cached texts, so both downloads must have finished before the
        // messages are sent.
        assertTrue(SdkTestHost.waitFor(() -> LawFileLoader.isProtoCached(game, "privacy")
                && LawFileLoader.isProtoCached(game, "proto"), 10000));

        U3dPlugin.U3dCallIOS(DefiniteMsg.TOAST_PRIVACY_POLICY.getMessageID(), "", "");
        Dialog privacy = awaitDialog(R.id.dialog_detail_content, "隐私政策");
        assertTrue(text(privacy, R.id.dialog_detail_content).contains("个人信息"));
        // The confirm button closes the detail dialog.
        privacy.findViewById(R.id.dialog_btn_detail_confirm).performClick();
        assertFalse(privacy.isShowing());

        U3dPlugin.U3dCallIOS(DefiniteMsg.TOAST_PROTO_POLICY.getMessageID(), "", "");
        assertTrue(text(awaitDialog(R.id.dialog_detail_content, "用户协议"), R.id.dialog_detail_content).contains("本协议"));

        U3dPlugin.U3dCallIOS(DefiniteMsg.TOAST_ABOUT_INFO.getMessageID(), "", "");
        Dialog about = awaitDialog(R.id.dialog_about_content, null);
        String info = text(about, R.id.dialog_about_content);
        assertTrue(info.contains("calnebex") && info.contains("Calnebex Studio") && info.contains("4001234567"));
        // The About dialog's two buttons open the same detail dialogs as the policy messages; the
        // title check in awaitDialog tells which one opened.
        about.findViewById(R.id.dialog_btn_about_privacy).performClick();
        awaitDialog(R.id.dialog_detail_content, "隐私政策");
        about.findViewById(R.id.dialog_btn_about_proto).performClick();
        awaitDialog(R.id.dialog_detail_content, "用户协议");
    }

    @Test
    public void uncachedTextShowsNothing() {
        Activity game = SdkTestHost.startGame();
        // The latest dialog is compared by identity after the wait, so any dialog opened in
        // between, even one already closed, fails the check.
        Dialog before = ShadowDialog.getLatestDialog();
        BaseDialog.showCachedProto(game, "no_such_law");
        // A condition that is never true makes waitFor simply run the main looper for 300 ms; its
        // false result is ignored.
        SdkTestHost.waitFor(() -> false, 300);
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }
}
