/*
 * Exercises JsonTools parsing of news lists and detail pages, URL building and channel mapping in
 * Utils, and HttpUtil.getHttpGet against a local TestServer. The parsing tests feed hand-written
 * JSON and an HTML error page. The fetching tests show that error pages come back as text, while a
 * refused connection yields null.
 */
package com.renlavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlavia.TestServer;
import com.renlavia.json.JsonTools;
import com.renlavia.json.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

/** JsonTools, Utils and HttpUtil: the parsing and fetching that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final JsonTools json = new JsonTools();

    @Test
    public void listKeepsPlainAndHotItemsAndWhatCameBeforeABadOne() {
        // The third item has no url and only two entries are expected, so parsing stops at the bad
        // item but keeps those before it.
        List<News> list = json.getListByJson("{\"retCode\":200,\"news\":["
                + "{\"id\":\"1\",\"title\":\"a<space>b\",\"sourceUrl\":\"s\",\"datetime\":\"d\",\"hot\":\"0\",\"pics\":\"p0\",\"url\":\"u1\"},"
                + "{\"id\":\"2\",\"title\":\"hot\",\"sourceUrl\":\"s\",\"datetime\":\"d\",\"hot\":\"1\",\"pics\":\"p2\",\"url\":\"u2\"},"
                + "{\"id\":\"3\",\"title\":\"no url\",\"sourceUrl\":\"s\",\"datetime\":\"d\",\"hot\":\"0\"}]}");
        assertEquals(2, list.size());
        // Each space marker becomes two spaces, so "a" and "b" end up two spaces apart.
        assertEquals("a  b", list.get(0).getTitle());
        // The plain item (hot 0) gets an empty image even though its pics is "p0", while the hot
        // item below keeps its pics.
        assertEquals("", list.get(0).getImg());
        assertEquals(1, list.get(1).getHotStatus());
        assertEquals("p2", list.get(1).getImg());
        assertEquals("u2", list.get(1).getUrl());
    }

    @Test
    public void listIsEmptyForAnErrorCodeOrPage() {
        // Any retCode other than 200 gives an empty list, even when items are present.
        assertTrue(json.getListByJson("{\"retCode\":500,\"news\":[{\"id\":\"1\"}]}").isEmpty());
        assertTrue(json.getListByJson("<html>页面没有找到</html>").isEmpty());
        assertTrue(new HttpDataUtil().getListByJson(null).isEmpty());
    }

    @Test
    public void detailUndoesEscapesAndReadsPictures() {
        // After JSON decoding, the content holds backslash-quote pairs, which the parser must turn
        // into plain quotes.
        News news = json.getDetailByJson("{\"retCode\":200,\"content\":{\"title\":\"T\",\"source\":\"S\","
                + "\"datetime\":\"D\",\"author\":\"A\",\"content\":\"x<space>y<img src=\\\\\\\"http://p/1.png\\\\\\\">z\","
                + "\"sourceUrl\":\"U\",\"pics\":[{\"picText\":null,\"picUrl\":\"http://p/g.png\"}]}}");
        assertEquals("x  y<img src=\"http://p/1.png\">z", news.getContent());
        assertEquals(1, news.getPics().size());
        // A null picText gives an empty title, and the picture type is 0.
        assertEquals(0, news.getPics().get(0).getType());
        assertEquals("", news.getPics().get(0).getTitle());
        assertEquals("http://p/g.png", news.getPics().get(0).getUrl());
        // Unlike the list parser, detail parsing returns null for an HTML page or a non-200 code.
        assertNull(json.getDetailByJson("<html>页面没有找到</html>"));
        assertNull(json.getDetailByJson("{\"retCode\":404}"));
    }

    @Test
    public void urlsAndChannels() {
        // Channels 1006 and 1007 use their own hosts, and 1006 ends in .cgi instead of .shtml.
        assertEquals("https://www.newsportal.example/app/index/channel/1001/page/2/pagenum/20.shtml", Utils.getURL(1001, 2, 20));
        assertEquals("https://api.v.newsportal.example/ts/app/channel/1006/page/1/pagenum/20.cgi", Utils.getURL(1006, 1, 20));
        assertEquals("https://radio.newsportal.example/app/index/channel/1007/page/1/pagenum/20.shtml", Utils.getURL(1007, 1, 20));
        assertEquals(1009, Utils.getChannelIdByIndex(9));
        // Index 9 maps to 1009, but index 10 gives 1000 rather than 1010.
        assertEquals(1000, Utils.getChannelIdByIndex(10));
    }

    @Test
    public void httpGetReadsAnyAnswerAndFollowsNewsServer() throws Exception {
        try (TestServer server = new TestServer()) {
            // The non-ASCII body checks that the answer is decoded back to the same text the
            // server sent.
            server.serve("/app/index/a.shtml?x=1", "好");
            assertEquals("好", HttpUtil.getHttpGet(server.base() + "/app/index/a.shtml?x=1"));
            // A missing path still returns the error page body rather than null.
            assertTrue(HttpUtil.getHttpGet(server.base() + "/missing").contains("页面没有"));
            // After this call, a request to the fixed news host address is answered by this server
            // with the same body.
            server.asNewsServer();
            assertEquals("好", HttpUtil.getHttpGet("https://www.newsportal.example/app/index/a.shtml?x=1"));
        }
        int port;
        // Binding port 0 and closing the socket leaves a port with no listener, so the request is
        // refused and getHttpGet returns null.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertNull(HttpUtil.getHttpGet("http://127.0.0.1:" + port + "/"));
    }
}
