// Stand-in for the app's base library (not served): a button in the accent colour.
package com.android.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ColorfulButton extends Button {
    public ColorfulButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFF6A3D);
        setTextColor(0xFFFFFFFF);
    }
}
