/*
 * Loads one news item by URL and shows it as a list of typed rows. onCreate hides the title, wires
 * the back button, reads the screen size and starts a background thread that downloads the JSON
 * text into a field. The thread then posts an empty message, and the handler, running on the main
 * thread, parses the text into a News object and builds the rows. The rows follow a fixed order: a
 * header, any pictures, the body cut into text and image parts, the source name, the source link
 * and a final row of type 5. All of them go to the adapter together with the screen width.
 */
package com.renlavia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renlavia.json.News;
import com.renlavia.json.PicBean;
import com.renlavia.loader.DetailAdapter;
import com.renlavia.util.HttpDataUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak") public class DetailActivity extends Activity {
    /**
     * Written by the download thread and read by the handler only after the message that thread
     * posts, so the read follows the write.
     */
    private String jsonStr;
    private News news;
    private DetailAdapter detailAdapter;
    private ListView listView;
    private HttpDataUtil httpDataUtil;
    private String detail_url;
    private LinearLayout content_linear_layout;
    private ImageView img_back;
    /**
     * Fallback sizes kept when the display query fails; only dWidth is handed on to the adapter.
     */
    int dWidth=640,dHeight=800;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_NoTitle();
        setContentView(R.layout.activity_detail);
        init_btn();
        // Runs before the download starts, so the width is set by the time the handler builds the
        // adapter.
        getDisplaySize();
        // The launching intent must carry a "url" extra; with no extras at all this line throws.
        detail_url = getIntent().getExtras().getString("url");
        Log.i("detail_url-----",detail_url) ;
        runThread();

    }
    private void getDisplaySize(){
        try{
            Display display = getWindowManager().getDefaultDisplay();
            dWidth = display.getWidth();
            dHeight = display.getHeight();
            System.out.println("dWidth="+dWidth+", dHeight="+dHeight);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    private void runThread(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                // The network call runs off the main thread, and its result reaches the UI only
                // through the handler message.
                httpDataUtil = new HttpDataUtil();
                jsonStr = httpDataUtil.getJsonByUrl(detail_url);
                handler.sendEmptyMessage(0);
            }

        };
        thread.start();
    }
    private void init_btn(){
        img_back = (ImageView)findViewById(R.id.imageButton_back);
        img_back.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                DetailActivity.this.finish();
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
     * Created as a field while the activity is constructed on the main thread, so it binds to the
     * main looper and handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null or empty download ends here with a toast and no list.
            if(jsonStr == null || jsonStr.equals("") || jsonStr.length() ==0  ){
                try{
                    Toast.makeText(DetailActivity.this, "网络是否连接，请检查是否可上网。", 2000).show();
                    return;
                }catch(Exception e){

                }
            }
            httpDataUtil = new HttpDataUtil();
            news = httpDataUtil.getDetailByJson(jsonStr);
            // A null parse result is treated the same as a failed download.
            if(news==null){
                try{
                    Toast.makeText(DetailActivity.this, "网络是否连接，请检查是否可上网。", 2000).show();
                }catch(Exception e){

                }
                return;
            }

            List<PicBean> detailList = new ArrayList<PicBean>();
            PicBean picBean = new PicBean();
            picBean.setType(2); //flag 2 title
            picBean.setDatetime(news.getDatetime()); //datetime
            picBean.setAuthor(news.getAuthor());  //author
            picBean.setTitle(news.getTitle());   //title
            detailList.add(picBean);
            // Picture rows come straight from the parsed news and sit between the header and the
            // body rows.
            if(news.getPics()!=null && news.getPics().size()!=0){
                detailList.addAll(news.getPics());
            } else{
                Log.i("getPics ", "getPics is null");
            }
            String dcontent = news.getContent();   //content
            // The literal text "null" counts as a missing body, just as it does for the source and
            // source link below.
            if(dcontent!=null && !dcontent.equals("null")){

                // Splitting on "<img" leaves the text before the first image as element 0, and
                // every later element starts inside an image tag. For example, 'a<img src="x">b'
                // gives 'a' and ' src="x">b'.
                String[] items = dcontent.split("<img");
                int isize = items.length;
                for(int i=0;i<isize;i++){
                    String content_str = items[i];
                    String pic_url ="";
                    String txt = "";
                    // A part counts as an image whenever "src" appears anywhere in it; otherwise
                    // the whole part becomes a text row of type 1.
                    if(content_str.indexOf("src")>-1){   //<img src="xxxxx">
                        String tag_start="src=";
                        String tag_end = ">";
                        int itag_start = content_str.indexOf(tag_start);
                        int itag_end = content_str.indexOf(tag_end);
                        try{
                            // The URL is what stands between the quotes after "src=", and the
                            // text starts right after the first ">". For example, in
                            // ' src="http://a/b.png">text' "src=" is at index 1 and ">" at index
                            // 21: the URL is substring(6,20) and the text is substring(22). If the
                            // indices don't fit, the row keeps an empty URL and text.
                            int iurl_start = itag_start+tag_start.length()+1;
                            pic_url = content_str.substring(iurl_start, content_str.indexOf("\"", iurl_start));
                            txt = content_str.substring(itag_end+1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Type 6 rows carry both the image URL and the text that followed the tag,
                        // each empty if extraction failed.
                        PicBean picBean1 = new PicBean();
                        picBean1.setType(6);
                        picBean1.setTitle(txt);
                        picBean1.setUrl(pic_url);
                        detailList.add(picBean1);
                    }  else{
                        PicBean picBean1 = new PicBean();
                        picBean1.setType(1);
                        picBean1.setTitle(content_str);
                        detailList.add(picBean1);
                    }
                }
            }

            if(news.getSource()!=null && !news.getSource().equals("null")){
                 PicBean picBean1 = new PicBean();
                 picBean1.setType(3);
                 picBean1.setTitle(news.getSource());
                 detailList.add(picBean1);
            }
            if(news.getSourceUrl()!=null && !news.getSourceUrl().equals("null")){
                PicBean picBean1 = new PicBean();
                picBean1.setType(4);
                picBean1.setUrl(news.getSourceUrl()) ;
                detailList.add(picBean1);
            }
            // A type 5 row with no data set is always appended last.
            PicBean picBean1 = new PicBean();
            picBean1.setType(5) ;
            detailList.add(picBean1);
            // The list view is looked up only here, once the rows are ready.
            listView = (ListView)findViewById(R.id.detail_listView);
            detailAdapter = new DetailAdapter(DetailActivity.this, detailList, null, dWidth);
            listView.setAdapter(detailAdapter);

        }
    };

}
