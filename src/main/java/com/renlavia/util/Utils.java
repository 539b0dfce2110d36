/*
 * Static helpers for the news client: building page URLs from a channel, mapping tab indexes to
 * channel IDs, cleaning markers out of article text, and formatting the current time.
 */
package com.renlavia.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一些工具类
 */
public class Utils 
{
	/**
	 * 根据频道ID与页号，使用数量获得新闻服务器地址
	 * @param channel 频道ID
	 * @param page 页号
	 * @param pageNum 每页条数
	 * @return 返回新闻服务器地址
	 */
	public static String getURL(int channel, int page, int pageNum)
	{
		String url = "https://www.newsportal.example/app/index/channel/" + channel + "/page/" + page + "/pagenum/" + pageNum + ".shtml";
		// Channels 1006 and 1007 each use their own host, and 1006 also ends in .cgi instead of
		// .shtml; every other channel keeps the default host.
		if(channel == 1006)
		{
			url = "https://api.v.newsportal.example/ts/app/channel/" + channel + "/page/" + page + "/pagenum/" + pageNum + ".cgi";
		}else if(channel == 1007)
		{
			url = "https://radio.newsportal.example/app/index/channel/" + channel + "/page/" + page + "/pagenum/" + pageNum +".shtml";
		}
		
		return url;
	}
	
	/*
	 * 将新闻内容的特殊字符进行处理。
	 * <space> 替换为两个空格，\r\n 替换为 <br>，并去除引号前的转义符
	 */
	public static String myTagToStr(String sArgument) 
	{
		// Null and empty input both return an empty string, so callers never get null back.
		if(sArgument == null || sArgument.equals(""))
			return "";

		String tagSpace = "<space>";
		if (sArgument.indexOf(tagSpace) > -1) 
		{
			sArgument = sArgument.replaceAll("<space>", "  ");
		}

		// These patterns match literal backslash text, not control characters: the four characters
		// \r\n become <br> and a backslash before a double quote is dropped, so a<space>b\r\n
		// turns into "a  b<br>".
		sArgument = sArgument.replaceAll("\\\\r\\\\n", "<br>");
		sArgument = sArgument.replaceAll("\\\\\"", "\"");
		tagSpace = "\\\\\"";
		if (sArgument.indexOf(tagSpace) > -1) 
		{
			sArgument = sArgument.replaceAll("\\\\\"", "\"");
		}
		// Removes a backslash placed before a left curly quote.
		tagSpace = "\\“";
		if (sArgument.indexOf(tagSpace) > -1)
		{
			sArgument = sArgument.replaceAll("\\\\“", "“");
		}

		return sArgument;
	}

	/**
	 * 使用TabId获取实际的ChannelID。
	 * @param TabId Tab索引
	 * @return 频道ID
	 */
	public static int getChannelIdByIndex(int TabId) 
	{
		// Tab indexes 0 to 9 map to 1000 plus the index, so tab 7 gives 1007; any other index
		// falls back to 1000.
		int chanellId = 1000;
		switch (TabId) 
		{
		case 0:
			chanellId = 1000;
			break;
		case 1:
			chanellId = 1001;
			break;
		case 2:
			chanellId = 1002;
			break;
		case 3:
			chanellId = 1003;
			break;
		case 4:
			chanellId = 1004;
			break;
		case 5:
			chanellId = 1005;
			break;
		case 6:
			chanellId = 1006;
			break;
		case 7:
			chanellId = 1007;
			break;
		case 8:
			chanellId = 1008;
			break;
		case 9:
			chanellId = 1009;
			break;
		default:
			break;
		}

		return chanellId;
	}
	/**
	 * 通过指定格式函数，返回当前时间
	 * @param format 时间格式
	 * @return 返回格式时间
	 */
	public static String getCurrentTime(String format)
	{
		Date date = new Date();
		// A new formatter is built on each call using the device's default locale; an invalid
		// pattern makes this constructor throw IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		String currentTime = sdf.format(date);
		return currentTime;
	}
	/**
	 * 根据默认时间格式返回当前时间，“yyyy-MM-dd  HH:mm:ss”
	 * @return 返回当前时间
	 */
	public static String getCurrentTime()
	{
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}
}
