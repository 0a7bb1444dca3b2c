/*
 * Loads remote images as bitmaps through Glide and builds share-card bitmaps by layering onto a
 * background. Each draw method copies the background into a mutable ARGB_8888 bitmap, draws on the
 * copy and returns it, leaving the input unchanged. Results can be chained, each one serving as
 * the next background.
 */
package com.ch.bubuduo.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Loads images with Glide and composes bitmaps (images, text, QR codes) for share cards. */
public class ImageLoader {

    public static void load(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static Bitmap scale(Bitmap src, int w, int h) {
        // The last argument turns on filtering for smoother scaling.
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    public static Bitmap drawBitmap(Bitmap bg, Bitmap fg, int x, int y) {
        Bitmap out = bg.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(fg, x, y, null);
        return out;
    }

    public static Bitmap drawText(Bitmap bg, String text, int x, int y, Paint paint) {
        Bitmap out = bg.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawText(text, x, y, paint);
        return out;
    }

    public static Bitmap drawQrCode(Bitmap bg, String content, int size, int x, int y) {
        BitMatrix matrix;
        try {
            // The matrix is requested at size by size pixels; an encoding failure is rethrown as
            // IllegalArgumentException.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[size * size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // BitMatrix.get takes (x, y), so the column comes first. With size 200, row 3 and
                // column 5 land at index 3 * 200 + 5 = 605.
                pixels[row * size + col] = matrix.get(col, row) ? Color.BLACK : Color.WHITE;
            }
        }
        return drawBitmap(bg, Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888), x, y);
    }
}
