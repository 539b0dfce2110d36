/*
 * Checks the About screen's three lists. It checks their rows' texts and what each row starts when
 * clicked. It also checks that leaving the screen hands MainActivity a RESULT_OK with result "1".
 */
package com.renlavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The About screen and the QR card it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * Builds a fresh row from the adapter with no recycled view, rather than reading what is on
     * screen.
     */
    private static String text(ListView listView, int position, int id) {
        return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(id)).getText().toString();
    }

    private static void click(ListView listView, int position) {
        // Uses the position as the row id as well.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    @Test
    public void listsShowTheirRowsAndClicksOpenTheirScreens() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        ListView header = activity.findViewById(R.id.about_listview);
        ListView card = activity.findViewById(R.id.about_listview2);
        ListView contact = activity.findViewById(R.id.about_listview3);
        // The header, card and contact lists hold 1, 1 and 2 rows.
        assertEquals(1, header.getAdapter().getCount());
        assertEquals(1, card.getAdapter().getCount());
        assertEquals(2, contact.getAdapter().getCount());
        assertEquals("中国法院网新闻客户端", text(header, 0, R.id.about_desc_textView));
        assertEquals("查看二维码名片", text(card, 0, R.id.about_title_textView));
        assertEquals("info@newsportal.example", text(contact, 0, R.id.about_item_desc));
        assertEquals("http://www.newsportal.example", text(contact, 1, R.id.about_desc_textView));

        click(card, 0);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later call sees
        // only newer starts.
        assertEquals(QRCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(contact, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent travels inside the chooser as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"info@newsportal.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        click(contact, 1);
        // The second contact row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clicking the header row closes the screen the same way the back button does.
        click(header, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void backReturnsTheResult() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        activity.findViewById(R.id.about_imageButton_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("1", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void qrCardShowsAndCloses() {
        QRCodeActivity activity = Robolectric.setupActivity(QRCodeActivity.class);
        // A non-null drawable shows that the QR picture resource was set on the view.
        assertNotNull(((ImageView) activity.findViewById(R.id.qrcode_pic_imageView)).getDrawable());
        activity.findViewById(R.id.qrcode_imageButton_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
