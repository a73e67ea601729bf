/*
 * Starts a JDK HttpServer on a free local port; it records each request path and answers every
 * request with the same JSON body. For two API urls in turn, the test writes the preference,
 * checks that NetworkSettings reads it back, and makes a blocking getInfo call through ApiUtils.
 * The recorded paths prove that each call went to the url set just before it, not to the first
 * one.
 */
package com.welritec.app_dipendenti.delegate;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.welritec.app_dipendenti.R;
import com.welritec.app_dipendenti.net.ApiUtils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app started from its manifest sends its calls to whatever API_URL the preferences hold at
 * the moment of the call.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSettingsTest {

    @Test
    public void callsFollowTheApiUrlPreference() throws Exception {
        // A thread-safe list, because the server's handler adds paths on its own thread while the
        // test thread reads them.
        List<String> paths = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"VERSIONE\":\"6.3\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            App app = (App) RuntimeEnvironment.getApplication();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            for (String apiUrl : Arrays.asList(base + "/primo/api/", base + "/secondo/api/")) {
                app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                        .edit().putString("API_URL", apiUrl).commit();
                assertEquals(apiUrl, NetworkSettings.getAppEndPoint());
                // toBlocking().single() waits for the one response, so the path is recorded before
                // the next url is written.
                assertEquals("6.3", ApiUtils.getAPIService().getInfo().toBlocking().single().body().get("VERSIONE"));
            }
            assertEquals(Arrays.asList("/primo/api/info", "/secondo/api/info"), paths);
        } finally {
            // Stopped with no delay, even when an assertion has failed.
            server.stop(0);
        }
    }
}
