/*
 * Turns the server's JSON text into News objects: getListByJson builds a list of headlines and
 * getDetailByJson builds one article with its pictures. Both first reject null or empty input and
 * text containing the "页面没有" marker. They then require a top-level retCode of 200 before reading
 * anything else. Text fields pass through Utils.myTagToStr before being stored. Parsing failures
 * are caught and whatever has been built so far is returned, so callers get an empty or partial
 * list, or null or a News without pictures, rather than an exception.
 */
package com.renlavia.json;

import android.util.Log;

import com.renlavia.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonTools {
    // 解析新闻列表
    public List<News> getListByJson(String retStr) {
        List<News> listNews = new ArrayList<News>();
        if (retStr == null || retStr.equals("") == true) {
            return listNews;
        }
        // indexOf > 0 matches the marker anywhere after the first character; such text is treated
        // as a not-found page and yields an empty list.
        if (retStr.indexOf("页面没有") > 0) {
            Log.i("getListByJson", " 页面没有!");
            return listNews;
        }
        try {
            JSONObject jsonObj = new JSONObject(retStr);
            // 取得返回码
            int retCode = jsonObj.getInt("retCode");
            Log.i("retCode=", String.valueOf(retCode));
            if (retCode != 200) {
                Log.i("json data error retCode=", String.valueOf(retCode));
                return listNews;
            }
            JSONArray jsonArrayNews = jsonObj.getJSONArray("news");
            if (jsonArrayNews == null || jsonArrayNews.length() == 0) {
                return listNews;
            }
            int len = jsonArrayNews.length();
            // Each item must carry id, title, sourceUrl, datetime, hot and url. A missing key
            // throws inside the loop, and the catch below returns the items already added; for
            // example, if the third item lacks url, the caller gets the first two.
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArrayNews.getJSONObject(i);
                String newsId = jsonObject.getString("id");
                String title = jsonObject.getString("title");
                String sourceUrl = jsonObject.getString("sourceUrl");
                String datetime = jsonObject.getString("datetime");
                // hot arrives as a string and is parsed to an int; only the value 1 makes the item
                // read its pics field as the image address, and every other value leaves img
                // empty.
                int hotStatus = Integer.parseInt(jsonObject
                        .getString("hot"));
                String img = "";
                if (hotStatus == 1) {
                    img = jsonObject.getString("pics");
                }
                String url = jsonObject.getString("url");
                // 解析特殊字符
                title = Utils.myTagToStr(title);
                News news = new News();
                news.setNewsId(newsId);
                news.setTitle(title);
                news.setSourceUrl(sourceUrl);
                news.setDatetime(datetime);
                news.setHotStatus(hotStatus);
                news.setImg(img);
                news.setUrl(url);
                // 逐条添加到新闻列表中
                listNews.add(news);
            }
            return listNews;
        } catch (Exception ex) {
            ex.printStackTrace();
            return listNews;
        }
    }

    // 解析新闻详细
    public News getDetailByJson(String retStr) {
        // Stays null until every content field has been read, so early exits and failures there
        // return null; failures after construction return a News that may lack pictures.
        News objNews = null;
        if (retStr == null || retStr.equals("") == true) {
            return objNews;
        }
        if (retStr.indexOf("页面没有") > 0) {
            Log.i("getDetailByJson", " 页面没有!");
            return objNews;
        }
        try {
            JSONObject jsonObj = new JSONObject(retStr);
            // 取得返回码
            int retCode = jsonObj.getInt("retCode");
            Log.i("retCode=", String.valueOf(retCode));
            if (retCode != 200) {
                Log.i("json data error retCode=", String.valueOf(retCode));
                return objNews;
            }
            JSONObject jsonObjectContent = jsonObj.getJSONObject("content");
            // 标题
            String title = jsonObjectContent.getString("title");
            // 来源
            String source = jsonObjectContent.getString("source");
            // 日期
            String datetime = jsonObjectContent.getString("datetime");
            // 作者
            String author = jsonObjectContent.getString("author");
            // 内容
            String content = jsonObjectContent.getString("content");
            // 原始URL
            String sourceUrl = jsonObjectContent.getString("sourceUrl");
            // 解析特殊字符
            title = Utils.myTagToStr(title);
            source = Utils.myTagToStr(source);
            author = Utils.myTagToStr(author);
            content = Utils.myTagToStr(content);
            sourceUrl = Utils.myTagToStr(sourceUrl);
            objNews = new News();
            objNews.setTitle(title);
            objNews.setSource(source);
            // datetime is the only text field stored without passing through myTagToStr.
            objNews.setDatetime(datetime);
            objNews.setAuthor(author);
            objNews.setContent(content);
            objNews.setSourceUrl(sourceUrl);
            // getJSONArray throws when pics is absent; the catch then returns the News already
            // filled in, without pictures.
            JSONArray jsonArrayPics = jsonObjectContent.getJSONArray("pics");
            if (jsonArrayPics == null || jsonArrayPics.length() == 0) {
                Log.i("pics is null", "没有图片");
                return objNews;
            }
            Log.i("pics count=", String.valueOf(jsonArrayPics.length()));
            ArrayList<PicBean> listPicBean = new ArrayList<PicBean>();
            int len = jsonArrayPics.length();
            for (int i = 0; i < len; i++) {
                // 逐条取
                JSONObject picJsonObject = jsonArrayPics.getJSONObject(i);
                // 图片的说明
                String picTitle = picJsonObject.getString("picText");
                // 图片的URL
                String picUrl = picJsonObject.getString("picUrl");
                // 解析图片的说明中的特殊字符
                if (picTitle != null && picTitle.equals("null") == false) {
                    // A JSON null comes back from getString as the text "null" and is replaced by
                    // an empty caption; any other caption passes through myTagToStr.
                    picTitle = Utils.myTagToStr(picTitle);
                } else {
                    picTitle = "";
                }
                PicBean picBean = new PicBean();
                picBean.setTitle(picTitle);
                picBean.setUrl(picUrl);
                // Type 0 selects the picture-with-caption row in DetailAdapter.
                picBean.setType(0);
                listPicBean.add(picBean);
            }
            objNews.setPics(listPicBean);
            return objNews;
        } catch (Exception ex) {
            ex.printStackTrace();
            return objNews;
        }
    }
}
