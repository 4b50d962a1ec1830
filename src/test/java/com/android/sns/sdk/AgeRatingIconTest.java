/*
 * Tests the age-rating icon that the SDK adds to the game's content view. icon() picks the icon
 * out by the mipmap its drawable was created from, so each test can tell which age picture is on
 * screen. The tests check where the icon is placed, the dialog it opens and how it is hidden.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sns.R;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The age-rating icon on the game activity. */
@RunWith(RobolectricTestRunner.class)
public class AgeRatingIconTest {

    static ImageView icon(Activity game, int mipmap) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            // Children without a drawable are skipped, and the created-from resource id tells the
            // sixteen, twelve and eight pictures apart.
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == mipmap) {
                return (ImageView) v;
            }
        }
        return null;
    }

    @Test
    public void iconShowsByAgeOpensAppropriateTextAndHides() {
        Activity game = SdkTestHost.startGame();
        // A stored age of 16 selects the sixteen picture when the show message arrives.
        ImpressionLogger.saveInt(game.getApplicationContext(), "imp", "age", 16);
        U3dPlugin.U3dCallIOS(DefiniteMsg.VISIBLE_GAME_AGE_GRADE_ICON.getMessageID(), "", "");
        assertTrue(SdkTestHost.waitFor(() -> icon(game, R.mipmap.sixteen) != null, 5000));
        ImageView icon = icon(game, R.mipmap.sixteen);
        // config 304: x -200 counts from the right edge, y 40
        assertEquals(ScreenUtil.getScreenWidth(game) - 200, icon.getTranslationX(), 0.1);
        assertEquals(40, icon.getTranslationY(), 0.1);

        icon.performClick();
        // The test waits up to ten seconds for a showing dialog that holds the detail text view
        // before it reads that text.
        assertTrue(SdkTestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_detail_content) != null, 10000));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) detail.findViewById(R.id.dialog_detail_content)).getText().toString().contains("12周岁"));

        U3dPlugin.U3dCallIOS(DefiniteMsg.INVISIBLE_GAME_AGE_GRADE_ICON.getMessageID(), "", "");
        // The hide message is checked on the very view found earlier, which must end up GONE.
        assertTrue(SdkTestHost.waitFor(() -> icon.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void unknownAgeGetsTwelveAtDefaultPlace() {
        Activity game = SdkTestHost.startGame();
        // Age 0 gets the twelve picture at the default place of 100, 300, and the age 8 icon is
        // shown too, with its own picture.
        new AgeGradeIconView(game, 0).show(game, null);
        new AgeGradeIconView(game, 8).show(game, null);
        SdkTestHost.waitFor(() -> false, 100);
        ImageView icon = icon(game, R.mipmap.twelve);
        assertEquals(100, icon.getTranslationX(), 0.1);
        assertEquals(300, icon.getTranslationY(), 0.1);
        assertNotNull(icon(game, R.mipmap.eight));
    }
}
