package com.android.sns.sdk;

import com.android.sns.sdk.ab.entry.APCEntry;
import com.android.sns.sdk.ab.entry.AdvertEntry;
import com.android.sns.sdk.ab.entry.ConfigEntry;
import com.android.sns.sdk.ab.entry.StrategyEntry;
import com.android.sns.sdk.ab.limit.FrequencyUtil;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告展示调度器抽象基类
 *
 * <p>封装广告的配置、频次控制、定时器调度、展示计数等通用逻辑。
 * 子类只需实现广告特有的配置解析和广告监听器创建。
 */
public abstract class AbstractAdScheduler {

    /** 日志标签 */
    public final String tag = getClass().getSimpleName();
    /** 广告标识 */
    private String adId;
    /** 最大展示次数 */
    private int maxCount = 0;
    /** 已展示次数 */
    private int showCount = 0;
    /** 展示间隔（秒） */
    private int intervalSeconds;
    /** 展示概率（0-100） */
    private int chancePercent = 100;
    /** 广告是否启用 */
    private boolean enabled;
    /** 是否由定时器轮询展示（为 true 时不设置展示间隔冷却） */
    private boolean timerDriven = false;
    /** 配置是否已应用 */
    private boolean configured = false;
    /** 是否处于展示间隔冷却中 */
    private boolean coolingDown;
    /** 定时器 */
    private Timer timer = new Timer();
    /** 定时器任务 */
    private TimerTask timerTask;
    /** 展示回调，触发后记录展示次数 */
    private AdShowListener.StringCallback reportListener = new AdShowListener.StringCallback() {
        // Handed to the ad listener in show. Each call counts one show for the event id it
        // reports.
        @Override
        public void onResult(String adId) {
            notifyReport(AbstractAdScheduler.this, adId);
        }
    };
    /** 广告展示监听器 */
    private AdShowListener adListener;

    public boolean isConfigured() {
        return configured;
    }

    public void reportAdShow() {
        show(adId);
    }

    /** 查询指定事件的展示次数 @param adId 事件标识 @return 该事件的累计展示次数 */
    public synchronized int queryShowCount(String adId) {
        // Reloads showCount from storage, keyed by this scheduler's adId and the event id, with 0
        // as the default.
        showCount = ImpressionLogger.readInt(SdkApplication.getInstance().getAppContext(), this.adId, adId, 0);
        return showCount;
    }

    /**
     * 每次广告展示都记录展示次数
     *
     * @param adId 事件标识（为空时使用默认 adId）
     */
    private synchronized void reportEvent(String adId) {
        // Reads the stored count of this event id first, so shows of other ids in between don't
        // leak in; the lock keeps the timer thread's and the caller's reads and saves apart. An
        // empty event id is stored under this scheduler's own adId as the event key.
        showCount = queryShowCount(StringUtil.isNotEmptyString(adId) ? adId : this.adId) + 1;
        if (StringUtil.isNotEmptyString(adId)) {
            ImpressionLogger.saveInt(SdkApplication.getInstance().getAppContext(), this.adId, adId, showCount);
        } else {
            ImpressionLogger.saveInt(SdkApplication.getInstance().getAppContext(), this.adId, this.adId, showCount);
        }
    }

    public boolean canShow(String adId) {
        // All four must hold. Because && short-circuits, the chance roll happens only when the ad
        // is enabled, not cooling down and still has quota.
        return enabled && !coolingDown && hasRemainingQuota(adId) && FrequencyUtil.getChance(chancePercent);
    }

    public boolean isAdAvailable(String adId) {
        // Unlike canShow, this ignores cooldown and chance. A scheduler in cooldown therefore
        // counts as available, and show neither shows it nor calls onReady.
        return enabled && hasRemainingQuota(adId);
    }

    /**
     * 应用广告配置
     *
     * @param configEntry   配置
     * @param advertEntry   广告位
     * @param strategyEntry 策略
     * @param apcEntry      APC 配置
     * @param adId          广告标识
     */
    public void applyConfig(ConfigEntry configEntry, AdvertEntry advertEntry,
            StrategyEntry strategyEntry, APCEntry apcEntry, String adId) {
        this.adId = adId;
        // The listener is recreated on every call, replacing any listener set through
        // setAdListener.
        adListener = createAdListener();
        enabled = isEnabled(configEntry, advertEntry, strategyEntry, apcEntry);
        intervalSeconds = getIntervalSeconds(configEntry, advertEntry, strategyEntry, apcEntry);
        maxCount = getMaxCount(configEntry, advertEntry, strategyEntry, apcEntry);
        chancePercent = defaultChance(configEntry, advertEntry, strategyEntry, apcEntry);
        // Set only after every value is filled in, just before onConfigApplied runs.
        configured = true;
        onConfigApplied();
    }

    /**
     * 检查是否有剩余展示次数
     *
     * @param adId 事件标识
     */
    public boolean hasRemainingQuota(String adId) {
        String limitMessage = "上限 " + maxCount + "  " + queryShowCount(adId);
        // maxCount starts at 0, so no quota remains before applyConfig. For example, maxCount 3
        // with a stored count of 3 gives false.
        return maxCount > queryShowCount(adId);
    }

    public void setAdListener(AdShowListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Returns the value passed in, not the previous one.
     */
    public static boolean setScheduled(AbstractAdScheduler abstractAdScheduler, boolean coolingDown) {
        abstractAdScheduler.coolingDown = coolingDown;
        return coolingDown;
    }

    // ---------------------------------------------------------------------------
    //  定时器控制
    // ---------------------------------------------------------------------------

    /**
     * 启动定时器
     *
     * <p>在需要开启自动展示的时候调用（定时轮询展示）
     *
     * @param delayMs 延迟后开始展示（毫秒）
     */
    public void showInterval(long delayMs) {
        if (intervalSeconds > 0) {
            // A task scheduled earlier is cancelled first, so only one repeats.
            stopTimer();
            // While set, scheduleNext skips the cooldown, because the timer period itself spaces
            // the shows.
            timerDriven = true;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    reportAdShow();
                }
            };
            // Repeats every intervalSeconds * 1000 ms after delayMs. For example, 30 s gives a
            // 30000 ms period.
            timer.schedule(timerTask, delayMs, intervalSeconds * 1000);
        } else {
            // With no interval, the ad is shown once on the calling thread and no timer is
            // started.
            reportAdShow();
        }
    }

    /**
     * 调度指定事件的定时展示
     *
     * @param delayMs 延迟后开始展示（毫秒）
     * @param adId    事件标识
     */
    public void scheduleShow(long delayMs, String adId) {
        if (intervalSeconds > 0) {
            stopTimer();
            timerDriven = true;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    show(adId);
                }
            };
            timer.schedule(timerTask, delayMs, intervalSeconds * 1000);
        } else {
            // Same as showInterval, but for the given event id.
            show(adId);
        }
    }

    /** 停止定时器 */
    public void stopTimer() {
        // Cancels only the current task. The Timer thread stays alive, so a new task can be
        // scheduled later.
        timerDriven = false;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 执行广告展示的核心方法
     *
     * <p>广告可用且符合展示条件时展示；广告不可用时调用 onReady()
     *
     * @param adId 事件标识
     */
    public void show(String adId) {
        if (isAdAvailable(adId)) {
            if (canShow(adId)) {
                // The cooldown starts here, but the count only rises when the listener invokes the
                // report callback.
                scheduleNext();
                adListener.setStringCallback(reportListener);
            }
        } else {
            adListener.onReady();
        }
    }

    /**
     * 进入展示间隔冷却
     *
     * <p>非定时轮询时标记冷却，intervalSeconds 秒后解除
     */
    private void scheduleNext() {
        if (!timerDriven) {
            if (intervalSeconds > 0) {
                setScheduled(this, true);
                // Posted under this object's hashCode(). After intervalSeconds seconds,
                // scheduledTask clears the flag.
                SDKTaskManager.getInstance().postMessage(hashCode(), scheduledTask, intervalSeconds * 1000);
            }
        }
    }

    // ---------------------------------------------------------------------------
    //  子类实现的方法
    // ---------------------------------------------------------------------------

    /** 应用广告配置后的回调 */
    public abstract void onConfigApplied();

    /**
     * 获取当前广告实例的最大展示次数
     *
     * @param configEntry   配置
     * @param advertEntry   广告位
     * @param strategyEntry 策略
     * @param apcEntry      APC 配置
     * @return 最大展示次数
     */
    public abstract int getMaxCount(ConfigEntry configEntry, AdvertEntry advertEntry,
            StrategyEntry strategyEntry, APCEntry apcEntry);

    /**
     * 判断广告是否启用
     *
     * @param configEntry   配置
     * @param advertEntry   广告位
     * @param strategyEntry 策略
     * @param apcEntry      APC 配置
     * @return true 表示广告启用
     */
    public abstract boolean isEnabled(ConfigEntry configEntry, AdvertEntry advertEntry,
            StrategyEntry strategyEntry, APCEntry apcEntry);

    /**
     * 获取展示间隔（秒）
     *
     * @param configEntry   配置
     * @param advertEntry   广告位
     * @param strategyEntry 策略
     * @param apcEntry      APC 配置
     * @return 展示间隔秒数
     */
    public abstract int getIntervalSeconds(ConfigEntry configEntry, AdvertEntry advertEntry,
            StrategyEntry strategyEntry, APCEntry apcEntry);

    /**
     * 创建广告展示监听器
     *
     * @return 广告展示监听器
     */
    public abstract AdShowListener createAdListener();

    /** 默认展示概率：100 */
    public int defaultChance(ConfigEntry configEntry, AdvertEntry advertEntry,
            StrategyEntry strategyEntry, APCEntry apcEntry) {
        // Subclasses override this to change the value passed to FrequencyUtil.getChance in
        // canShow.
        return 100;
    }

    /** 冷却结束后重置调度标记 */
    private DoneCallback scheduledTask = new DoneCallback() {
        @Override
        public void onDone() {
            setScheduled(AbstractAdScheduler.this, false);
        }
    };

    public static void notifyReport(AbstractAdScheduler abstractAdScheduler, String adId) {
        abstractAdScheduler.reportEvent(adId);
    }
}
