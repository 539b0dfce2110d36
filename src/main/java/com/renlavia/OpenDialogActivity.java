/*
 * Offers a list of apps to open a web address passed in the "url" extra, falling back to a fixed
 * list of browser download links when no suitable browser is installed. onCreate resolves which
 * activities handle an http VIEW intent, filters out the system browser, and feeds the result into
 * the adapter. A click is handled one of two ways, depending on the browseDownload flag: it either
 * launches the chosen browser on the received address, or opens a download link in the system
 * browser. Either way, the activity then finishes.
 */
package com.renlavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renlavia.loader.BrowseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenDialogActivity extends Activity {
	/**
	 * Rows backing the list; the same list object goes to the adapter and is indexed by click
	 * position, so row N on screen is element N here. Installed-browser rows carry packageName,
	 * className and appName; download rows carry only appName and url.
	 */
	private List<HashMap<String, String>> dataList;
	private BrowseAdapter browseAdapter;
	private ListView browseListView;
	
	/**
	 * Address taken from the "url" extra; it is opened only in the installed-browser click branch.
	 */
	private String click_url = "";
	
	/**
	 * True when dataList holds download rows rather than resolved activities; the click handler
	 * relies on it to know which keys a row has.
	 */
	private boolean browseDownload = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_dialog);
		
		browseDownload = false;
		
		Intent activityIntent = getIntent();
		String url = activityIntent.getExtras().getString("url");
		click_url = url;
		// The query resolves a fixed http address rather than the received one, so the candidate
		// list depends only on which apps handle http links; click_url keeps the received address
		// for the actual launch.
		url = "http://www.chinacourt.org";
		
		Intent intent = getViewWebIntent(url);
		dataList = getBrowses(intent);
		// If no non-system browser is found, the fixed download list is shown instead; one
		// third-party browser is listed on its own. browseDownload selects the click branch.
		if(dataList.size() == 0) {
			dataList = getBrowsesDownload();
			browseDownload = true;
		}
		browseListView = (ListView)findViewById(R.id.browse_listView);
		browseListView.setOnItemClickListener(new listViewItemClick());
		
		browseAdapter = new BrowseAdapter(this, dataList);
		browseListView.setAdapter(browseAdapter);
	}

	/**
	 * 网页启动intent
	 */
	private Intent getViewWebIntent(String url) {
		Intent viewWebIntent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		viewWebIntent.setData(uri);
		return viewWebIntent;
	}
	
	/**
	 * viewintent activities
	 */
	private List<HashMap<String, String>> getBrowses(Intent intent) {
		PackageManager pm = getPackageManager();
		List<HashMap<String, String>> browseList = new ArrayList<HashMap<String, String>>();
	    // Flags 0 returns every activity matching the VIEW intent, including the system browser,
	    // which is filtered out below.
	    List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
	    if (infos == null) {
	        System.out.println("no interested activities");
	        Log.i("webname", "no interested activities");
	        return browseList;
	    }
	    for (int i = 0; i < infos.size(); ++ i) {
	        ResolveInfo info = infos.get(i);
	        String packageName = info.activityInfo.packageName;
	        String className = info.activityInfo.name;
	        // Skipping system browser entries means a device with only that browser yields an
	        // empty list and triggers the download fallback.
	        if(isSysBrowse(className))
	        	continue;
	        
	        String appName = info.loadLabel(pm).toString();
	        // Labels containing the matched substring are replaced by one fixed display name, so
	        // variant labels of that app show identically.
	        if(isBaidu(appName))
	        	appName = "百度浏览器";
	        
	        HashMap<String, String> itemMap = new HashMap<String, String>();  
		    itemMap.put("packageName", packageName);  
		    itemMap.put("className", className);  
		    itemMap.put("appName", appName);  
		    browseList.add(itemMap);
	    }
	    return browseList;
	    
	}
	
	/**
	 * 判断系统自带浏览器
	 */
	@SuppressLint("DefaultLocale") private boolean isSysBrowse(String className) {
		// Lower-casing makes the prefix test case-insensitive:
		// "COM.Android.Browser.BrowserActivity" becomes "com.android.browser.browseractivity" and
		// matches.
		String className_lower = className.toLowerCase();
        if(className_lower.startsWith("com.android.browser."))
        	//android系统浏览器：com.android.browser.BrowserActivity
        	return true;
        
        return false;
	}
	
	/**
	 * 判断百度浏览器
	 */
	private boolean isBaidu(String appName) {
        // A contains-test; a null label returns false.
        if(appName != null && appName.indexOf("百度") > -1)
        	return true;
        
        return false;
	}
	
	/**
	 * 四个主流浏览器
	 */
	private List<HashMap<String, String>> getBrowsesDownload() {
		// Builds exactly four rows in a fixed order, each with only appName and url keys, so
		// positions 0 to 3 map to these entries.
		List<HashMap<String, String>> browseList = new ArrayList<HashMap<String, String>>();
		
		String appName = "下载 百度浏览器";
		String url = "http://gdown.baidu.com/data/wisegame/968a834735502e27/baiduliulanqi_41.apk";
		HashMap<String, String> itemMap = new HashMap<String, String>();  
	    itemMap.put("appName", appName);  
	    itemMap.put("url", url);  
	    browseList.add(itemMap);
	    
	    appName = "下载 UC浏览器";
		url = "http://gdown.baidu.com/data/wisegame/17b17563e3031fd0/UCliulanqi_130.apk";
		HashMap<String, String> itemMap1 = new HashMap<String, String>();  
	    itemMap1.put("appName", appName);  
	    itemMap1.put("url", url);  
	    browseList.add(itemMap1);
	    
	    appName = "下载 QQ浏览器";
		url = "http://gdown.baidu.com/data/wisegame/b857a9519cf66dfe/QQliulanqi_521880.apk";
		HashMap<String, String> itemMap2 = new HashMap<String, String>();  
	    itemMap2.put("appName", appName);  
	    itemMap2.put("url", url);  
	    browseList.add(itemMap2);
	    
	    appName = "下载 Opera浏览器";
		url = "http://gdown.baidu.com/data/wisegame/99b4ef9f37fc4f61/oupengliulanqi_35.apk";
		HashMap<String, String> itemMap3 = new HashMap<String, String>();  
	    itemMap3.put("appName", appName);  
	    itemMap3.put("url", url);  
	    browseList.add(itemMap3);
		
		return browseList;
	}
	
	private class listViewItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("click position", "" + position);
			
			// position indexes dataList directly, which holds because the adapter was built on
			// this same list.
			HashMap<String, String> item = dataList.get(position);
			if(browseDownload) {
				Log.i("download===", item.get("appName") + item.get("url"));
				
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");    
				Uri content_url = Uri.parse(item.get("url"));   
				intent.setData(content_url);
				//系统自带浏览器 com.android.browser.BrowserActivity
				intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity"); 
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Without that browser, a chooser offers whatever app can open the download.
					startActivity(Intent.createChooser(intent.setComponent(null), item.get("appName")));
				}
			}
			else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.parse(click_url);
				intent.setData(uri);
				// An explicit component launches the chosen browser on the received address
				// without a system chooser.
				intent.setClassName(item.get("packageName"), item.get("className"));
				startActivity(intent);
			}
			
			// Reached only if startActivity did not throw, closing the dialog once a launch has
			// started.
			OpenDialogActivity.this.finish();
		}

	}
}
