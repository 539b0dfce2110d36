/*
 * Runs DetailActivity against a local TestServer. It checks the order and content of the detail
 * rows, that inline pictures arrive, that the original page opens in WebActivity, and the
 * empty-answer path. WebActivity's own loading and back button are also checked.
 */
package com.renlavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The news detail (DetailActivity, DetailAdapter) and the original page it opens (WebActivity). */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private static DetailActivity open(String url) {
        // setup drives the activity through create, start and resume, which also starts its fetch.
        return Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void servedItemShowsWholeInOrder() throws Exception {
        try (TestServer server = new TestServer()) {
            // The app's QR picture serves as the body of both inline pictures. The gallery
            // pictures are never served and get 404s, but their rows are still expected.
            byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/qrcode.png"));
            server.serve("/img/in1.png", 200, png).serve("/img/in2.png", 200, png);
            // The Java literal yields backslash, backslash, backslash, quote. After JSON decoding
            // the content holds a backslash before each quote of the src attribute, and the inline
            // pictures must still be found in that form.
            String in = "<img src=\\\\\\\"" + server.base() + "/img/in";
            server.serve("/app/detail/7.shtml", "{\"retCode\":200,\"content\":{\"title\":\"标题\",\"source\":\"来源网\","
                    + "\"datetime\":\"2026-12-01\",\"author\":\"作者\",\"content\":\"开头" + in + "1.png\\\\\\\">图一"
                    + in + "2.png\\\\\\\">图二\",\"sourceUrl\":\"http%3A%2F%2Forigin.example%2F7\",\"pics\":["
                    + "{\"picText\":\"甲\",\"picUrl\":\"" + server.base() + "/img/g1.png\"},"
                    + "{\"picText\":\"乙\",\"picUrl\":\"" + server.base() + "/img/g2.png\"}]}}");
            DetailActivity activity = open(server.base() + "/app/detail/7.shtml");
            ListView listView = activity.findViewById(R.id.detail_listView);
            // The detail is fetched on a worker thread, so the main looper is run until the
            // adapter is set.
            TestServer.await(() -> listView.getAdapter() != null);
            // One view id a row type: header, two gallery pictures, text, two inline pictures,
            // source, the original's button and the footer.
            int[] ids = {R.id.title_text, R.id.detail_pic_imageView, R.id.detail_pic_imageView,
                R.id.detail_content_textView, R.id.detail_pics_imageView, R.id.detail_pics_imageView,
                R.id.detail_source_textView, R.id.detail_view_button, R.id.detail_back_imageView};
            assertEquals(ids.length, listView.getAdapter().getCount());
            View[] rows = new View[ids.length];
            for (int i = 0; i < ids.length; i++) {
                rows[i] = listView.getAdapter().getView(i, null, listView);
                assertNotNull("row " + i, rows[i].findViewById(ids[i]));
            }
            assertEquals("标题", ((TextView) rows[0].findViewById(R.id.title_text)).getText().toString());
            assertEquals("甲", ((TextView) rows[1].findViewById(R.id.detail_txt_textView)).getText().toString());
            // The content is split at each inline picture. Here "开头" comes before the first img
            // tag, so it becomes the text row.
            assertEquals("开头", ((TextView) rows[3].findViewById(R.id.detail_content_textView)).getText().toString());
            // Each inline picture row carries the text that follows its tag, so the second picture
            // shows "图二".
            assertEquals("图二", ((TextView) rows[5].findViewById(R.id.detail_txts_textView)).getText().toString());
            ImageView inline1 = rows[4].findViewById(R.id.detail_pics_imageView);
            ImageView inline2 = rows[5].findViewById(R.id.detail_pics_imageView);
            // The pictures come through ImageLoader, which posts to the main looper, and await
            // runs that looper.
            TestServer.await(() -> inline1.getDrawable() != null && inline2.getDrawable() != null);

            rows[7].findViewById(R.id.detail_view_button).performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The percent-encoded sourceUrl from the answer reaches WebActivity decoded.
            assertEquals("http://origin.example/7", web.getStringExtra("url"));

            // The footer's back button returns the same result "1" as the other screens.
            rows[8].findViewById(R.id.detail_back_imageView).performClick();
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("result"));
        }
    }

    @Test
    public void emptyAnswerToastsWithNoRows() throws Exception {
        try (TestServer server = new TestServer()) {
            // Status 200 with an empty body.
            server.serve("/app/detail/0.shtml", "");
            DetailActivity activity = open(server.base() + "/app/detail/0.shtml");
            TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
            // No adapter is set when the answer is empty, only a toast is shown.
            assertNull(((ListView) activity.findViewById(R.id.detail_listView)).getAdapter());
            activity.findViewById(R.id.imageButton_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    private static WebActivity web(Intent intent) {
        // The url extra is added to whatever extras the caller already put in.
        return Robolectric.buildActivity(WebActivity.class, intent.putExtra("url", "http://origin.example/a")).setup().get();
    }

    @Test
    public void webPageLoadsKeepsLinksAndGoesBack() {
        WebActivity activity = web(new Intent().putExtra("channel", "1008"));
        WebView webView = activity.findViewById(R.id.webView1);
        assertEquals("http://origin.example/a", shadowOf(webView).getLastLoadedUrl());
        // Returning true means the WebView handles the link itself and loads it into the same
        // view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://origin.example/b"));
        assertEquals("http://origin.example/b", shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.imageButton_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("result"));

        // Without a channel extra, the back button only finishes the activity; no result is
        // checked.
        WebActivity plain = web(new Intent());
        plain.findViewById(R.id.imageButton_back).performClick();
        assertTrue(plain.isFinishing());
    }
}
