/*
 * Tests the SDK's dialogs and cover view in a started game. A shared listener records each
 * callback as a string in got, so one list comparison checks both which buttons reached the
 * listener and in what order. clickSpans clicks every link span in a proto dialog's hint and
 * collects the text of any detail dialog each span opens. The tests cover builder-made dialogs and
 * the exit dialog, the star comment prompt shown until confirmed, the cover's agree checkbox with
 * and without styling, and the agreement login's two stored texts.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.sns.R;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.PreConfigEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** SDK dialogs, the star comment prompt, the cover and the agreement login. */
@RunWith(RobolectricTestRunner.class)
public class DialogsCoverTest {
    /**
     * JUnit makes a new instance for each test method, so got starts empty in every test.
     */
    final List<String> got = new ArrayList<>();
    /**
     * Only these five callbacks are recorded; any other event the dialogs fire leaves no trace in
     * got.
     */
    final NoOpEventListener listener = new NoOpEventListener() {
        @Override public void onLinkClick(String url) { got.add("link:" + url); }
        @Override public void onConfirm() { got.add("confirm"); }
        @Override public void onCancel() { got.add("cancel"); }
        @Override public void onExitConfirmed() { got.add("exit"); }
        @Override public void onCloseClicked() { got.add("close"); }
    };

    /**
     * Returns one entry per ClickableSpan, in span order. The entry is "" when the click left d as
     * the latest dialog; otherwise it is the content text of the dialog the click opened.
     */
    static List<String> clickSpans(Dialog d) {
        List<String> shown = new ArrayList<>();
        TextView tv = d.findViewById(R.id.dialog_proto_hint);
        for (ClickableSpan s : ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)) {
            s.onClick(tv);
            Dialog top = ShadowDialog.getLatestDialog();
            shown.add(top == d ? "" : ((TextView) top.findViewById(R.id.dialog_detail_content)).getText().toString());
        }
        return shown;
    }

    @Test
    public void dialogsOpenFromLayoutsAndButtonsReachListener() {
        Activity game = SdkTestHost.startGame();
        // Only a positive text is set, which is why the negative button must be hidden.
        BaseDialog hint = new BaseDialog.DialogBuilder().setTitle("T").setContent("C").setPositiveText("OK")
                .setCallback(listener).createHintDialog(game);
        hint.show();
        assertEquals("C", ((TextView) hint.findViewById(R.id.dialog_hint_content)).getText().toString());
        assertEquals(View.GONE, hint.findViewById(R.id.dialog_hint_negative).getVisibility());
        // The positive click records "confirm" then "exit" and dismisses the hint.
        hint.findViewById(R.id.dialog_hint_positive).performClick();
        assertFalse(hint.isShowing());

        BaseDialog proto = new BaseDialog.DialogBuilder().setCallback(listener).createProtoDialog(game);
        proto.show();
        ((CheckBox) proto.findViewById(R.id.dialog_read_check)).setChecked(false);
        proto.findViewById(R.id.dialog_proto_positive).performClick();
        proto.findViewById(R.id.dialog_proto_negative).performClick();
        clickSpans(proto);
        assertTrue(proto.isShowing());
        ((CheckBox) proto.findViewById(R.id.dialog_read_check)).setChecked(true);
        proto.findViewById(R.id.dialog_proto_positive).performClick();
        assertFalse(proto.isShowing());

        BaseDialog check = new BaseDialog.DialogBuilder().setCallback(listener).createDoubleCheckDialog(game);
        check.show();
        // The negative click records "cancel" and the close click records "close" and dismisses
        // the dialog.
        check.findViewById(R.id.dialog_dc_negative).performClick();
        check.findViewById(R.id.dialog_dc_close).performClick();
        assertFalse(check.isShowing());

        BaseDialog.showExitDialog(game, listener);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the exit button posted to the main looper before the final list comparison.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Expected trace, in order: the hint positive click, the proto negative click and two
        // spans, the proto positive click, the double-check negative and close clicks, then the
        // exit dialog's positive click.
        assertEquals(List.of("confirm", "exit", "cancel", "link:proto", "link:privacy", "confirm", "exit",
                "cancel", "close", "confirm", "exit"), got);
    }

    @Test
    public void starCommentShowsUntilConfirmedOnce() {
        Activity game = SdkTestHost.startGame();
        SdkTestHost.waitFor(() -> GlobalEntryHolder.getInstance().isSdkInitDone(), 5000);
        // The first prompt is cancelled, which dismisses it without marking it done, so the next
        // call shows a fresh dialog.
        StarCommentDialog.showStarCommentOnce(game);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.commet_star_cancel).performClick();
        assertFalse(first.isShowing());
        StarCommentDialog.showStarCommentOnce(game);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.commet_star_yes).performClick();
        // Confirming persists the "fscs" flag in "imp" and opens the market details page. The
        // third call then shows no new dialog.
        assertTrue(ImpressionLogger.getBoolean(game, "imp", "fscs"));
        assertTrue(SdkTestHost.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null, 5000));
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith("market://details"));
        StarCommentDialog.showStarCommentOnce(game);
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void coverStartsOnlyWhenAgreed() throws Exception {
        Activity game = SdkTestHost.startGame();
        // Maps the cover's background drawable key and its text colour keys to a resource name and
        // hex colours.
        JSONObject config = new JSONObject("{\"drawable\":{\"decompose_cover_bg\":\"dialog_bg_content\"},"
                + "\"txtColor\":{\"decompose_checkbox_desc\":\"#333333\",\"decompose_registration_info\":\"#333333\","
                + "\"decompose_app_name_info\":\"#333333\",\"decompose_copyright_info\":\"#333333\","
                + "\"decompose_company_info\":\"#333333\"}}");
        CoverView cover = new CoverView(game, config);
        final int[] done = {0};
        cover.setCallback(() -> done[0]++);
        cover.attachActivity(game);
        ViewGroup content = game.findViewById(android.R.id.content);
        // attachActivity adds the cover as the last child of the content frame, so that child is
        // its root.
        View root = content.getChildAt(content.getChildCount() - 1);
        assertEquals("公司名称：Calnebex Studio", ((TextView) root.findViewById(R.id.decompose_company_info)).getText().toString());
        CheckBox box = root.findViewById(R.id.decompose_checkbox);
        box.setChecked(false);
        // With the box unchecked, the start button neither detaches the cover nor runs the
        // callback.
        root.findViewById(R.id.decompose_start_btn).performClick();
        assertSame(content, root.getParent());
        box.setChecked(true);
        // Once the box is checked, the cover is removed from the content frame and the callback
        // runs exactly once.
        root.findViewById(R.id.decompose_start_btn).performClick();
        assertEquals(null, root.getParent());
        assertEquals(1, done[0]);
    }

    @Test
    public void coverShowsWithoutColorsOrDrawables() throws Exception {
        Activity game = SdkTestHost.startGame();
        // The config has neither drawable nor txtColor keys, yet the cover must still attach and
        // start.
        CoverView cover = new CoverView(game, new JSONObject("{\"title\":true}"));
        final int[] done = {0};
        cover.setCallback(() -> done[0]++);
        cover.attachActivity(game);
        ViewGroup content = game.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        ((CheckBox) root.findViewById(R.id.decompose_checkbox)).setChecked(true);
        root.findViewById(R.id.decompose_start_btn).performClick();
        assertEquals(1, done[0]);
    }

    @Test
    public void agreementLoginOffersBothStoredTexts() {
        Activity game = SdkTestHost.startGame();
        // Both law texts must be cached before login so that each span opens a dialog with real
        // content.
        assertTrue(SdkTestHost.waitFor(() -> LawFileLoader.isProtoCached(game, "privacy")
                && LawFileLoader.isProtoCached(game, "proto"), 10000));
        // useThirdLogin 1 is set only around the login call and cleared once the dialog is up, so
        // later tests see no pre-config.
        GlobalEntryHolder.getInstance().cachePreConfig(new PreConfigEntry("{\"preConfig\":{\"useThirdLogin\":1}}"));
        AgreementLogin.loginWithAgreements();
        GlobalEntryHolder.getInstance().cachePreConfig(null);
        List<String> shown = clickSpans(ShadowDialog.getLatestDialog());
        // The first span must open the text containing "本协议" and the second the one containing
        // "个人信息".
        assertTrue(shown.get(0).contains("本协议") && shown.get(1).contains("个人信息"));
    }
}
