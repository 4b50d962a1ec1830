/*
 * Answers SDK response messages for a PluginBridge caller: isSupported picks the messages,
 * handleResult acts on them, and getName and getPaths return strings for them. A message is taken
 * when the cached response holds a GameSetEntry for its id, when that cache has no entry and the
 * result code counts as success, or when its id maps to a listed DefiniteMsg. handleResult shows
 * or hides the age grade icon, shows cached policy text or an about dialog, reports SDK start and
 * forwards game points.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.sns.sdk.ab.entry.GameSetEntry;
import com.android.sns.sdk.ab.entry.GlobalEntryHolder;
import com.android.sns.sdk.ab.entry.IBaseMessageEntry;
import com.android.sns.sdk.ab.entry.SDKResponseEntry;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.msg.MessageTranslator;
import com.android.sns.sdk.base.msg.MessageTranslator.DefiniteMsg;
import com.android.sns.sdk.base.net.ProgressReport;
import com.android.sns.sdk.base.task.SDKTaskManager;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class MessageHandler implements PluginBridge {

  private static final String TAG = "AppReceuver";

  /**
   * Context for raw resources, config lookups and event reports; UI work uses the game Activity
   * from ContextManager instead.
   */
  private Context context;

  /**
   * Built on the first visible-icon message and then reused, so a hide message that comes before
   * any show does nothing.
   */
  private AgeGradeIconView ageIconView;

  public MessageHandler(Context context) {
    this.context = context;
  }

  /**
   * Reads the logo64 raw resource as text and splits it into pieces of at most 2000 chars; any
   * exception is printed and gives null.
   */
  private String[] readLogoUrls() {
    String str = "";
    String[] logoUrls = null;
    try {
      InputStream in = context.getResources()
          .openRawResource(ResIdentify.getRawIdentify(context, "logo64"));
      str = readStream(in);
      in.close();
      logoUrls = splitIntoChunks(str, 2000);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return logoUrls;
  }

  @Override
  public boolean isSupported(ResponseMessage message) {
    if (message == null) {
      return false;
    }
    String messageId = message.getMessageId();
    // The cached entry decides first: a GameSetEntry is always taken, a missing entry needs a
    // success code, and any other entry type falls through to the fixed id list below.
    SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
    if (entry != null) {
      IBaseMessageEntry messageEntry = entry.getMessageEntry(message.getMessageId());
      if (messageEntry instanceof GameSetEntry) {
        return true;
      } else {
        // 若为null值且响应状态码为成功码直接返回客户端
        if (messageEntry == null && isSuccessCode(message.getResultCode())) {
          return true;
        }
      }
    }


    if (MessageTranslator.isDefiniteMsg(messageId)) {
      DefiniteMsg msg = MessageTranslator.getDefiniteMsg(message.getMessageId());
      switch (msg) {
        case CUSTOMER_SERVICE:
        case COMPENSATE_ORDER:
        case CONVERT_CODE:
        case PRIVACY_POLICY_CHECK_CTRL:
        case VISIBLE_GAME_AGE_GRADE_ICON:
        case INVISIBLE_GAME_AGE_GRADE_ICON:
        case TOAST_PRIVACY_POLICY:
        case TOAST_PROTO_POLICY:
        case TOAST_ABOUT_INFO:
        case SDK_INIT:
        case POST_GAME_POINT:
        case GET_CHANNEL_ID:
        case GET_APP_COMPANY_ID:
        case GET_LOGO_URL_ARRAY:
          return true;

      }
    }

    return false;
  }

  /**
   * Only GET_LOGO_URL_ARRAY yields content, the chunked logo text, which is null if reading
   * failed; every other message gets an empty array.
   */
  @Override
  public String[] getPaths(ResponseMessage message) {
    if (!isSupported(message)) {
      return new String[0];
    }
    String messageId = message.getMessageId();
    if (MessageTranslator.isDefiniteMsg(messageId)) {
      DefiniteMsg msg = MessageTranslator.getDefiniteMsg(message.getMessageId());
      if (DefiniteMsg.GET_LOGO_URL_ARRAY == msg) {
        return getLogoUrls();
      }

    }

    return new String[0];
  }

  /**
   * Unsupported messages are cancelled out of the queue. Supported ones are handled under the
   * delivery's own lock, which deliver already holds, so the nested lock re-enters instead of
   * blocking.
   */
  @Override
  public void handleResult(MessageDelivery delivery) {
    if (delivery == null) {
      return;
    }

    if (delivery.getMessage() == null) {
      return;
    }
    if (isSupported(delivery.getMessage())) {
      synchronized (delivery) {
        String messageId = delivery.getMessage().getMessageId();
        if (MessageTranslator.isDefiniteMsg(messageId)) {

          DefiniteMsg msg = MessageTranslator.getDefiniteMsg(messageId);
          // Supported values with no case here, such as GET_CHANNEL_ID or CUSTOMER_SERVICE, are
          // accepted but do nothing in this method.
          switch (msg) {
            case VISIBLE_GAME_AGE_GRADE_ICON:
              if (ageIconView == null) {
                // The view binds to the game Activity that is current at the first show; later
                // shows reuse it even if that Activity has changed.
                int padding =
                    ImpressionLogger.getInt(context, "imp",
                        "age", 12);
                ageIconView = new AgeGradeIconView(ContextManager.getInstance().getGameActivity(),
                    padding);
              }

              SDKResponseEntry entry = GlobalEntryHolder.getInstance().getResponseCache();
              if (entry != null) {
                GameSetEntry gameSetEntry = entry.getGameSetEntry(delivery.getMessage()
                    .getMessageId());
                ageIconView.show(ContextManager.getInstance().getGameActivity(), gameSetEntry);
              } else {
                // With no cached response the icon is still shown, with a null GameSetEntry.
                ageIconView.show(ContextManager.getInstance().getGameActivity(), null);
              }

              break;
            case INVISIBLE_GAME_AGE_GRADE_ICON:
              if (ageIconView != null) {

                ageIconView.hideIcon(ContextManager.getInstance().getGameActivity());
              }

              break;
            case TOAST_PRIVACY_POLICY:
              showCachedProto("privacy");
              break;
            case TOAST_PROTO_POLICY:
              showCachedProto("proto");
              break;
            case TOAST_ABOUT_INFO:
              showAboutDialog(ContextManager.getInstance().getGameActivity());
              break;
            // The steps run in order: schedule the delayed success report, flag a new game when
            // GameMSG1 is non-empty, then send the decoded company name as a game signal.
            case SDK_INIT:
              reportInitSuccess();
              Bundle bundle = delivery.getMessage().getData();
              if (bundle != null && StringUtil.isNotEmptyString(bundle.getString("GameMSG1"))) {
                GlobalEntryHolder.getInstance().setIsNewGame(true);
              }
              String companyName = Base64Variant.decode(Constants.COMPANY_NAME);
              GameMsgDispatcher.getInstance().sendGameSignal(companyName);
              break;

            case POST_GAME_POINT:
              Bundle bundle2 = delivery.getMessage().getData();
              // Game points are reported as a gamelog event only when GameMSG1 is non-empty;
              // otherwise the message is taken and dropped.
              if (bundle2 != null && StringUtil.isNotEmptyString(bundle2.getString("GameMSG1"))) {
                ProgressReport.reportCustomEvent(context, "gamelog",
                    bundle2.getString("GameMSG1"));
              }
              break;
          }
        }
      }

    } else {
      delivery.cancel();
    }
  }


  private String[] getLogoUrls() {

    return readLogoUrls();
  }


  /**
   * Posts one task that runs after 1000 ms: it records callback801, then notifies the game with
   * the SDK_INIT_SUCCESS id. Each call schedules another such task.
   */
  public void reportInitSuccess() {
    SDKTaskManager.getInstance().postDelayed(new Runnable() {

      @Override
      public void run() {
        ProgressReport.reportCustomEventNewPoint(context, "callback801");
        GameMsgDispatcher.getInstance().sendGameNotice(
            DefiniteMsg.SDK_INIT_SUCCESS.getMessageID());
      }
    }, 1000);
  }

  /**
   * Checks run in a fixed order: the visible-icon id always gets 1,0,0, then comes the channel
   * answer from getAgeGradeCallback, and only then the support check, so both early answers skip
   * isSupported.
   */
  @Override
  public String getName(ResponseMessage message) {
    String callbackResult ="1,0,0";
    if (message.getMessageId().equalsIgnoreCase(DefiniteMsg.VISIBLE_GAME_AGE_GRADE_ICON.getMessageID())) {
      return callbackResult;
    }
    if(StringUtil.isNotEmptyString(callbackResult = getAgeGradeCallback(context, message))){
      return callbackResult;
    }
    if (!isSupported(message)) {
      return "";
    }

    String messageId = message.getMessageId();
    IBaseMessageEntry entry = null;
    // 优先找到当前消息处理实体
    if (GlobalEntryHolder.getInstance().getResponseCache() != null) {
      entry = GlobalEntryHolder.getInstance().getResponseCache().getMessageEntry(messageId);
    }
    // A GameSetEntry gives its own callbackInfo, and a missing entry with a success code gives
    // 0,0,0; after that only GET_APP_COMPANY_ID has an answer, the company JSON.
    if (entry instanceof GameSetEntry) {
      return entry.callbackInfo();
    } else {
      if (entry == null && isSuccessCode(message.getResultCode())) {
        return "0,0,0";
      }
    }
    if (MessageTranslator.isDefiniteMsg(messageId)) {
      DefiniteMsg msg = MessageTranslator.getDefiniteMsg(message.getMessageId());
      if (DefiniteMsg.GET_APP_COMPANY_ID == msg) {
        return getCompanyInfoJson();
      }

    }

    return "";
  }

  /**
   * The text is built on the UI thread from the game name, the decoded company name and, unless
   * companyID equals 9489 ignoring case, a fixed phone line. The dialog attaches to
   * ContextManager's game Activity, not to the one passed in.
   */
  private void showAboutDialog(final Activity activity) {
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        StringBuilder sb = new StringBuilder();
        sb.append("游戏名称:")
            .append(AppInfo.getAppName(activity.getApplicationContext()))
            .append("\n");
        sb.append("公司名称:")
            .append(Base64Variant.decode(Constants.COMPANY_NAME))
            .append("\n");
        String companyId =
            ConfigUtils
                .getValue(activity.getApplicationContext(), "companyID");
        if (!companyId.equalsIgnoreCase("9489")) {
          sb.append("客服电话:").append("4001234567");
        }

        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder()
            .setCallback(new NoOpEventListener() {

              // A link click passes its url as the key to showCachedProto, the same path the
              // policy messages take.
              @Override
              public void onLinkClick(String url) {
                super.onLinkClick(url);
                showCachedProto(url);

              }
            })
            .setTitle("关于").setContent(sb.toString());
        BaseDialog dialog = builder.createAboutDialog(ContextManager.getInstance().getGameActivity());
        dialog.show();

      }
    });


  }

  private void showCachedProto(String proto) {
    BaseDialog.showCachedProto(ContextManager.getInstance().getGameActivity(), proto);

  }

  private String getCompanyInfoJson() {
    // Keys and values pair by position, so both ten-entry arrays must keep the same order; a null
    // JSON result becomes an empty string.
    String[] key = new String[]{"CPID", "APPID", "GAMENAME", "ZZQR", "RZDJNum", "CBDW", "SPWH",
        "CBWH", "AGEURL", "LOGOURL"};
    String[] values = new String[]{ConfigUtils.getValue(context, "companyID"),
        ConfigUtils.getValue(context, "appID"),
        AppInfo.getAppName(context), Constants.COPYRIGHT, Constants.REGISTRATION,
        Constants.PUBLISHER, Constants.APPROVE, Constants.PUBLICATION,
        RequestUrlBuilder.buildHostUrl(context),
        Constants.LOGO_URL};
    JSONObject object = JsonHelper.toJSONObject(key, values);
    if (object != null) {
      return object.toString();
    }
    return "";

  }

  /**
   * 按字数拆分string
   *
   * @param str       待拆分的字符串
   * @param chunkSize 每段的最大长度
   * @return 拆分后的字符串数组
   */
  private String[] splitIntoChunks(String str, int chunkSize) {
    final int length = str.length();
    // Text of at most chunkSize chars, including empty text, comes back as a single chunk.
    if (length <= chunkSize) {
      return new String[]{str};
    }

    if (str == null || str.equals("")) {
      return null;
    }

    // Reached only when length exceeds chunkSize; a non-positive size returns null and so keeps
    // the division below from dividing by zero.
    if (chunkSize <= 0) {
      return null;
    }

    // Ceiling division: 4500 chars with chunkSize 2000 gives 3 chunks of 2000, 2000 and 500. Only
    // the last chunk may be shorter.
    final int chunkCount = (str.length() + chunkSize - 1) / chunkSize;
    String[] chunks = new String[chunkCount];
    for (int i = 0; i < chunkCount; i++) {
      // Each chunk but the last spans exactly chunkSize chars; the last takes the rest.
      if (i < (chunkCount - 1)) {
        chunks[i] = str.substring(i * chunkSize, (i + 1) * chunkSize);
      } else {
        chunks[i] = str.substring(i * chunkSize);
      }
    }
    return chunks;
  }

  /**
   * Appends a newline after every line read, so CRLF endings become plain newlines and non-empty
   * text ends in one. A read error returns what was read so far. The stream is left open here;
   * readLogoUrls closes it.
   */
  private String readStream(InputStream is) {
    InputStreamReader in = null;
    try {
      in = new InputStreamReader(is, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    BufferedReader reader = new BufferedReader(in);
    StringBuffer buffer = new StringBuffer("");
    String str;
    try {
      while ((str = reader.readLine()) != null) {
        buffer.append(str);
        buffer.append("\n");
      }

    } catch (IOException e) {
      e.printStackTrace();
    }

    return buffer.toString();
  }

  /**
   * Success is 100, 902, 904 or any code from 300 to 400 inclusive; for example 400 passes and 401
   * fails.
   */
  private boolean isSuccessCode(int resultCode) {
    return (resultCode >= 300 && resultCode <= 400) || resultCode == 100 || resultCode == 902
        || resultCode == 904;
  }
  /**
   * Answers only MORE_RECOMMEND_GAME when channel 9606 is enabled. It gives 0,0,0 if the store's
   * sg value is "true" or third login returns 1, and 1,0,0 otherwise. Every other case gives null,
   * so getName keeps looking.
   */
  public static String getAgeGradeCallback(Context context, ResponseMessage message){
    if (AppInfo.isChannelEnabled(context, "9606")
        && message.getMessageId().equalsIgnoreCase(DefiniteMsg.MORE_RECOMMEND_GAME.getMessageID())) {
      AssetPropertyStore store = AssetPropertyStore.getInstance();
      if(store != null && "true".equals(store.getValue("sg"))){
        return "0,0,0";
      }
      if (GlobalEntryHolder.getInstance().useThirdLogin() == 1) {
        return "0,0,0";
      }
      return  "1,0,0";

    }
    return null;
  }
}
