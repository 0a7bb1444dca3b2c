// Stand-in for the app's base library (not served): installed-app checks and asset bitmaps.
package com.android.base.helper;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ch.bubuduo.application.App;

import java.io.IOException;
import java.io.InputStream;

public class AppHelper {

    public static boolean isInstalled(String pkg) {
        try {
            App.instance().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWechatInstalled() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isQqInstalled() {
        return isInstalled("com.tencent.mobileqq");
    }

    public static Bitmap loadAssetBitmap(String name) {
        try (InputStream in = App.instance().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
