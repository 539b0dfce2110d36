/*
 * Feeds an about-page ListView from a list of string maps, one row per map. getView reads each
 * map's "type" value and inflates one of four row layouts. It fills in a title and, for most
 * types, a description. Rows are inflated fresh on every call. The passed-in convertView is
 * returned unchanged only when the position has no data, the type cannot be parsed or the type is
 * not handled.
 */
package com.renlavia.loader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlavia.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 关于页面的适配器
 */
public class AboutAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
    /**
     * Holds the map of the row most recently built; getView overwrites it on each call, so it is
     * only meaningful within that call.
     */
    private HashMap<String, String> dataItem = new HashMap<String, String>();


    public AboutAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (data == null || data.size() <= 0 || data.get(position) == null) {
            return vi;
        }
        dataItem = data.get(position);
        try
        {
            // type is stored as a string, and a missing or non-numeric value makes parseInt throw;
            // the catch logs the error and the row falls back to convertView.
            int type = Integer.parseInt(dataItem.get("type"));
            // Types 1 and 4 show a title and a description in different layouts, and type 2 shows
            // only a title. Type 3 uses the clickable layout, whose text views have their own ids.
            // Any other number leaves vi as convertView.
            if (type == 1)
            {
                vi = inflater.inflate(R.layout.about_item, null);
                TextView title_textView = (TextView) vi
                        .findViewById(R.id.about_title_textView);
                // 设置标题
                title_textView.setText(dataItem.get("title"));

                TextView desc_textView = (TextView) vi
                        .findViewById(R.id.about_desc_textView);
                // 设置描述信息
                desc_textView.setText(dataItem.get("desc"));
            } else if (type == 2)
            {
                vi = inflater.inflate(R.layout.about_item3, null);
                TextView title_textView = (TextView) vi
                        .findViewById(R.id.about_title_textView);
                // 设置标题
                title_textView.setText(dataItem.get("title"));
            } else if (type == 3)
            {
                vi = inflater.inflate(R.layout.about_item_click, null);
                TextView title_textView = (TextView) vi
                        .findViewById(R.id.about_item_title);
                // 设置标题
                title_textView.setText(dataItem.get("title"));

                TextView desc_textView = (TextView) vi
                        .findViewById(R.id.about_item_desc);
                // 设置描述信息
                desc_textView.setText(dataItem.get("desc"));
            } else if (type == 4)
            {
                vi = inflater.inflate(R.layout.about_item2, null);
                TextView title_textView = (TextView) vi
                        .findViewById(R.id.about_title_textView);
                // 设置标题
                title_textView.setText(dataItem.get("title"));

                TextView desc_textView = (TextView) vi
                        .findViewById(R.id.about_desc_textView);
                // 设置描述信息
                desc_textView.setText(dataItem.get("desc"));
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
     * @return 解码后的字符串
     */
    private String urlDecode(String str) {
        // Decodes percent-escapes as UTF-8; null or empty input, or a decoding error, yields an
        // empty string.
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
