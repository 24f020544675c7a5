/*
 * Launches MainActivity under Robolectric with native graphics and waits until a shown list holds
 * a data row. It then prints the server URL and every text on the screen, and renders the decor
 * view into a 720 by 1280 PNG. The start method runs the whole flow, and filledList is the
 * recursive search its wait condition makes over the view tree.
 */
package com.eltevio.dgc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start: launches MainActivity against the backend stand-in, waits for the first list to be
 * filled, prints the texts on the screen and writes target/screen.png. Run alone with
 * -Dtest=StartApp; the test suite leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so the decor view already
        // exists when the wait begins.
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return filledList(root);
            }
        });
        System.out.println("Server: " + server.getUrl() + "\nScreen texts:");
        for (String text : texts(root)) System.out.println("  " + text);
        // Measuring and laying out at exactly 720 by 1280 gives the view tree the bitmap's size;
        // unmeasured views could have no size and draw nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/screen.png");
    }

    private static boolean filledList(View view) {
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            // Header and footer rows count in getCount, so a list holding one header and one
            // footer (count 2) is not yet filled, while a third row makes it filled.
            return list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (filledList(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
