package app.rest;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import app.http.HttpRequest;
import app.http.RestResponse;
import app.http.RestResponseHandler;
import app.monitor.ResourceText;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private HttpServer server;
    private int requests;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            boolean found = exchange.getRequestURI().getPath().equals("/api/wallpapers");
            byte[] body = (found ? "[\"w1\"]" : "{\"code\":102,\"message\":\"Unknown Object\"}").getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RestClient client(boolean simulate) {
        return new RestClient(RuntimeEnvironment.getApplication(), URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/api/"), null, simulate);
    }

    private static void run(RestClient client, String path, RestConsumer consumer) throws Exception {
        client.executeAsync(HttpRequest.get(path), RestResponseHandler.INSTANCE, consumer).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successAndErrorReachTheConsumer() throws Exception {
        Consumer found = new Consumer();
        run(client(false), "wallpapers", found);
        assertEquals("[\"w1\"]", found.success.getBody());
        assertTrue(found.receivedInBackground);
        assertNull(found.error);

        Consumer missing = new Consumer();
        run(client(false), "missing", missing);
        assertNull(missing.success);
        assertEquals("Request refused: Unknown Object", missing.error);

        // nothing listens: the request fails
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Consumer unreachable = new Consumer();
        run(new RestClient(RuntimeEnvironment.getApplication(), URI.create("http://127.0.0.1:" + closedPort + "/"), null, false), "wallpapers", unreachable);
        assertEquals("Error: Something went wrong. Please try again later.", unreachable.error);
    }

    @Test
    public void simulatedClientAnswersWithTheConsumersBody() throws Exception {
        Consumer consumer = new Consumer();
        run(client(true), "wallpapers", consumer);
        assertEquals("[]", consumer.success.getBody());
        assertEquals(0, requests);
    }

    @Test
    public void progressDialogShowsWhileTheRequestRuns() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressConsumer consumer = new ProgressConsumer(activity, android.R.string.dialog_alert_title, android.R.string.ok) {};
        android.os.AsyncTask<?, ?, ?> task = client(false).executeAsync(HttpRequest.get("wallpapers"), RestResponseHandler.INSTANCE, consumer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static class Consumer extends RestConsumer {
        RestResponse success;
        String error;
        boolean receivedInBackground;

        Consumer() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public String getBody(HttpRequest request) {
            return "[]";
        }

        @Override
        public void onResponseReceived(RestResponse response) {
            receivedInBackground = Looper.myLooper() != Looper.getMainLooper();
        }

        @Override
        protected void onSuccess(RestResponse response) {
            success = response;
        }

        @Override
        protected void displayError(ResourceText text) {
            Resources resources = getContext().getResources();
            error = text.getSecondaryText(resources) + ": " + text.getPrimaryText(resources);
        }
    }
}
