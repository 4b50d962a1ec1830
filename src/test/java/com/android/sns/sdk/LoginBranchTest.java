/*
 * Each test runs the same login sequence with a different companyID and checks which of three
 * outcomes follows: the agreement dialog, the channel-login event reported to SnsServerStub, and a
 * start of UserLoginActivity. The login helper sets the companyID meta-data, switches on
 * useThirdLogin in the cached pre-config, waits for the stored proto file, resets the server
 * events and only then sends CHANNEL_LOGIN. The pre-config lives in the GlobalEntryHolder
 * singleton, so the @After method switches useThirdLogin back off for later tests.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.app.Application;

import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.sdk.activity.UserLoginActivity;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.stub.server.SnsServerStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CHANNEL_LOGIN branches by companyID: agreement login (9606, 9489), channel login (9606, 9600). */
@RunWith(RobolectricTestRunner.class)
public class LoginBranchTest {

    private Activity game;

    private void login(String companyId) throws Exception {
        game = ChannelLoginTest.start();
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is written into the package manager's mutable package info so that the
        // login code reads the test's companyID.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("companyID", companyId);
        GlobalEntryHolder.getInstance().cachePreConfig(new PreConfigEntry("{\"preConfig\":{\"useThirdLogin\":1}}"));
        File proto = new File(game.getFilesDir() + "/proto", "proto");
        // The wait's result is not asserted; the login proceeds once the file exists or after 5 s.
        SdkTestHost.waitFor(proto::exists, 5000); // the law texts are stored after init
        SdkApplication.restartRequested = true;
        SnsServerStub.reset();
        U3dPlugin.U3dCallIOS(DefiniteMsg.CHANNEL_LOGIN.getMessageID(), "", "");
        ChannelLoginTest.idle(4);
    }

    @After
    public void restore() {
        GlobalEntryHolder.getInstance().cachePreConfig(new PreConfigEntry("{\"preConfig\":{\"useThirdLogin\":0}}"));
    }

    @Test
    public void agreementAndChannelLoginOn9606() throws Exception {
        login("9606");
        // On 9606 no activity is started, yet the channel login is reported and the agreement
        // dialog is shown.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(ChannelLoginTest.reported("渠道登录成功"));
        BaseDialog proto = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(proto instanceof BaseDialog.ProtoDialog);

        // Confirming the agreement closes the dialog and stores "confirm" as true in the "imp"
        // preferences.
        proto.findViewById(ResIdentify.getIDIdentify(game, "dialog_proto_positive")).performClick();
        assertFalse(proto.isShowing());
        assertTrue(ImpressionLogger.getBoolean(game, "imp", "confirm"));
    }

    @Test
    public void agreementThenLoginPageOn9489() throws Exception {
        login("9489");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaseDialog.ProtoDialog);
        // On 9489 the agreement dialog comes with a start of UserLoginActivity, and no
        // channel-login event is reported.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SnsServerStub.events().stream().anyMatch(e -> e.contains("渠道登录成功")));
    }

    @Test
    public void channelLoginOnlyOn9600() throws Exception {
        login("9600");
        assertTrue(ChannelLoginTest.reported("渠道登录成功"));
        // On 9600 only the channel login happens: there is no agreement dialog and no activity
        // start.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BaseDialog.ProtoDialog);
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
