/*
 * Copies a string as plain text into the system clipboard's primary clip under the fixed label
 * "Label", replacing whatever was there.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

public class ClipboardUtils {

  /**
   * 复制内容到剪切板
   */
  public static void copyToClipboard(Activity activity, String content) {
    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
    ClipData clipData = ClipData.newPlainText("Label", content);
    cmb.setPrimaryClip(clipData);
  }

}
