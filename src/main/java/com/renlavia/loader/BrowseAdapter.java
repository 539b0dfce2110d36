/*
 * Shows a list of apps, one row per string map, using the browse_item layout with the map's
 * "appName" value as the row text. A null list counts as zero rows, and a position with no map
 * returns convertView unchanged.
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
import java.util.HashMap;
import java.util.List;

/**
 * 应用列表的适配器
 */
public class BrowseAdapter extends BaseAdapter {

    private Activity activity;
    private List<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
    /**
     * Reassigned to the current row's map on each getView call.
     */
    private HashMap<String, String> dataItem = new HashMap<String, String>();


    public BrowseAdapter(Activity a, List<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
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
            // A new row view is inflated on every call instead of reusing convertView; if the
            // inflate itself throws, the error is logged and convertView is returned.
            vi = inflater.inflate(R.layout.browse_item, null);

            TextView title_textView = (TextView) vi
                    .findViewById(R.id.browsename_textView);
            title_textView.setText(dataItem.get("appName"));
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
        // Returns an empty string for null or empty input and when UTF-8 decoding fails.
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
