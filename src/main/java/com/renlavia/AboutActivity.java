/*
 * Shows an about screen built from three lists, each filled from hard-coded rows of string maps
 * and drawn by the same adapter type. onCreate removes the title bar, inflates the layout, wires
 * the back button and builds the three row lists. Only then does it bind each list view to its own
 * adapter and click listener. A click on the first list, like the back button, finishes with
 * RESULT_OK and a "result" extra of "1". The second list opens the QR code screen, and the third
 * starts an email chooser for its mail row.
 */
package com.renlavia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renlavia.loader.AboutAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutActivity extends Activity {
	/**
	 * Each adapter wraps the data list with the same number and is created in onCreate only after
	 * getDatas has filled that list.
	 */
	private AboutAdapter aboutAdapter,aboutAdapter2,aboutAdapter3;
	private ListView mListView = null;
	private ListView mListView2 = null;
	private ListView mListView3 = null;
	/**
	 * Each row is a map with the keys "title", "desc", "groupTag" and "type"; the third list's
	 * click listener reads "type" and "desc" from these maps by position.
	 */
	private ArrayList<HashMap<String,String>> dataList,dataList2,dataList3;
	ImageView imageButton_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature can only be requested before
		// content is set.
		init_NoTitle();
		setContentView(R.layout.activity_about);
		 init_btn();
		 // Runs before the adapters are built so they receive filled lists rather than null.
		 getDatas();
		mListView = (ListView)findViewById(R.id.about_listview);
		mListView.setOnItemClickListener(new listViewItemClick());
		aboutAdapter = new AboutAdapter(this, dataList);
        mListView.setAdapter(aboutAdapter);
		mListView2 = (ListView)findViewById(R.id.about_listview2);
		mListView2.setOnItemClickListener(new listViewItemClick2());
		aboutAdapter2 = new AboutAdapter(this,dataList2);
		mListView2.setAdapter(aboutAdapter2);
		mListView3 = (ListView)findViewById(R.id.about_listview3);
		mListView3.setOnItemClickListener(new listViewItemClick3());
		aboutAdapter3 = new AboutAdapter(this,dataList3);
		mListView3.setAdapter(aboutAdapter3);
		
	}
	/**
	 * The "type" values 1 to 4 tag the rows, but only the third list's listener looks at them: "3"
	 * marks the mail row whose "desc" becomes the recipient. The third list holds two rows, so
	 * positions 0 and 1 map to types "3" and "4".
	 */
	private void getDatas(){
		dataList = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("title", "中国法院网");
		map.put("desc", "中国法院网新闻客户端");
		map.put("groupTag", "1");
		map.put("type", "1");
		dataList.add(map);
		
		dataList2 = new ArrayList<HashMap<String,String>>();
		HashMap <String,String> map2 = new HashMap<String,String>();
		map2.put("title", "查看二维码名片");
		map2.put("desc", "查看二维码名片");
		map2.put("groupTag", "");
		map2.put("type", "2");
		dataList2.add(map2);
		
		dataList3 = new ArrayList<HashMap<String,String>>();
		HashMap <String,String> map3 = new HashMap<String,String>();
		map3.put("title", "联系邮箱");
		map3.put("desc", "info@newsportal.example");
		map3.put("groupTag", "");
		map3.put("type", "3");
		dataList3.add(map3);
		
		HashMap <String,String> map4 = new HashMap<String,String>();
		map4.put("title", "网站地址");
		map4.put("desc", "http://www.newsportal.example");
		map4.put("groupTag", "");
		map4.put("type", "4");
		dataList3.add(map4);
	}
	private void init_btn(){
		   imageButton_back = (ImageView)findViewById(R.id.about_imageButton_back);
		   imageButton_back.setOnClickListener(new View.OnClickListener(){
			  // Returns the same result as a click in the first list, so the caller sees one
			  // outcome for both.
			  public void onClick(View view){
				Intent intent = new Intent();
				intent.putExtra("result", "1");
				AboutActivity.this.setResult(Activity.RESULT_OK, intent);
				AboutActivity.this.finish();
			  } 
		   });
	}
	/**
	 * A failure to request the feature is printed and ignored, so the screen still opens with its
	 * default window.
	 */
	private void init_NoTitle(){
		 try{
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 } catch (Exception e){
			 e.printStackTrace();
		 }
	}
	private class listViewItemClick implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("click position",""+position);
			Intent intent = new Intent();
			intent.putExtra("result", "1");
			AboutActivity.this.setResult(Activity.RESULT_OK, intent);
			AboutActivity.this.finish();
		}
	}
	
	private class listViewItemClick2 implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("click position",""+position);
			Intent intent = new Intent(getBaseContext(),QRCodeActivity.class);
			startActivity(intent);
		}
	}
	
	private class listViewItemClick3 implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.i("click position",""+position);
			// position indexes dataList3 directly, which matches as long as the adapter shows that
			// list in order; position 1 gives type "4", which falls through and does nothing.
			HashMap<String,String> hMap = dataList3.get(position);
			String types = hMap.get("type");
			if(types.equals("3")){
				String sendEmail = hMap.get("desc");
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("text/plain");//选择纯文本
				String[] emailReciver = new String[]{ sendEmail};
				// Subject and body are left empty so the mail app opens with only the recipient
				// filled in.
				String emailSubject = "";
				String emailBody = "";
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
				email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
				startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			}
			
		}
	} 
}
