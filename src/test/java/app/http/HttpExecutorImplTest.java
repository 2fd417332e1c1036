package app.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.json.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpExecutorImplTest {
    private HttpServer server;
    private final List<String> received = new ArrayList<>();
    private int status = 200;
    private String contentType = "application/json";
    private String reply = "";

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + exchange.getRequestHeaders().getFirst("Content-Type") + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] body = reply.getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private <T> T execute(HttpRequest request, ResponseHandler<T> handler) throws IOException {
        return new HttpExecutorImpl(URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/api/")).execute(request, handler);
    }

    @Test
    public void getAndJsonPostReachTheServer() throws Exception {
        reply = "{\"duid\":\"d-1\"}";
        HttpRequest get = HttpRequest.get("status");
        get.addQueryParam("duid", "d 1");
        RestResponse response = execute(get, RestResponseHandler.INSTANCE);
        assertTrue(response.isOk());
        assertEquals("d-1", new JsonObject(response.getBody()).getString("duid"));

        HttpRequest post = HttpRequest.post("license");
        post.addBodyParams("email", "parent@example.org");
        status = 204;
        reply = "";
        assertTrue(execute(post, RestResponseHandler.INSTANCE).isOk());

        assertEquals(List.of("GET /api/status?duid=d+1 null ",
            "POST /api/license application/json {\"email\":\"parent@example.org\"}"), received);
    }

    @Test
    public void errorBodiesBecomeApiErrors() throws Exception {
        status = 404;
        reply = "{\"code\":1003,\"message\":\"Invalid device license\"}";
        RestResponse response = execute(HttpRequest.get("status"), RestResponseHandler.INSTANCE);
        assertEquals(404, response.getStatusCode());
        assertEquals(ErrorCode.DUID_NOT_REGISTRED, response.getError().code);

        // a 200 whose body holds "errors" is an error too, through ErrorParsingHandler
        status = 200;
        reply = "{\"errors\":[{\"code\":1001,\"message\":\"exists\"}]}";
        response = execute(HttpRequest.post("license"), ErrorParsingHandler.INSTANCE2);
        assertEquals(new ApiError(ErrorCode.ACCOUNT_ALREADY_EXISTS, "exists", null), response.getError());
        // any other body, even one that is no object, stays the answer
        reply = "[]";
        assertEquals("[]", execute(HttpRequest.post("license"), ErrorParsingHandler.INSTANCE2).getBody());

        // a failed status without a JSON body fails the call
        status = 500;
        contentType = "text/plain";
        reply = "down";
        assertThrows(IOException.class, () -> execute(HttpRequest.get("status"), RestResponseHandler.INSTANCE));
    }

    @Test
    public void aRedirectWithoutALocationEndsAtTheRedirectLimit() {
        // moved without a Location, until the twentieth request gets an answer
        server.createContext("/api/moved", exchange -> {
            received.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(received.size() < 20 ? 302 : 204, -1);
            exchange.close();
        });
        assertThrows(ProtocolException.class, () -> execute(HttpRequest.get("moved"), RestResponseHandler.INSTANCE));
        assertEquals(8, received.size());
    }
}
