/*
 * Runs the whole app once as a test and reports what it got. The launcher fetches its first
 * channel as in normal use. Its titles are printed, and the laid-out screen is drawn into a PNG.
 * Without news.server set, HttpUtil goes to the URLs' own hosts.
 */
package com.renlavia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app from its launcher under Robolectric, prints the first channel's titles
 * and writes the screen to target/screen.png. With the news server stand-in up:
 *   python3 stubs/news_server.py --port 8090 &
 *   mvn -B test -Dtest=RunApp -Dnews.server=http://127.0.0.1:8090
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView listView = activity.findViewById(R.id.listView);
        // Fails after TestServer.await's ten-second limit if no answer arrives.
        TestServer.await(() -> listView.getAdapter() != null);
        ListAdapter adapter = listView.getAdapter();
        System.out.println("news.server=" + System.getProperty("news.server") + ", rows: " + adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            System.out.println("  " + ((TextView) row.findViewById(R.id.title_textView)).getText());
        }
        View screen = activity.getWindow().getDecorView();
        // Two seconds, well inside await's ten-second limit.
        long end = System.currentTimeMillis() + 2000;
        // Lets the rows' pictures arrive.
        TestServer.await(() -> {
            // The condition is false until the deadline passes. Each round lays out the screen
            // again, and await runs the main looper so that ImageLoader's posted pictures land.
            screen.measure(View.MeasureSpec.makeMeasureSpec(activity.dWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(activity.dHeight, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, activity.dWidth, activity.dHeight);
            return System.currentTimeMillis() > end;
        });
        // Sized from the display size MainActivity read, or from its 640 by 800 defaults.
        Bitmap bitmap = Bitmap.createBitmap(activity.dWidth, activity.dHeight, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project directory under
        // Maven.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }
}
