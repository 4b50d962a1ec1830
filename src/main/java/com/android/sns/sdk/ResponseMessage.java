package com.android.sns.sdk;

import android.os.Bundle;

/**
 * 回调响应消息
 */
public interface ResponseMessage {

  /**
   * 核心SDK消息Id
   */
  String getMessageId();

  /**
   * 消息返回码
   */
  int getResultCode();

  /**
   * 消息数据
   */
  Bundle getData();

}
