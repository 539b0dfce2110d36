/*
 * Shows one news channel at a time. The checked tab writes the shared channel field and starts a
 * new worker thread, which fetches that channel's first twenty items. The main-thread handler
 * builds the list only if the answer's channel still matches that field. Tabs can be switched
 * faster than answers arrive, so each fetch carries its channel in the message's arg1. The about
 * icon opens AboutActivity for a result.
 */
package com.renlavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renlavia.json.News;
import com.renlavia.loader.LazyAdapter;
import com.renlavia.util.HttpDataUtil;
import com.renlavia.util.Utils;

import java.util.List;

/**
 * The launcher: ten channel tabs over one news list. Checking a tab fetches its channel's first
 * page on a worker thread; the handler shows it through LazyAdapter.
 */
@SuppressLint("HandlerLeak") public class MainActivity extends Activity {
    private ListView listView;
    private RadioGroup radioGroup;
    private ImageView img_about;
    /**
     * The channel of the currently checked tab. The listener writes it and the handler reads it,
     * both on the main thread, so no locking is needed. 1000 is the first tab's channel.
     */
    private int channel = 1000;
    /**
     * Screen size in pixels. It stays at 640 by 800 when the display can't be read. The width goes
     * to LazyAdapter, and RunApp sizes its screenshot from both values.
     */
    int dWidth=640,dHeight=800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature can no longer be requested once
        // content is set.
        init_NoTitle();
        setContentView(R.layout.activity_main);
        getDisplaySize();
        init_btn();
        listView = (ListView)findViewById(R.id.listView);
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab's place in the group is its index, so btn1 is channel 1000.
                channel = Utils.getChannelIdByIndex(group.indexOfChild(findViewById(checkedId)));
                runThread(channel);
            }
        });
        // The listener is registered first because this check fires it, which starts the first
        // fetch for channel 1000. Without this call the list stays empty until a tab is tapped.
        radioGroup.check(R.id.btn1);
    }
    private void getDisplaySize(){
        try{
            Display display = getWindowManager().getDefaultDisplay();
            dWidth = display.getWidth();
            dHeight = display.getHeight();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Starts a fresh thread for every tab change and never cancels older ones. Those still finish
     * and post, and the handler drops them. The request is always page 1 with 20 items.
     */
    private void runThread(final int in_channel){
        Thread thread = new Thread(){
            @Override
            public void run() {
                List<News> list = new HttpDataUtil().getListByURL(Utils.getURL(in_channel, 1, 20));
                // arg1 holds the channel the request was made for, and obj holds the parsed list.
                handler.sendMessage(handler.obtainMessage(0, in_channel, 0, list));
            }
        };
        thread.start();
    }
    private void init_btn(){
        img_about = (ImageView)findViewById(R.id.imageView1);
        img_about.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                // Request code 3 marks the answer that comes back from the About screen.
                startActivityForResult(intent, 3);
            }
        });
    }
    private void init_NoTitle(){
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Built while the activity is constructed on the main thread, so it is bound to the main
     * looper and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An answer for a tab that is no longer checked is dropped.
            if(msg.arg1 != channel){
                return;
            }
            List<News> list = (List<News>)msg.obj;
            // A fresh adapter is set each time; the old one is dropped rather than updated.
            listView.setAdapter(new LazyAdapter(MainActivity.this, list, null, channel, dWidth));
            // An empty list still replaces the previous rows, and then the toast asks the user to
            // check the connection.
            if(list.size() == 0){
                Toast.makeText(MainActivity.this, "网络是否连接，请检查是否可上网。", 2000).show();
            }
        }
    };
}
