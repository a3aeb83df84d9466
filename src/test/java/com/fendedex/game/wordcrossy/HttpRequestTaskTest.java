/*
 * Runs HttpRequestTask synchronously on the test thread against a local com.sun HttpServer and
 * checks what the HttpRequester listener receives. The task hands its outcome to the main-looper
 * handler. handleMessage wraps the Message in HttpResultRunnable, which calls onGetDataSucceed or
 * onGetDataFailed, and those append to results. run then pops the newest entry, so each call
 * expects exactly one result by the time the task returns.
 */
package com.fendedex.game.wordcrossy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cloudtech.ads.utils.HttpRequester;
import com.cloudtech.ads.utils.j;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import unnamed.HttpRequestTask;
import unnamed.HttpResultRunnable;

/** Job 20: HttpRequestTask hands a URL's bytes or its error to the listener through HttpResultRunnable. */
public class HttpRequestTaskTest extends GameTestBase {
    private final List<String> results = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            new HttpResultRunnable(msg).run();
        }
    };
    private final HttpRequester.Listener listener = new HttpRequester.Listener() {
        public void onGetDataSucceed(byte[] data) { results.add("data " + new String(data, StandardCharsets.UTF_8)); }
        public void onGetDataFailed(String error) { results.add("error " + error); }
    };

    private String run(String url, boolean useCache, j method, String body) {
        new HttpRequestTask(url, handler, listener, game, useCache, method, body).run();
        // If the task delivered nothing, remove(-1) throws and the test fails.
        return results.remove(results.size() - 1);
    }

    @Test
    public void getAndPostHandTheBytesOrTheErrorToTheListener() throws Exception {
        startGame();
        AtomicInteger hits = new AtomicInteger();
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        web.createContext("/", ex -> {
            String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply echoes the method, a running hit count, the Content-type header and the
            // request body. Each response therefore shows whether the server was reached and what
            // was sent.
            byte[] out = (ex.getRequestMethod() + " " + hits.incrementAndGet() + " " + ex.getRequestHeaders().getFirst("Content-type") + " " + in).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        web.start();
        String base = "http://127.0.0.1:" + web.getAddress().getPort() + "/";
        try {
            // The second cached GET still reports hit 1, so useCache true answered without a
            // request. useCache false on the next call forces hit 2.
            assertEquals("data GET 1 null ", run(base + "page", true, j.GET, null));
            assertEquals("data GET 1 null ", run(base + "page", true, j.GET, null));
            assertEquals("data GET 2 null ", run(base + "page", false, j.GET, null));
            assertEquals("data POST 3 application/json {\"a\":1}", run(base + "post", false, j.POST, "{\"a\":1}"));
            // A 404 reaches onGetDataFailed as "404". Both calls count as hits: the total of 5 is
            // three successful requests plus two 404s, so failures are not cached.
            assertEquals("error 404", run(base + "missing", true, j.GET, null));
            assertEquals("error 404", run(base + "missing", true, j.GET, null));
            assertEquals(5, hits.get());
            // The five-argument constructor sends a GET with no Content-type, which becomes hit 6.
            // It is the only entry, because run removed the earlier results.
            new HttpRequestTask(base + "plain", handler, listener, game, false).run();
            assertEquals(List.of("data GET 6 null "), results);
        } finally {
            web.stop(0);
        }
        // With the server stopped, the connection fails. The failure still comes back through
        // onGetDataFailed, though its text depends on the exception.
        assertTrue(run(base + "gone", false, j.GET, null).startsWith("error "));
    }
}
