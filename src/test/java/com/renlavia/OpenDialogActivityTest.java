/*
 * Checks OpenDialogActivity's choice of browser against browsers registered with Robolectric's
 * package manager. With none installed it lists four download rows. A chosen download goes to the
 * platform browser, or to a chooser when that browser can't be started. Installed browsers are
 * listed by name, and a chosen one opens the link directly.
 */
package com.renlavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenDialogActivityTest {
    /**
     * Registers a ResolveInfo as an answer to a VIEW intent for a fixed web address, so the
     * activity's browser lookup finds it.
     */
    private static void addBrowser(String packageName, String className, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = className;
        info.nonLocalizedLabel = label;
        Intent web = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.chinacourt.org"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, info);
    }

    private static OpenDialogActivity open() {
        return Robolectric.buildActivity(OpenDialogActivity.class,
                new Intent().putExtra("url", "http://origin.example/6")).setup().get();
    }

    private static String name(ListView listView, int position) {
        return ((TextView) listView.getAdapter().getView(position, null, listView)
                .findViewById(R.id.browsename_textView)).getText().toString();
    }

    /**
     * Every choice also finishes the dialog, which is asserted here for all callers.
     */
    private static Intent click(OpenDialogActivity activity, int position) {
        ListView listView = activity.findViewById(R.id.browse_listView);
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withNoBrowserTheDownloadsShow() {
        OpenDialogActivity activity = open();
        ListView listView = activity.findViewById(R.id.browse_listView);
        // With no browser registered, four download rows are shown.
        assertEquals(4, listView.getAdapter().getCount());
        assertEquals("下载 UC浏览器", name(listView, 1));
        Intent intent = click(activity, 1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://gdown.baidu.com/data/wisegame/17b17563e3031fd0/UCliulanqi_130.apk", intent.getDataString());
        // A download is sent explicitly to the platform browser's package.
        assertEquals("com.android.browser", intent.getComponent().getPackageName());
    }

    @Test
    public void withoutTheBuiltInBrowserADownloadGoesToAChooser() {
        // With checkActivities on, Robolectric throws when no activity resolves an intent. The
        // explicit start to the platform browser then fails, while the registered chooser can be
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        Intent intent = click(open(), 0);
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent download = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://gdown.baidu.com/data/wisegame/968a834735502e27/baiduliulanqi_41.apk", download.getDataString());
        // The download intent inside the chooser has no component, so any app may take it.
        assertNull(download.getComponent());
    }

    @Test
    public void thirdPartyBrowsersAreListedAndOpenTheLink() {
        addBrowser("com.android.browser", "com.android.browser.BrowserActivity", "Browser");
        addBrowser("com.baidu.browser", "com.baidu.browser.Main", "百度手机浏览器");
        addBrowser("org.other", "org.other.Web", "Other");
        OpenDialogActivity activity = open();
        ListView listView = activity.findViewById(R.id.browse_listView);
        // Three browsers are registered and two are listed: the platform browser is left out.
        assertEquals(2, listView.getAdapter().getCount());
        // This browser is listed under a different name than its ResolveInfo label, while the
        // unknown one keeps its label.
        assertEquals("百度浏览器", name(listView, 0));
        assertEquals("Other", name(listView, 1));
        Intent intent = click(activity, 1);
        assertEquals("http://origin.example/6", intent.getDataString());
        // The link opens in exactly the chosen browser's activity.
        assertEquals("org.other", intent.getComponent().getPackageName());
        assertEquals("org.other.Web", intent.getComponent().getClassName());
    }

    @Test
    public void oneBrowserIsListed() {
        addBrowser("org.other", "org.other.Web", "Other");
        ListView listView = open().findViewById(R.id.browse_listView);
        // A single installed browser is shown alone, with no download rows.
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("Other", name(listView, 0));
    }
}
