package com.ch.bubuduofu.utils;

import android.support.v4.content.FileProvider;

/** The app's FileProvider for share images (authority = this class name). */
public class AppFileProvider extends FileProvider {
}
