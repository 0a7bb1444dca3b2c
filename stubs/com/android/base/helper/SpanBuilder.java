// Stand-in for the app's base library (not served): styles parts of a text.
package com.android.base.helper;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class SpanBuilder {
    private final SpannableString text;

    private SpanBuilder(CharSequence text) {
        this.text = new SpannableString(text);
    }

    public static SpanBuilder of(CharSequence text) {
        return new SpanBuilder(text);
    }

    private SpanBuilder span(Object what, int start, int end) {
        text.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder color(int color, int start, int end) {
        return span(new ForegroundColorSpan(color), start, end);
    }

    public SpanBuilder size(int sp, int start, int end) {
        return span(new AbsoluteSizeSpan(sp, true), start, end);
    }

    public SpanBuilder bold(int start, int end) {
        return span(new StyleSpan(Typeface.BOLD), start, end);
    }

    public SpannableString build() {
        return text;
    }
}
