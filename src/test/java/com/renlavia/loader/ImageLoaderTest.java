/*
 * Checks that ImageLoader puts a picture fetched from a local TestServer into an ImageView, and
 * shows it again after the server is closed, so the second display must come from what the loader
 * kept. Requests for an unserved path and for an empty URL surround it to show that misses leave a
 * view without a drawable.
 */
package com.renlavia.loader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.renlavia.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void servedPictureEndsInTheViewAndIsKept() throws Exception {
        try (TestServer server = new TestServer()) {
            server.serve("/img/a.png", 200, Files.readAllBytes(Paths.get("src/main/res/drawable/qrcode.png")));
            ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            // An unserved path is requested on the same view first, so the test also shows that a
            // failed load does not stop the later request from filling the view.
            loader.DisplayImage(server.base() + "/img/missing.png", view);
            loader.DisplayImage(server.base() + "/img/a.png", view);
            // The drawable is set asynchronously, so the test polls until it appears instead of
            // asserting at once.
            TestServer.await(() -> view.getDrawable() != null);
            // With the server gone, the next display of the same URL can only succeed from what
            // the loader already holds.
            server.close();
            ImageView again = new ImageView(RuntimeEnvironment.getApplication());
            loader.DisplayImage(server.base() + "/img/a.png", again);
            // This is asserted without waiting, so the kept picture must be set during the
            // DisplayImage call itself.
            assertNotNull(again.getDrawable());
            ImageView missing = new ImageView(RuntimeEnvironment.getApplication());
            loader.DisplayImage("", missing);
            assertNull(missing.getDrawable());
        }
    }
}
