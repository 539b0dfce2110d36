/*
 * Fetches a URL with a blocking GET and returns the body as text, so callers must run it off the
 * main thread.
 */
package com.renlavia.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 访问类
 */
public class HttpUtil 
{
	/**
	 * GET 请求，返回服务器的应答文本（UTF-8）
	 * The body is returned whatever the status, since error pages are screened by their text. The
	 * system property news.server (e.g. http://127.0.0.1:8090), when set, replaces the URL's
	 * scheme, host and port; path and query stay.
	 * @param url 服务器地址
	 * @return 应答文本，无法读取时为 null
	 */
	public static String getHttpGet(String url)
	{
		HttpURLConnection conn = null;
		try
		{
			// Read on every call, so tests can point the app at a local server and clear it again.
			String server = System.getProperty("news.server");
			if(server != null && server.length() > 0)
			{
				// getFile keeps the path and the query. For example,
				// /app/index/channel/1000/page/1/pagenum/20.shtml gets the server's prefix in
				// front of it.
				url = server + new URL(url).getFile();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// From status 400 on, the body comes from the error stream.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if(in == null)
			{
				// Empty text means no body to read, and null means the request failed, so callers
				// can tell the two apart.
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
			// Not closed when read throws; the disconnect in finally still runs.
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e)
		{
			Log.i("getHttpGet", url + " " + e);
			return null;
		} finally
		{
			if(conn != null)
			{
				conn.disconnect();
			}
		}
	}
}
