/*
 * Runs MainActivity against a local TestServer set as news.server. It checks the rows of two
 * channels and what each row part opens. It also checks the toast shown when a channel answers
 * nothing usable.
 */
package com.renlavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reads the title from a freshly built row view.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title_textView)).getText().toString();
    }

    @Test
    public void channelRowsShowAndOpenTheirScreens() throws Exception {
        // asNewsServer makes HttpUtil send every request to this server until close.
        try (TestServer server = new TestServer().asNewsServer()) {
            // Item 1 is not hot and has no picture. Item 2 is hot with a picture path the server
            // never serves, so that picture only fails to load.
            server.serve("/app/index/channel/1000/page/1/pagenum/20.shtml", server.list(
                    new String[] {"1", "平常", "0", ""}, new String[] {"2", "热点", "1", server.base() + "/img/2.png"}));
            // btn7 is channel 1006, whose list comes from a different path shape ending in .cgi.
            server.serve("/ts/app/channel/1006/page/1/pagenum/20.cgi", server.list(new String[] {"6", "视频", "1", server.base() + "/img/6.png"}));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView listView = activity.findViewById(R.id.listView);
            TestServer.await(() -> listView.getAdapter() != null);
            ListAdapter adapter = listView.getAdapter();
            assertEquals(2, adapter.getCount());
            View row = adapter.getView(0, null, listView);
            assertEquals("平常", title(row));
            // The hot picture view exists only for the hot item.
            assertNull(row.findViewById(R.id.hot_imageView));
            View hot = adapter.getView(1, null, listView);
            assertEquals("热点", title(hot));
            assertNotNull(hot.findViewById(R.id.hot_imageView));

            row.findViewById(R.id.title_textView).performClick();
            ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(DetailActivity.class.getName(), detail.intent.getComponent().getClassName());
            assertEquals(server.base() + "/app/detail/1.shtml", detail.intent.getStringExtra("url"));
            // A normal channel's row opens the detail for a result with request code 1 and the
            // item's detail URL.
            assertEquals(1, detail.requestCode);

            ((RadioGroup) activity.findViewById(R.id.radioGroup)).check(R.id.btn7);
            // The old adapter stays until the new channel's answer arrives, so the wait is for a
            // different adapter, not for any adapter.
            TestServer.await(() -> listView.getAdapter() != adapter);
            assertEquals(1, listView.getAdapter().getCount());
            View video = listView.getAdapter().getView(0, null, listView);
            assertEquals("视频", title(video));
            video.findViewById(R.id.title_textView).performClick();
            Intent dialog = shadowOf(activity).getNextStartedActivity();
            // In channel 1006 a title click opens OpenDialogActivity with the decoded source URL
            // instead of the detail.
            assertEquals(OpenDialogActivity.class.getName(), dialog.getComponent().getClassName());
            assertEquals("http://origin.example/6", dialog.getStringExtra("url"));
            video.findViewById(R.id.hot_imageView).performClick();
            ShadowActivity.IntentForResult picture = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals("http://origin.example/6", picture.intent.getStringExtra("url"));
            assertEquals(1006, picture.intent.getIntExtra("channel", 0));
            // The hot picture in channel 1006 starts an activity for a result with request code 2
            // and passes the channel along.
            assertEquals(2, picture.requestCode);
        }
    }

    @Test
    public void emptyChannelToastsAndAboutOpens() throws Exception {
        try (TestServer server = new TestServer().asNewsServer()) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Nothing is served, so every request gets the 404 page. The resulting list is empty
            // and the toast shows.
            TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络是否连接，请检查是否可上网。", ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.imageView1).performClick();
            assertEquals(AboutActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
