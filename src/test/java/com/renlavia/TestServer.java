/*
 * Gives tests a real HTTP server on the loopback interface with canned answers. It can set itself
 * as news.server for HttpUtil, builds list answers in the news server's shape, and lets a test run
 * the main looper until results posted by worker threads arrive.
 */
package com.renlavia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** An HTTP server on 127.0.0.1 for the tests: each path answers what serve() gave it, else 404. */
public class TestServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Keyed by the full request URI including the query. It is concurrent because the server's
     * threads read it while the test thread writes.
     */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();

    public TestServer() throws IOException {
        // Port 0 lets the system pick a free port, and base reports it. Backlog 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().toString(),
                    new Object[] {404, "<html>页面没有找到</html>".getBytes(StandardCharsets.UTF_8)});
            byte[] body = (byte[]) answer[1];
            // For an empty body the length passed is 0, which HttpServer takes as a chunked body
            // of any length. Closing the stream then ends it with no bytes.
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public TestServer serve(String path, int status, byte[] body) {
        answers.put(path, new Object[] {status, body});
        return this;
    }

    /**
     * Status 200 with the text as UTF-8.
     */
    public TestServer serve(String path, String body) {
        return serve(path, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The server's address, as the news.server setting takes it. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points HttpUtil at this server until close(). */
    public TestServer asNewsServer() {
        System.setProperty("news.server", base());
        return this;
    }

    @Override
    public void close() {
        // Clears the property even when asNewsServer was never called.
        System.clearProperty("news.server");
        server.stop(0);
    }

    /** Runs the main looper until the condition holds; worker threads post their results there. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds, after which the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any sleep, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs every message due on the main looper, which is where handlers and ImageLoader
            // post.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A list answer as the news server gives it; each item is {id, title, hot, pics}. */
    public String list(String[]... items) {
        StringBuilder json = new StringBuilder("{\"retCode\":200,\"news\":[");
        for (String[] item : items) {
            // A comma goes before each item except the first, which is found by the builder still
            // ending in '['.
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"id\":\"").append(item[0]).append("\",\"title\":\"").append(item[1])
                    .append("\",\"sourceUrl\":\"http%3A%2F%2Forigin.example%2F").append(item[0])
                    .append("\",\"datetime\":\"2026-12-01 08:00\",\"hot\":\"").append(item[2])
                    .append("\",\"pics\":\"").append(item[3]).append("\",\"url\":\"").append(base())
                    .append("/app/detail/").append(item[0]).append(".shtml\"}");
        }
        return json.append("]}").toString();
    }
}
