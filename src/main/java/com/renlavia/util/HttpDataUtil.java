/*
 * Fetches news JSON over HTTP through HttpUtil.getHttpGet and turns it into News objects with a
 * new JsonTools per call. The URL methods parse whatever text comes back, while the Json methods
 * first screen the text and parse only what passes.
 */
package com.renlavia.util;

import android.util.Log;

import com.renlavia.json.JsonTools;
import com.renlavia.json.News;

import java.util.ArrayList;
import java.util.List;

public class HttpDataUtil 
{
	/**
	 * 根据URL获得新闻列表
	 * @param url 服务器地址
	 * @return 返回新闻列表
	 */
	public List<News> getListByURL(String url)
	{
		String json_str = HttpUtil.getHttpGet(url);
	
		JsonTools json = new JsonTools();
		
		return json.getListByJson(json_str);
	}
	
	/**
	 * 根据URL获取新闻内容详情
	 * @param url 服务器地址
	 * @return 返回新闻对象
	 */
	public News getDetailByURL(String url)
	{
		String json_str = HttpUtil.getHttpGet(url);
	
		JsonTools json = new JsonTools();
		
		return json.getDetailByJson(json_str);
	}
	
	/**
	 * 解析Json并返回新闻列表
	 * @param json_str 服务器返回的字符串
	 * @return 返回新闻列表
	 */
	public List<News> getListByJson(String json_str)
	{
		List<News> res = new ArrayList<News>();
		
		// Null or empty input gives an empty list, never null.
		if(json_str == null || json_str.length() ==0)
		{
			Log.i("getListByJson"," json_str is null");
			return res;
		}
		// Text containing the not-found page marker after its first character is treated as no
		// data and yields an empty list.
		if(json_str.indexOf("页面没有") > 0)
		{
			Log.i("getListByJson"," 页面没有!");
			return res;
		}
		
		JsonTools json = new JsonTools();
		
		return json.getListByJson(json_str);
	}
	
	/**
	 * 解析json，返回新闻对象
	 * @param json_str 服务器返回的json字符串
	 * @return 返回新闻对象
	 */
	public News getDetailByJson(String json_str)
	{
		// Unlike the list variant, every rejected input here yields null.
		News news = null;
		
		if(json_str == null || json_str.length() ==0)
		{
			Log.i("getDetailByJson"," json_str is null");
			return news;
		}
		if(json_str.indexOf("页面没有") > 0)
		{
			Log.i("getDetailByJson"," 页面没有!");
			return news;
		}
		
		JsonTools json = new JsonTools();
		
		return json.getDetailByJson(json_str);
	}
	/**
	 * 根据url返回json字符串
	 * @param url 服务器地址
	 * @return 返回json字符串
	 */
	public String getJsonByUrl(String url)
	{
		return HttpUtil.getHttpGet(url);
	}
}
