// Stand-in for the app's base library (not served): copies text to the clipboard.
package com.android.base.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ch.bubuduo.application.App;

public class ClipboardHelper {
    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) App.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
