/*
 * Checks the parsing rules of the SDK's config entries, built from JSON literals. For the
 * response, it covers lookup by id, defaults for missing fields, channel order and placement ids,
 * and non-JSON input. It also checks ViewLocEntry coordinates and the pre-config cached in
 * GlobalEntryHolder.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.PreConfigEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.ab.entry.ViewLocEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigParsingTest {

    @Test
    public void responseParsingRules() {
        // One ad position 105 with exposureStyle 1 and two channels, the second naming placement
        // 99, plus a game set that also uses id 105.
        SDKResponseEntry r = new SDKResponseEntry("{\"globalConfig\":{\"loginTS\":3},"
                + "\"advertList\":[{\"ID\":\"105\",\"exposureStyle\":1,\"channelList\":["
                + "{\"channelPosID\":\"a\",\"channelNewAp\":102},{\"channelPosID\":\"b\",\"channelNewAp\":104,\"SNSPlacementID\":\"99\"}]}],"
                + "\"gameSetList\":[{\"ID\":\"105\",\"callbackInfo\":\"x\"}]}");
        // An ad position wins over a game set of the same id; unknown ids give null.
        AdvertEntry ad = (AdvertEntry) r.getMessageEntry("105");
        assertNull(r.getMessageEntry("999"));
        // Missing probabilities mean always; other missing values are off.
        assertEquals(100, ad.getRequestProbability());
        assertEquals(100, ad.getAfterProtectReqProbability());
        assertFalse(ad.isAdEnable());
        // Channels keep their order and belong to their position unless they name another.
        ChannelEntry first = ad.getChannelList().getFirst();
        assertEquals("105", first.getSNSPlacementID());
        // The position's exposureStyle 1 shows up on its channel as the exposure type, and
        // channelNewAp 102 as the use form.
        assertEquals(1, first.getSNSPlacementExposureType());
        assertEquals(102, first.getChannelUseForm());
        assertEquals("99", ad.getChannelList().getLast().getSNSPlacementID());
        // globalConfig holds only loginTS, so the global ad switch reads as off.
        assertFalse(r.getGlobalConfig().isGlobalAdEnable());

        // A non-JSON body does not throw. It leaves a null global config, an empty ad list and
        // null lookups.
        SDKResponseEntry bad = new SDKResponseEntry("<html>");
        assertNull(bad.getGlobalConfig());
        assertTrue(bad.getAdvertList().isEmpty());
        assertNull(bad.getMessageEntry("105"));
    }

    @Test
    public void locationsAndPreConfigRules() {
        ViewLocEntry loc = new ViewLocEntry("{\"x\":10.6,\"y\":-4,\"width\":540.0}");
        // x given as 10.6 reads back as 10, and the absent height reads as 0.
        assertEquals(10, loc.getX());
        assertEquals(0, loc.getHeight());
        // A comma-separated string is not JSON, so the width falls back to 0.
        assertEquals(0, new ViewLocEntry("0,0,0").getWidth());

        GlobalEntryHolder holder = GlobalEntryHolder.getInstance();
        assertNull(new PreConfigEntry("{}").getPreConfig());
        holder.cachePreConfig(new PreConfigEntry("{\"preConfig\":{\"useThirdLogin\":1}}"));
        assertEquals(1, holder.useThirdLogin());
        // Caching a pre-config with an empty object replaces the earlier one rather than merging,
        // so useThirdLogin drops back to 0.
        holder.cachePreConfig(new PreConfigEntry("{\"preConfig\":{}}"));
        assertEquals(0, holder.useThirdLogin());
    }
}
