/*
 * Binds a list of News items to list rows: items with hot status 1 get an image row, and all
 * others get a text row. getView keeps the current item in the shared dataItem field, fills in the
 * title and, for image rows, passes the picture URL to the ImageLoader. Clicking a title or a
 * picture starts an activity for result. The channel picks which activity, and the URL sent with
 * it is decoded by URLDecode.
 */
package com.renlavia.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlavia.DetailActivity;
import com.renlavia.OpenDialogActivity;
import com.renlavia.R;
import com.renlavia.json.News;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class LazyAdapter extends BaseAdapter 
{
    /**
     * Can be null; getCount then reports zero and getView returns the given view unchanged.
     */
    private List<News> data;
    /**
     * Overwritten on every getView call, so it only holds the item of the row bound most recently.
     */
    private News dataItem;
    private Activity activity;
    private Intent intent;
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    /**
     * Clicks go to OpenDialogActivity for channels 1006 and 1007, and to DetailActivity for any
     * other value.
     */
    private int channel = 1000;
    private int dWidth = 800;
    
    public LazyAdapter(Activity a, List<News> list, Intent iview, int in_channel, int in_dWidth)
    {
    	dataItem = new News();
        activity = a;
        this.data = list;
        intent = iview;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    	channel = in_channel;
    	dWidth = in_dWidth;
    }
    
    public List<News> getData() 
    {
		return this.data;
	}
	
	/**
	 * Swaps the list reference only and sends no change notification, so rows refresh only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<News> data) 
	{
		this.data = data;
	}
	
	public int getCount() 
	{
		int num = 0;
		if(data == null)
			num = 0 ;
		else
			num = data.size() ;
			
		return num;
	}
	
	/**
	 * Returns the position itself boxed as an Integer, not the News at that position.
	 */
	public Object getItem(int position) 
	{
		return position;
	}
	
	public long getItemId(int position) 
	{
		return position;
	}
	
	@SuppressLint("ShowToast")
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        View vi=convertView;
        String title = "";
        
        // With no data or a null entry at this position, convertView is returned as passed, which
        // may be null.
        if (data != null && data.size() > 0 && data.get(position) != null) 
        {
			dataItem = data.get(position) ;
		} else 
		{
			return vi;
		}
        
        int hot = this.dataItem.getHotStatus();
        title = this.dataItem.getTitle();
        
        try
        {
	        // Both branches inflate a fresh row, so the layout always matches this item's hot
	        // status whatever a recycled convertView held.
	        if(vi==null)
	        {
	            if(hot == 1)
	            	vi = inflater.inflate(R.layout.item_img_row, null);
	            else
	            	vi = inflater.inflate(R.layout.item_row, null);
	        }else
	        {
	        	if(hot == 1)
	            	vi = inflater.inflate(R.layout.item_img_row, null);
	            else
	            	vi = inflater.inflate(R.layout.item_row, null);
	        }
	        
	        String picURL = this.dataItem.getImg();
	        
	        TextView title_textView = (TextView)vi.findViewById(R.id.title_textView);
	        title_textView.setText(title);
	        title_textView.setOnClickListener(new View.OnClickListener()
	        {
	        	// Decoded once when the listener is created, because dataItem is replaced as other
	        	// rows bind and reading it at click time would give another item's URLs.
	        	private String source_url = URLDecode(dataItem.getSourceUrl());
	        	private String url = URLDecode(dataItem.getUrl());
	        	    	
				public void onClick(View v)
				{
					// Request code 2 marks the dialog route, which sends the source URL and the
					// channel; request code 1 marks the detail route, which sends only the URL.
					if(channel == 1006  || channel == 1007)
					{
						Intent i = new Intent(activity.getBaseContext(), OpenDialogActivity.class);
						
						i.putExtra("url", source_url);
						i.putExtra("channel", channel);
						activity.startActivityForResult(i, 2);
					} 
					else
					{
						Intent i = new Intent(activity.getBaseContext(), DetailActivity.class);
						
						i.putExtra("url", url);
						activity.startActivityForResult(i, 1);
					}
				}
			});
	        if(hot == 1)
	        {
	        	// Alpha 155 of 255 gives a semi-transparent black band over the picture.
	        	title_textView.setBackgroundColor(Color.argb(155, 0, 0, 0));
		        ImageView hot_pic = (ImageView)vi.findViewById(R.id.hot_imageView);
	        	imageLoader.DisplayImage(picURL, hot_pic);
	        	hot_pic.setOnClickListener(new View.OnClickListener()
				{
					// These are captured at creation for the same reason as the title listener.
					private String source_url = URLDecode(dataItem.getSourceUrl());
					private String url = URLDecode(dataItem.getUrl());
					
					public void onClick(View v)
					{
						if(channel == 1006  || channel == 1007)
						{
							Intent i = new Intent(activity.getBaseContext(), OpenDialogActivity.class);
							i.putExtra("url", source_url);
							i.putExtra("channel", channel);
							activity.startActivityForResult(i, 2);
						} 
						else
						{
							Intent i = new Intent(activity.getBaseContext(), DetailActivity.class);
							i.putExtra("url", url);
							activity.startActivityForResult(i, 1);
						}
					}
				});
	        }
	        
        }catch(Exception  e)
        {
        	// Any failure while inflating or binding is only logged, and the row built so far is
        	// returned.
        	e.printStackTrace();
        }
        
        return vi;
    }
	
	/**
	 * Returns an empty string for null or empty input and when decoding fails; otherwise decodes
	 * percent escapes and plus signs as UTF-8, so "a%20b+c" becomes "a b c".
	 */
	private String URLDecode(String url)
	{
		String str = "";
		if(url != null && !url.equals(""))
		{
			try 
			{
				str = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		
		return str;
	}
}
