/*
 * Keeps a process-wide singleton that preloads ads on a shared timer and holds them until a caller
 * takes them. Entries for placements "97" and "98" are split by ad type: rendered types go into
 * normalChannels or videoChannels, each with an empty slot in the matching cache, and every other
 * type goes into rawChannels. startPreLoadTasks schedules repeating jobs that submit a PreloadTask
 * for each empty slot. Each finished load comes back through AdLoadCallback, and cacheAd files it
 * in the pending 99 slot, a per-type slot, or the sorted lowPriceAds list. setupPreLoadEntries and
 * setAdvertEntry must run before startPreLoadTasks, because it reads the entries they store.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.util.ArrayMap;

import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ChannelEntry;
import com.android.sns.sdk.ab.entry.PreLoadEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.plugs.ad.ErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class AdPreLoader {
    private final String tag = "SnsAdPreLoader";
    private final String placement97Id = "97";
    private final String placement98Id = "98";
    private final String placement99Id = "99";
    private PreLoadEntry preload97Entry;
    private PreLoadEntry preload98Entry;
    /**
     * Loaded ad for placement 99, set by cacheAd and cleared by takePendingAd; a later successful
     * load overwrites it.
     */
    private CustomAdAdapterBase pendingAd = null;
    private AdvertEntry advertEntry = null;
    /**
     * One slot per ad type, keyed by the channel's new AP code as a string. A present key with a
     * null value means the type is registered but empty, which is what triggers a preload.
     */
    private final ArrayMap<String, CustomAdAdapterBase> normalAdCache = new ArrayMap<>();
    private final ArrayMap<String, CustomAdAdapterBase> videoAdCache = new ArrayMap<>();
    /**
     * Self-rendered native ads (use forms 106-109 and 111) from all raw channels share this list,
     * kept sorted by lowPriceComparator after every insert.
     */
    private final LinkedList<CustomAdAdapterBase> lowPriceAds = new LinkedList<>();
    private final ArrayMap<String, ChannelEntry> normalChannels = new ArrayMap<>();
    /**
     * Channels whose type is outside the rendered set, from either placement; only the
     * placement-97 raw timer job loads them.
     */
    private final ArrayMap<String, ChannelEntry> rawChannels = new ArrayMap<>();
    private final ArrayMap<String, ChannelEntry> videoChannels = new ArrayMap<>();
    private Activity activity;
    /**
     * One Timer thread runs every scheduled job, so the jobs never overlap each other.
     */
    private final Timer timer = new Timer();
    private final int maxCacheSize = 20;
    private int taskCount = 0;

    /**
     * Orders ascending by status, which AdLoadCallback.onEvent sets from the adapter's bid code.
     */
    private Comparator<CustomAdAdapterBase> lowPriceComparator = new AdPriorityComparator(AdPriorityComparator.SORT_BY_ECPM);

    private Comparator<CustomAdAdapterBase> highPriceComparator = new AdPriorityComparator(AdPriorityComparator.SORT_BY_PRICE, true);

    private AdPreLoader() {

    }

    public class AdPriorityComparator implements Comparator<CustomAdAdapterBase> {
        public static final int SORT_BY_ECPM = 17;
        public static final int SORT_BY_PRICE = 18;
        private final int sortType;
        private final boolean descending;

        private AdPriorityComparator(int sortBy) {
            this(sortBy, false);
        }

        private AdPriorityComparator(int sortBy, boolean descending) {
            this.sortType = sortBy;
            this.descending = descending;
        }

        @Override
        public int compare(CustomAdAdapterBase core1, CustomAdAdapterBase core2) {
            // Never returns 0: equal values count as "less". For ascending order, status 5 against
            // 3 gives less=true and returns 1, so 5 sorts after 3; descending flips the sign so
            // larger values come first. Any other sortType leaves less false.
            boolean less = false;
            if (sortType == SORT_BY_ECPM && core1.getStatus() >= core2.getStatus()) {
                less = true;
            }

            if (sortType == SORT_BY_PRICE && core1.getCacheTime() >= core2.getCacheTime()) {
                less = true;
            }

            if (descending) {
                return less ? -1 : 1;
            } else {
                return less ? 1 : -1;
            }
        }
    }


    public static class SingletonHolder {
        /**
         * Created eagerly when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        private static volatile AdPreLoader INSTANCE = new AdPreLoader();

        private SingletonHolder() {
        }

        public static AdPreLoader getInstance() {
            return INSTANCE;
        }
    }

    public static AdPreLoader getInstance() {
        return AdPreLoader.SingletonHolder.getInstance();
    }


    /**
     * Also stores the activity that needPreload and the callbacks later read. Ids are matched
     * ignoring case. Repeated calls replace the stored entry but merge channels into the tables,
     * and a channel with an existing type key overwrites the earlier one.
     */
    public void setupPreLoadEntries(Activity screenContext, ArrayList<PreLoadEntry> preloadInfoList) {
        this.activity = screenContext;
        if (preloadInfoList != null && preloadInfoList.size() > 0) {
            for (PreLoadEntry entry : preloadInfoList) {
                if (entry.getID().equalsIgnoreCase(placement97Id)) {
                    preload97Entry = entry;
                    addPlacement97Channels(preload97Entry);
                }
                if (entry.getID().equalsIgnoreCase(placement98Id)) {
                    preload98Entry = entry;
                    addPlacement98Channels(preload98Entry);
                }
            }
        }
    }


    public void setAdvertEntry(Activity screenContext, AdvertEntry advertEntry) {
        // Only an entry with id "99" is accepted; anything else leaves the previous advertEntry in
        // place.
        if (advertEntry != null && advertEntry.getID().equals(placement99Id)) {
            this.advertEntry = advertEntry;
        }
    }


    /**
     * 取出已加载的 99 位广告并开始加载下一个
     *
     * @return
     */
    public CustomAdAdapterBase takePendingAd() {
        // Clears the slot and at once starts loading a replacement from advertEntry's first
        // channel, so the slot can refill before the next timer tick.
        CustomAdAdapterBase ad = pendingAd;
        if (ad != null) {
            pendingAd = null;
            loadAdvertChannel();
            return ad;
        }
        return null;
    }


    /**
     * 添加普通插屏通道列表
     *
     * @param preload97Entry
     */
    private void addPlacement97Channels(PreLoadEntry preload97Entry) {
        addPreLoadChannels(preload97Entry, placement97Id);
    }

    /**
     * 添加视频预加载通道列表
     *
     * @param preloadEntry
     */
    private void addPlacement98Channels(PreLoadEntry preloadEntry) {
        addPreLoadChannels(preloadEntry, placement98Id);
    }

    /**
     * 累加添加id下的预加载通道列表
     *
     * @param preloadEntry
     * @param placementId
     */
    private void addPreLoadChannels(PreLoadEntry preloadEntry, String placementId) {
        // Placement 97 maps to the normal tables; any other id falls to the video tables.
        ArrayMap<String, ChannelEntry> channelsTable;
        ArrayMap<String, CustomAdAdapterBase> adCoreCache;
        if (placementId.equalsIgnoreCase(placement97Id)) {
            channelsTable = normalChannels;
            adCoreCache = normalAdCache;
        } else {
            channelsTable = videoChannels;
            adCoreCache = videoAdCache;
        }
        if (preloadEntry != null && preloadEntry.getChannelList() != null && preloadEntry.getChannelList().size() > 0) {
            Iterator<ChannelEntry> iterator = preloadEntry.getChannelList().iterator();

            // 非原生缓存都是一对一。原生缓存是多对一
            while (iterator.hasNext()) {
                ChannelEntry channelEntry = iterator.next();
                String adapterKey = channelEntry.getChannelNewAp() + "";
                // Type 104 is dropped here, so the 104 case in the switch below is never reached
                // for these entries.
                if (channelEntry.getChannelNewAp() == 104) {
                    continue;
                }
                switch (channelEntry.getChannelNewAp()) {
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 110:
                    case 112:
                    case 113:
                    case 114:
                        // Seeding a null slot marks the type as one-ad-per-type. Re-seeding a key
                        // that already exists replaces any held ad with null.
                        adCoreCache.put(channelEntry.getChannelNewAp() + "", null);
                        channelsTable.put(adapterKey, channelEntry);
                        break;
                    default:
                        // Types outside the list share the raw table whatever the placement, so a
                        // later channel with the same type key replaces the earlier one.
                        rawChannels.put(adapterKey, channelEntry);
                        break;
                }
            }
        }
    }

    private void sortLowPriceAds() {
        if (lowPriceAds != null && lowPriceAds.size() > 0) {
            Collections.sort(lowPriceAds, lowPriceComparator);
        }
    }

    /**
     * Rejects a channel whose position id onError recorded under "icp" for its type after a
     * CUSTOM_ID_NOT_MATCH error. Requires activity to be set already.
     */
    private boolean needPreload(ChannelEntry channelEntry) {

        if (channelEntry != null) {
            String posId = channelEntry.getChannelPosID();

            Set<String> cache = ImpressionLogger.getStringSet(activity.getApplicationContext(), "icp", channelEntry.getChannelNewAp() + "");

            if (cache != null && cache.contains(posId)) {
                return false;
            }

            return true;
        }

        return false;
    }


    private void loadAdvertChannel() {
        // Only the first channel of the 99 entry is ever loaded, and nothing checks whether
        // pendingAd is already filled.
        LinkedList<ChannelEntry> channelEntries = advertEntry.getChannelList();
        if (channelEntries != null && channelEntries.size() > 0) {
            PreloadTask task = createPreloadTask(channelEntries.get(0));
            if (task != null) {
                task.submit();
            }
        }
    }


    /**
     * 定时预加载视频、原生
     */
    public void startPreLoadTasks() {
        // Intervals are in seconds. When repeatInterval is 0, the rendered job defaults to 60 and
        // the raw job to 30; both start with no delay.
        if (preload97Entry != null && preload97Entry.isPreLoadEnable()) {

            scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    preloadChannelMap(normalAdCache, normalChannels, placement97Id);
                }
            }, 0, preload97Entry.getRepeatInterval() != 0 ? preload97Entry.getRepeatInterval() : 60);


            scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    preloadChannelMap(normalAdCache, rawChannels, placement97Id);
                }
            }, 0, preload97Entry.getRepeatInterval() != 0 ? preload97Entry.getRepeatInterval() : 30);
        }


        if (preload98Entry != null && preload98Entry.isPreLoadEnable()) {
            scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    preloadChannelMap(videoAdCache, videoChannels, placement98Id);
                }
            }, 0, preload98Entry.getRepeatInterval() != 0 ? preload98Entry.getRepeatInterval() : 30);
        }

        // pendingAd is checked only at scheduling time. Once started, the job fires every
        // requestInterval seconds after a 5-second delay. A requestInterval of 0 or less means
        // scheduleTask adds no job. Calling this method twice schedules duplicate jobs.
        if (advertEntry != null && pendingAd == null) {
            scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    loadAdvertChannel();
                }
            }, 5, advertEntry.getRequestInterval());
        }
    }


    /**
     * 预加载类型的分别
     *
     * @param cacheMap
     */
    private void preloadChannelMap(ArrayMap<String, CustomAdAdapterBase> cacheMap, ArrayMap<String, ChannelEntry> channelEntryArrayMap, String placementId) {
        // A load is requested when the type key is missing or its slot is null. Raw type keys
        // usually have no slot in normalAdCache, so raw channels are requested on every tick, and
        // preloadChannel then gates them by hasCacheRoom.
        if (channelEntryArrayMap != null && channelEntryArrayMap.size() > 0) {
            Iterator<ChannelEntry> iterator = channelEntryArrayMap.values().iterator();
            while (iterator.hasNext()) {
                ChannelEntry value = iterator.next();
                String key = value.getChannelNewAp() + "";
                if (cacheMap.containsKey(key)) {
                    if (cacheMap.get(key) == null) {
                        preloadChannel(key, placementId.equalsIgnoreCase(placement97Id));
                    }
                } else {
                    preloadChannel(key, placementId.equalsIgnoreCase(placement97Id));
                }
            }
        }
    }


    /**
     * Converts seconds to milliseconds for a fixed-delay repeat, so an interval of 30 becomes
     * 30000 ms.
     */
    private void scheduleTask(TimerTask task, int delay, int interval) {
        if (timer != null && interval > 0) {
            timer.schedule(task, delay * 1000, interval * 1000);
        }
    }

    /**
     * Also called from pollAdapter to refill a slot that was just emptied. The normal branch loads
     * only when the slot exists and is null. A key not in normalChannels is looked up in
     * rawChannels, and an unknown key yields a null channel, which createPreloadTask turns into no
     * task. The video branch does not check the slot before loading.
     */
    public void preloadChannel(String adapterKey, boolean isNormal) {
        if (isNormal) {
            if (normalChannels != null && normalChannels.containsKey(adapterKey)) {
                ChannelEntry channelEntry = normalChannels.get(adapterKey);
                if (normalAdCache.containsKey(adapterKey)) {
                    if (normalAdCache.get(adapterKey) == null) {
                        PreloadTask task = createPreloadTask(channelEntry);
                        if (task != null) {
                            task.submit();
                        }
                    }
                }
            } else {
                ChannelEntry channelEntry = rawChannels.get(adapterKey);

                if (lowPriceAds != null && hasCacheRoom()) {
                    PreloadTask task = createPreloadTask(channelEntry);
                    if (task != null) {
                        task.submit();
                    }
                }
            }
        } else {
            if (videoChannels != null && videoChannels.containsKey(adapterKey)) {
                PreloadTask task = createPreloadTask(videoChannels.get(adapterKey));
                if (task != null) {
                    task.submit();
                }
            }
        }
    }


    /**
     * 创建预加载任务
     *
     * @param channelEntry
     * @return
     */
    private PreloadTask createPreloadTask(ChannelEntry channelEntry) {
        // Returns null for a null channel, a blacklisted position id, or a factory that produces
        // no adapter. The listener is attached before the task is returned, so every result
        // reaches cacheAd.
        if (channelEntry != null && needPreload(channelEntry)) {
            CustomAdAdapterBase adCore = ProviderFactory.getInstance().createChannelProxy(activity, channelEntry);

            if (adCore != null) {
                adCore.setLoadListener(new AdLoadCallback(adCore));
                return new PreloadTask(adCore);
            }
        }
        return null;
    }

    /**
     * 检查某个预加载类型是否存在广告
     *
     * @param preloadType
     * @param useNativeRender
     * @return
     */
    public boolean checkPreloaded(Activity activity, String preloadType, boolean isNormal, boolean useNativeRender) {
        // Replaces the stored activity with the caller's one.
        this.activity = activity;
        if (!StringUtil.isNotEmptyString(preloadType)) {
            return false;
        }
        if (useNativeRender) {
            try {
                // For native types 106-109 and 111, any held native ad counts, whatever its own
                // type. Other or non-numeric types return false and never reach the slot maps
                // below.
                switch (Integer.valueOf(preloadType)) {
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 111:
                        return lowPriceAds.size() > 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return false;
        }

        if (isNormal) {
            if (normalAdCache.containsKey(preloadType)) {
                return (normalAdCache.get(preloadType) != null);
            }
        } else {
            if (videoAdCache.containsKey(preloadType)) {
                return videoAdCache.get(preloadType) != null;
            }
        }
        return false;
    }


    /**
     * 获取缓存的ad
     *
     * @param placementId
     * @param preloadType
     * @param isNormal
     * @param useNativeRender
     * @return
     */
    public CustomAdAdapterBase pollAdapter(String placementId, String preloadType, boolean isNormal, boolean useNativeRender, String bizTag) {
        // A successful take triggers a refill for the same type and a "PCP" event built as
        // type_placement_bizTag_positionId.
        CustomAdAdapterBase adCore = takeCachedAd(preloadType, isNormal, useNativeRender);
        if (adCore != null) {
            preloadChannel(preloadType, isNormal);

            ProgressReport.reportCustomEvent(activity.getApplicationContext(), "PCP",
                    preloadType + "_" + placementId + "_" + bizTag + "_" + adCore.getChannel().getChannelPosID());
        }
        return adCore;
    }

    /**
     * 读取缓存项
     *
     * @param preloadType
     * @param isNormal
     * @return
     */
    private CustomAdAdapterBase takeCachedAd(String preloadType, boolean isNormal, boolean useNativeRender) {
        // When native ads are held, the first one is returned after a sort, which is the lowest
        // status under ascending order. Its rewarded flag, set by addLowPriceAd, is reset. When
        // none are held, the lookup falls through to the slot maps.
        if (useNativeRender) {
            if (lowPriceAds != null && lowPriceAds.size() > 0) {
                CustomAdAdapterBase result = lowPriceAds.pollFirst();
                result.resetRewarded();
                return result;
            }
        }

        if (isNormal) {
            // Returns the slot value, which may be null, and empties the slot, so checkPreloaded
            // reports false until a reload lands.
            if (normalAdCache != null && normalAdCache.containsKey(preloadType)) {
                CustomAdAdapterBase result = normalAdCache.get(preloadType);
                normalAdCache.put(preloadType, null);
                return result;
            }
        } else {
            // Checks only that the map is non-empty, not that the key exists. Asking for an
            // unknown type returns null and inserts an empty slot for it.
            if (videoAdCache != null && videoAdCache.size() > 0) {
                CustomAdAdapterBase result = videoAdCache.get(preloadType);
                videoAdCache.put(preloadType, null);
                return result;
            }

        }
        return null;
    }

    /**
     * 上报事件
     *
     * @param adCore
     * @param actionCode
     * @param channelPositionId
     * @param placementId
     */
    private void reportAdEvent(CustomAdAdapterBase adCore, String actionCode, String channelPositionId, String placementId, String bizTag) {
        // Adds the bid code when the adapter implements ValueCallback; onError passes null, so
        // failures use the plain report. Callers pass the placement id as placementId and the type
        // key as bizTag.
        if (adCore != null && adCore instanceof ValueCallback) {
            int bidResult = ((ValueCallback) adCore).getCode();
            ProgressReport.reportAdEventWithBid(activity, channelPositionId, placementId, bizTag, "0", actionCode, bidResult);
        } else {
            ProgressReport.reportAdEvent(activity, channelPositionId, placementId, bizTag, "0", actionCode);
        }
    }


    /**
     * Checked only before a raw load starts. Loads already in flight can still push the list past
     * 20 through addLowPriceAd.
     */
    public boolean hasCacheRoom() {
        return lowPriceAds.size() < maxCacheSize;
    }


    /**
     * 添加到缓存列表
     *
     * @param lowPriceAd
     * @return
     */
    public boolean addLowPriceAd(CustomAdAdapterBase lowPriceAd) {

        String flag = "原生缓存 添加 " + lowPriceAd.getChannel().getChannelNewAp();
        // The flag is cleared again by takeCachedAd when the ad is handed out.
        lowPriceAd.markRewarded();
        lowPriceAds.addLast(lowPriceAd);
        // Appends and then re-sorts the whole list, so order always reflects the latest status
        // values. Always returns true.
        sortLowPriceAds();
        return true;
    }

    /**
     * 预加载任务
     */
    public class PreloadTask implements Runnable {
        private final CustomAdAdapterBase ad;

        private PreloadTask(CustomAdAdapterBase ad) {
            this.ad = ad;
        }


        /**
         * Runs on the SDK work executor rather than the timer thread.
         */
        private void submit() {
            SDKTaskManager.getInstance().executeWorkTask(this);
        }

        @Override
        public void run() {
            // Uses the currently active activity rather than the stored one. With no active
            // activity the load is skipped and the slot stays empty, so the next timer tick
            // retries it.
            Activity activity = ContextManager.getInstance().getActiveActivity();
            if (activity != null) {
                ad.loadAd(activity);
            }
        }
    }


    /**
     * 添加到缓存
     *
     * @param adCore
     */
    private void cacheAd(CustomAdAdapterBase adCore) {
        if (adCore != null && adCore.getChannel() != null) {
            ChannelEntry channelEntry = adCore.getChannel();
            // Placement 99 wins before any type check, so a 99 ad of any form goes to pendingAd.
            if (placement99Id.equalsIgnoreCase(channelEntry.getSNSPlacementID())) {
                pendingAd = adCore;
                return;
            }


            // Branches on use form, while the slot keys below use the new AP code. Use forms
            // outside both lists are dropped.
            switch (channelEntry.getChannelUseForm()) {
                // 普通渲染
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 110:
                case 112:
                case 113:
                case 114:
                    // A rendered ad whose placement is neither 97 nor 98 is not stored.
                    if (placement97Id.equalsIgnoreCase(adCore.getChannel().getSNSPlacementID())) {
                        normalAdCache.put("" + adCore.getChannel().getChannelNewAp(), adCore);
                    }
                    if (placement98Id.equalsIgnoreCase(adCore.getChannel().getSNSPlacementID())) {
                        videoAdCache.put("" + adCore.getChannel().getChannelNewAp(), adCore);
                    }
                    break;

                // 自渲染原生
                case 106:
                case 107:
                case 108:
                case 109:
                case 111:
                    addLowPriceAd(adCore);
                    break;
            }
        }
    }

    /**
     * 接收预加载结果的事件通知
     */
    public class AdLoadCallback implements AdapterEventListener {
        private final CustomAdAdapterBase ad;

        private AdLoadCallback(CustomAdAdapterBase ad) {
            this.ad = ad;
        }

        @Override
        public void onEvent(CustomAdAdapterBase adCore, String json, String adapterInfo) {
            if (adCore != null && adCore.getChannel() != null) {
                String bizTag = adCore.getChannel().getSNSPlacementID();
                String posId = adCore.getChannel().getChannelPosID();
                String adapterKey = adCore.getChannel().getChannelNewAp() + "";


                if (adCore != null && adCore instanceof ValueCallback) {
                    // The status stored here drives lowPriceComparator's ordering: the bid code
                    // when available, otherwise 0.
                    adCore.setStatus(((ValueCallback) adCore).getCode());
                } else {
                    adCore.setStatus(0);
                }

                // Event "23" marks a successful preload and is reported before the ad is cached.
                reportAdEvent(adCore, "23", posId, bizTag, adapterKey);


                cacheAd(adCore);
            }

        }

        @Override
        public void onError(CustomAdAdapterBase adCore, ErrorCode errorCode, String message) {
            if (adCore != null && adCore.getChannel() != null) {
                String bizTag = adCore.getChannel().getSNSPlacementID();
                String posId = adCore.getChannel().getChannelPosID();
                String adapterKey = "" + adCore.getChannel().getChannelNewAp();

                String flag = bizTag + "预加载失败原因 " + errorCode.getMsg() + " " + message;

                // Event "22" marks a failed preload.
                reportAdEvent(null, "22", posId, bizTag, adapterKey);
                if (errorCode.equals(ErrorCode.CUSTOM_ID_NOT_MATCH)) {
                    // Records the position id under "icp" for this type, so needPreload skips this
                    // channel from then on.
                    ImpressionLogger.addToStringSet(activity.getApplicationContext(), "icp", adapterKey, adCore.getChannel().getChannelPosID());
                }

                if (StringUtil.isNotEmptyString(message)) {
                    // Splits on a literal '|'. For example, "E1|detail" with placement 97 and
                    // position p1 becomes "E1|97|p1|detail", and "E1" alone becomes "E1|97|p1".
                    // Any parts after the second are dropped.
                    String[] msgArray = message.split("[|]");
                    if (msgArray != null) {
                        String content;

                        if (msgArray.length > 1) {
                            content = String.format("%s|%s|%s|%s", msgArray[0], bizTag, posId, msgArray[1]);
                        } else {
                            content = String.format("%s|%s|%s", msgArray[0], bizTag, posId);
                        }
                        ProgressReport.reportCustomEvent(activity, "ADSDK", content);
                    }
                }
            }
        }

    }

}
