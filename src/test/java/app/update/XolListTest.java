package app.update;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import net.garvivel.xol.XOLoader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XolListTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty("xol.update.url");
        if (server != null) {
            server.stop(0);
        }
    }

    private XolList open() throws Exception {
        return XOLoader.open(context, "white.xol", XolList.ListType.White);
    }

    @Test
    public void updateReplacesTheListWithTheReply() throws Exception {
        List<String> posted = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            posted.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            if (exchange.getRequestURI().getPath().equals("/xol")) {
                // the updater follows a redirect itself
                exchange.getResponseHeaders().set("Location", "/xol/white");
                exchange.sendResponseHeaders(302, -1);
            } else {
                byte[] body = "example.org\nnew.example.net\n".getBytes(UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("xol.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/xol");

        XolList list = open();
        assertNull(list.checkUrl("http://new.example.net/"));
        assertEquals(Boolean.TRUE, XOLoader.createUpdater(list).schedule().get(10, TimeUnit.SECONDS));
        assertNotNull(list.checkUrl("http://new.example.net/"));
        assertNull(list.checkUrl("http://kids.example.com/"));
        assertEquals(2, posted.size());
        assertTrue(posted.get(1), posted.get(1).matches("/xol/white hosts=4&sum=[0-9a-f]{8}"));
        // the file keeps the new list
        assertNotNull(open().checkUrl("http://new.example.net/"));
    }

    @Test
    public void failedUpdateKeepsTheList() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("xol.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/xol");

        XolList list = open();
        assertEquals(Boolean.FALSE, XOLoader.createUpdater(list).schedule().get(10, TimeUnit.SECONDS));
        assertNotNull(list.checkUrl("http://kids.example.com/"));
    }
}
