// Stand-in for the app's base library (not served): entry point for Glide requests.
package com.android.base.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideApp {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
