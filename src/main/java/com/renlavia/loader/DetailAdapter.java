/*
 * Lays out a news article as a ListView in which each row is a PicBean. The bean's type selects
 * the layout: picture with caption, body text, headline block, source line, a button that opens
 * the original page, a back footer, or picture with text. JsonTools gives parsed pictures type 0.
 * Pictures are loaded through the ImageLoader created in the constructor. The footer and the
 * source button act on the hosting activity, either finishing it with a result or starting
 * WebActivity.
 */
package com.renlavia.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlavia.R;
import com.renlavia.WebActivity;
import com.renlavia.json.PicBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/*****
 * 新闻详细的Adapter
 */
public class DetailAdapter extends BaseAdapter {

    private Activity activity;
    private List<PicBean> data;
    private LayoutInflater inflater = null;
    /**
     * Shared across getView calls and replaced with the current row's bean each time, so anything
     * that reads it later sees whichever row was built last.
     */
    private PicBean dataItem = new PicBean();
    /**
     * Built once per adapter from the application context; type 0 and type 6 rows use it to put a
     * picture into their ImageView.
     */
    public ImageLoader imageLoader;
    private int dWidth = 800;
    private Intent intent;

    public DetailAdapter(Activity a, List<PicBean> d, Intent i, int w) {
        activity = a;
        data = d;
        intent = i;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 构造图片加载类
        imageLoader = new ImageLoader(activity.getApplicationContext());
        // 屏幕的宽度
        dWidth = w;
    }

    // 返回条数
    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    // 返回某个对象
    public Object getItem(int position) {
        return position;
    }

    // 返回某个对象的ID
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ShowToast")
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (data == null || data.size() <= 0 || data.get(position) == null) {
            return vi;
        }
        // Each call inflates a fresh view for the row's type. A type outside 0 to 6 leaves vi as
        // convertView, which is also what is returned if the inflate throws.
        dataItem = data.get(position);
        // 显示类型 (0.带图片的内容 1.正文 2.标题等 3.来源 4.原有地址 5.返回按钮 6.图片的内容)
        int type = dataItem.getType();
        try
        {
            if (type == 0)
            {
                // Type 0 shows the picture above its caption. The caption, taken from the title
                // field, is rendered as HTML in grey at 16 sp. Line height is 1.2 times the normal
                // spacing plus 3 pixels.
                vi = inflater.inflate(R.layout.detail_item_row, null);
                String title = dataItem.getTitle();
                String picURL = dataItem.getUrl();

                ImageView img_view = (ImageView) vi
                        .findViewById(R.id.detail_pic_imageView);
                // 显示图片
                imageLoader.DisplayImage(picURL, img_view);
                // 初始化文本框的句柄
                TextView content_textView = (TextView) vi
                        .findViewById(R.id.detail_txt_textView);
                // 设置文本框的颜色
                content_textView.setTextColor(Color.parseColor("#6B6B6B"));
                // 设置文本框的文字大小
                content_textView.setTextSize(16);
                // 换行
                content_textView.setSingleLine(false);
                // 行间距
                content_textView.setLineSpacing(3f, 1.2f);
                // 设置标题
                content_textView.setText(Html.fromHtml(title));
            } else if (type == 2)
            {
                vi = inflater.inflate(R.layout.detail_item_title, null);

                // Type 2 is the headline block: the title is drawn in fake bold through its paint.
                // A date or author that is null or the text "null" is shown as empty.
                String title_txt = dataItem.getTitle();
                String datetime_txt = dataItem.getDatetime();
                String author_txt = dataItem.getAuthor();

                TextView title_text = (TextView) vi
                        .findViewById(R.id.title_text);
                // 设置标题
                title_text.setText(Html.fromHtml(title_txt));
                TextPaint tp = title_text.getPaint();
                tp.setFakeBoldText(true);

                TextView datetime_text = (TextView) vi
                        .findViewById(R.id.datetime_text);
                // 设置日期
                datetime_text.setTextColor(Color.parseColor("#6B6B6B"));
                if (datetime_txt == null || datetime_txt.equals("null") == true) {
                    datetime_text.setText("");
                } else {
                    datetime_text.setText(datetime_txt);
                }
                TextView author_text = (TextView) vi
                        .findViewById(R.id.author_text);
                // 设置作者
                author_text.setTextColor(Color.parseColor("#6B6B6B"));
                if (author_txt == null || author_txt.equals("null") == true) {
                    author_text.setText("");
                } else {
                    author_text.setText(author_txt);
                }
            } else if (type == 1)
            {
                // Body text is read from the bean's title field and rendered as HTML in black at
                // 20 sp.
                vi = inflater.inflate(R.layout.detail_item_content, null);
                String content_txt = dataItem.getTitle();
                // 初始化文本框的句柄
                TextView content_textView = (TextView) vi
                        .findViewById(R.id.detail_content_textView);
                // 设置文本框的颜色
                content_textView.setTextColor(Color.parseColor("#000000"));
                // 设置文本框的文字大小
                content_textView.setTextSize(20);
                // 换行
                content_textView.setSingleLine(false);
                // 行间距
                content_textView.setLineSpacing(3f, 1.2f);
                // 设置内容
                content_textView.setText(Html.fromHtml(content_txt));
            }
            // 显示 3.来源 4.原有地址 5.返回按钮 6.图片的内容
            else if (type == 3)
            {
                vi = inflater.inflate(R.layout.detail_item_source, null);
                // The source name also travels in the title field and is shown after the fixed 来源：
                // prefix.
                String source_txt = dataItem.getTitle();
                // 初始化文本框的句柄
                TextView source_text = (TextView) vi
                        .findViewById(R.id.detail_source_textView);
                // 设置文本框的颜色
                source_text.setTextColor(Color.parseColor("#6B6B6B"));
                // 设置内容
                source_text.setText("来源：" + source_txt);
            } else if (type == 4)
            {
                vi = inflater
                        .inflate(R.layout.detail_item_click_view, null);
                // 原文
                Button source_btn = (Button) vi
                        .findViewById(R.id.detail_view_button);
                source_btn.setOnClickListener(new View.OnClickListener() {
                    // Set when the listener object is created during this getView call, so it
                    // captures this row's address before later rows overwrite dataItem; a null or
                    // empty URL becomes an empty string.
                    private String source_url = urlDecode(dataItem.getUrl());

                    public void onClick(View v) {
                        // 点击时
                        Intent intent = new Intent(activity.getBaseContext(),
                                WebActivity.class);
                        // No "channel" extra is added, so WebActivity's back image only finishes
                        // that page without setting a result.
                        intent.putExtra("url", source_url);
                        activity.startActivity(intent);
                    }
                });
            } else if (type == 5)
            {
                vi = inflater.inflate(R.layout.detail_item_footer, null);
                // 返回按钮
                ImageView detail_back_imageView = (ImageView) vi
                        .findViewById(R.id.detail_back_imageView);
                detail_back_imageView
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Finishes the hosting activity with RESULT_OK and result "1", the
                                // same reply WebActivity gives for channel 1008.
                                Intent intent = new Intent();
                                intent.putExtra("result", "1");
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        });
            } else if (type == 6)
            {
                // Type 6 puts a picture above black 20 sp HTML text taken from the title field,
                // with the same line spacing as body rows.
                vi = inflater.inflate(R.layout.detail_item_content_row, null);
                String picURL = dataItem.getUrl();

                ImageView img_view = (ImageView) vi
                        .findViewById(R.id.detail_pics_imageView);
                // 显示图片
                imageLoader.DisplayImage(picURL, img_view);
                String content_txt = dataItem.getTitle();
                // 初始化文本框的句柄
                TextView content_textView = (TextView) vi
                        .findViewById(R.id.detail_txts_textView);
                // 设置文本框的颜色
                content_textView.setTextColor(Color.parseColor("#000000"));
                // 设置文本框的文字大小
                content_textView.setTextSize(20);
                // 换行
                content_textView.setSingleLine(false);
                // 行间距
                content_textView.setLineSpacing(3f, 1.2f);
                // 设置内容
                content_textView.setText(Html.fromHtml(content_txt));
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return vi;
    }

    /**
     * URL 解码
     *
     * @param str 待解码url
     *
     * @return 解码后的字符串
     */
    private String urlDecode(String str) {
        // Returns an empty string for null or empty input and when UTF-8 decoding fails; the type
        // 4 button is its only caller.
        String retStr = "";
        if (str != null && str.equals("") == false) {
            try {
                retStr = URLDecoder.decode(str, "utf-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return retStr;
    }
}
