/*
 * Checks the three kinds of outcome NetworkMgr reports through one APIResponseListener. A success
 * from the test store carries status, tag and raw body. An HTTP error from a throwaway local
 * server takes its message from a JSON body, or a fixed text when the body is not JSON. A refused
 * connection comes back as status 0. answer turns each callback into a return value by running the
 * main looper until it arrives.
 */
package com.welletro.mmgroup_dsmart;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.welletro.mmgroup_dsmart.network.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.net.*;
import java.util.*;
import java.util.function.Consumer;

/** Every NetworkMgr outcome reaches the one listener as an ApiResponse. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMgrTest {

    private String base;

    @Before
    public void setUp() {
        // Also cancels requests the previous test left on its application's queue, so no late
        // answer reaches this test's listener.
        base = TestStore.base();
    }

    /**
     * The one-element array lets the lambda store the answer. waitFor idles the main looper, which
     * Volley delivers on, and fails after 15 seconds.
     */
    private static ApiResponse answer(Consumer<APIResponseListener> send) {
        ApiResponse[] got = new ApiResponse[1];
        send.accept(r -> got[0] = r);
        TestStore.waitFor("NetworkMgr answer", () -> got[0] != null);
        return got[0];
    }

    @Test
    public void getAndPostHandTheListenerStatusTagAndBody() throws Exception {
        ApiResponse get = answer(l -> NetworkMgr.sendGetRequest(base + "deliverycharge", "", l));
        assertEquals(200, get.getStatus());
        // The tag is the method name followed by the whole URL. Here the full URL is passed with
        // an empty second argument.
        assertEquals("GET" + base + "deliverycharge", get.getTag());
        // Both bodies are re-serialised through JSONObject, so the raw body's formatting does not
        // affect the comparison.
        assertEquals(TestStore.call("deliverycharge").toString(), new JSONObject(get.getResponseData()).toString());

        Map<String, String> form = Map.of("email", "admin@store.example", "password", "admin123");
        ApiResponse post = answer(l -> NetworkMgr.sendPostRequest(base + "signin", form, l));
        assertEquals(200, post.getStatus());
        assertEquals("POST" + base + "signin", post.getTag());
        assertEquals("true", new JSONObject(post.getResponseData()).getString("message"));
    }

    @Test
    public void httpErrorsGiveTheirStatusAndTheJsonBodysMessage() throws Exception {
        // Port 0 lets the OS pick a free port. Paths ending in "json" get 401 with a JSON body;
        // any other path gets 503 with plain text.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            boolean json = ex.getRequestURI().getPath().endsWith("json");
            byte[] body = (json ? "{\"status\":\"401\",\"message\":\"Unauthorized\"}" : "Service down").getBytes();
            ex.sendResponseHeaders(json ? 401 : 503, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String own = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        try {
            ApiResponse json = answer(l -> NetworkMgr.sendPostRequest(own + "json", Map.of(), l));
            assertEquals(401, json.getStatus());
            assertEquals("Unauthorized", json.getMessage());

            ApiResponse text = answer(l -> NetworkMgr.sendGetRequest(own + "text", "", l));
            assertEquals(503, text.getStatus());
            // A non-JSON error body gives the fixed "Invalid Json Format!" message, while the raw
            // text is still kept in responseData.
            assertEquals("Invalid Json Format!", text.getMessage());
            assertEquals("Service down", text.getResponseData());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noServerGivesStatusZeroAndTheNetworkMessage() throws Exception {
        // Binding to port 0 and closing at once yields a port that was just free and now has no
        // listener, so the connection is refused.
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        ApiResponse r = answer(l -> NetworkMgr.sendGetRequest("http://127.0.0.1:" + port + "/api/", "categories", l));
        assertEquals(0, r.getStatus());
        assertEquals("Server Not Responding or network problem!", r.getMessage());
    }
}
