/*
 * Runs the app to look at it. It starts MainActivity, waits for layout and draws the window into a
 * bitmap saved as target/screen.png. It then prints the text of every visible TextView, depth
 * first. Native graphics mode makes the drawing produce real pixels.
 */
package com.ch.bubuduo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ch.bubuduo.controller.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Runs the app: the backend stand-in, then the launcher activity; writes target/screen.png and prints the screen's texts. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestCase {

    @Test
    public void run() throws Exception {
        MainActivity activity = startMain();
        View root = activity.getWindow().getDecorView();
        // Width stays 0 until layout, and createBitmap rejects a zero size.
        waitFor(() -> root.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen (target/screen.png):");
        print(root);
    }

    private static void print(View view) {
        // A hidden view skips its whole subtree, so texts inside invisible or gone containers are
        // not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
