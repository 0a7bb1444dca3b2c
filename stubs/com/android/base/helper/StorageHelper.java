// Stand-in for the app's base library (not served): the app's storage directories.
package com.android.base.helper;

import android.content.Context;

import java.io.File;

public class StorageHelper {

    private final Context context;

    private StorageHelper(Context context) {
        this.context = context;
    }

    public static StorageHelper with(Context context) {
        return new StorageHelper(context);
    }

    public File getRootDir() {
        File dir = context.getExternalFilesDir(null);
        dir.mkdirs();
        return dir;
    }
}
