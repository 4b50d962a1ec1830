/*
 * Two Recorder receivers are registered with GameMsgDispatcher (the first of them twice) and log
 * into a shared list what they handle. The tests check how MessageTranslator turns an id and two
 * strings into a message, that deliveries run on the main looper in call order with one per
 * receiver, that cancelled or listener-less deliveries are never handled, and that an exact
 * "strNull" in any letter case becomes "".
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.sdk.base.msg.MsgDeliverQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Game message bus rules: translation, queue order, withdrawn deliveries, "strNull" and the defaults. */
@RunWith(RobolectricTestRunner.class)
public class MessageBusRulesTest {

    /**
     * The list is static and shared by all tests, and it is cleared in setUp after pending
     * deliveries have run.
     */
    private static final List<String> handled = Collections.synchronizedList(new ArrayList<String>());
    private static final Recorder first = new Recorder("A");
    private static final Recorder second = new Recorder("B");

    /** Answers and records only the "hb-" ids of this test. */
    private static class Recorder implements PluginBridge {
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public boolean isSupported(ResponseMessage message) {
            // Only ids starting with "hb-" are accepted, so messages from other tests never land
            // in the list. "hb-skip" is excluded so that a delivery can be rejected by its own
            // listener.
            return message.getMessageId().startsWith("hb-") && !message.getMessageId().equals("hb-skip");
        }

        @Override
        public void handleResult(MessageDelivery delivery) {
            handled.add(name + delivery.getMessage().getData().getString("GameMSG1"));
        }

        @Override
        public String[] getPaths(ResponseMessage message) {
            return null;
        }

        /**
         * Only "hb-echo" gets a non-empty answer, "name[GameMSG1|GameMSG2]", which lets
         * requestResult show the extras after "strNull" conversion.
         */
        @Override
        public String getName(ResponseMessage message) {
            if (!"hb-echo".equals(message.getMessageId())) {
                return "";
            }
            return name + "[" + message.getData().getString("GameMSG1") + "|" + message.getData().getString("GameMSG2") + "]";
        }
    }

    @Before
    public void setUp() {
        // first is added twice, yet the order test expects it once per message, so a repeat
        // registration has no effect. The looper is idled before clearing so that nothing
        // delivered during registration remains.
        GameMsgDispatcher.getInstance().addReceiver(first);
        GameMsgDispatcher.getInstance().addReceiver(second);
        GameMsgDispatcher.getInstance().addReceiver(first);
        ShadowLooper.idleMainLooper();
        handled.clear();
    }

    @Test
    public void translationKeepsExtrasIdAndKind() {
        // The two strings are stored as GameMSG1 and GameMSG2, and a numeric id doubles as the
        // result code (104). The message subclass depends on the id: 201 gives SdkStateMsg, 204
        // SdkControlMsg, 125 VideoAdvertMsg, 101 SdkAdvertMsg and 9001 DigFrameMessage. A
        // non-numeric id like "abc" gives a plain message with code 0.
        ResponseMessage banner = MessageTranslator.translate("104", "{\"x\":1}", "b");
        assertEquals("104", banner.getMessageId());
        assertEquals(104, banner.getResultCode());
        assertEquals("{\"x\":1}", banner.getData().getString("GameMSG1"));
        assertEquals("b", banner.getData().getString("GameMSG2"));
        assertTrue(MessageTranslator.translate("201", "7", "") instanceof MessageTranslator.SdkStateMsg);
        assertTrue(MessageTranslator.translate("204", "", "") instanceof MessageTranslator.SdkControlMsg);
        assertTrue(MessageTranslator.translate("125", "", "") instanceof MessageTranslator.VideoAdvertMsg);
        assertTrue(MessageTranslator.translate("101", "", "") instanceof MessageTranslator.SdkAdvertMsg);
        assertTrue(MessageTranslator.translate("9001", "{}", "") instanceof MessageTranslator.DigFrameMessage);
        ResponseMessage plain = MessageTranslator.translate("abc", "", "");
        assertFalse(plain instanceof MessageTranslator.DigFrameMessage);
        assertEquals(0, plain.getResultCode());
        assertFalse(MessageTranslator.isDefiniteMsg("abc"));
        assertFalse(MessageTranslator.isDefiniteMsg(null));
        assertEquals(DefiniteMsg.CHANNEL_LOGIN, MessageTranslator.toDefiniteMsg("500"));
        // Every DefiniteMsg id must be unique and must map back to the same constant.
        Set<String> ids = new HashSet<>();
        for (DefiniteMsg msg : DefiniteMsg.values()) {
            assertTrue("duplicate id " + msg.getMessageID(), ids.add(msg.getMessageID()));
            assertEquals(msg, MessageTranslator.getDefiniteMsg(msg.getMessageID()));
        }
    }

    @Test
    public void oneDeliveryPerReceiverInOrderAfterTheCall() {
        // deliverMessage only queues, so nothing is handled until the looper runs. The result is
        // then grouped by message and by receiver in registration order: A1, B1, A2, B2.
        GameMsgDispatcher.getInstance().deliverMessage("hb-order", "1", "");
        GameMsgDispatcher.getInstance().deliverMessage("hb-order", "2", "strNull");
        assertTrue(handled.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("A1", "B1", "A2", "B2"), handled);
    }

    @Test
    public void withdrawnDeliveriesAreNotDelivered() {
        MessageDelivery kept = new MessageDelivery(MessageTranslator.translate("hb-w", "kept", ""), first);
        MessageDelivery withdrawn = new MessageDelivery(MessageTranslator.translate("hb-w", "gone", ""), first);
        MessageDelivery unsupported = new MessageDelivery(MessageTranslator.translate("hb-skip", "x", ""), first);
        MessageDelivery noListener = new MessageDelivery(MessageTranslator.translate("hb-w", "none", ""), null);
        // The withdrawn delivery is queued first and cancelled before the looper runs. Cancelling
        // dequeues it, so it never reaches the handler.
        MsgDeliverQueue.getInstance().add(withdrawn);
        MsgDeliverQueue.getInstance().add(kept);
        MsgDeliverQueue.getInstance().add(unsupported);
        MsgDeliverQueue.getInstance().add(noListener);
        assertTrue(withdrawn.isQueued());
        withdrawn.cancel();
        assertFalse(withdrawn.isQueued());
        ShadowLooper.idleMainLooper();
        // Only "kept" is handled. hb-skip is refused by isSupported, and the delivery with a null
        // listener reports as not queued.
        assertEquals(Collections.singletonList("Akept"), handled);
        assertTrue(kept.isQueued());
        assertTrue(unsupported.isQueued());
        assertFalse(noListener.isQueued());
    }

    @Test
    public void strNullBecomesEmpty() {
        // "strNull" and "STRNULL" both become "", but "strNullx" passes through unchanged. The
        // answer here comes from A.
        assertEquals("A[|]", GameMsgDispatcher.getInstance().requestResult("hb-echo", "strNull", "STRNULL"));
        assertEquals("A[x|strNullx]", GameMsgDispatcher.getInstance().requestResult("hb-echo", "x", "strNullx"));
        // Delivered data of "strNull" arrives as "", so each receiver logs only its name.
        GameMsgDispatcher.getInstance().deliverMessage("hb-order", "strNull", "");
        ShadowLooper.idleMainLooper();
        assertEquals(java.util.Arrays.asList("A", "B"), handled);
    }
}
