// Stand-in for the app's base library (not served): downloads a file into the app's storage.
package com.android.base.helper.download;

import android.net.Uri;
import android.os.Environment;

import com.android.base.helper.Logger;
import com.ch.bubuduo.application.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    public static Downloader instance() {
        return INSTANCE;
    }

    public File target(String url) {
        return new File(App.instance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(url).getLastPathSegment());
    }

    public void download(String url) {
        File file = target(url);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                Logger.warn("download failed: " + url);
            }
        }).start();
    }
}
