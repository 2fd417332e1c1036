package image.loader;

import static com.garvivel.kids.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconLoaderTest {
    private final AtomicInteger downloads = new AtomicInteger();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(new int[] {Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
            .compress(Bitmap.CompressFormat.PNG, 100, png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            downloads.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Shows the icon the way the wish list does and waits for the background load. */
    private ImageView display(IconLoader loader) throws InterruptedException {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        loader.display(url, 0, view);
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null);
        return view;
    }

    @Test
    public void downloadsAnIconOnceThenShowsItFromTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ImageView first = display(new IconLoader(context));
        assertEquals(2, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        assertEquals(1, downloads.get());

        IconLoader loader = new IconLoader(context);
        assertTrue(loader.isCached(url));
        ImageView second = display(loader);
        assertEquals(Color.RED, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(1, 1));
        assertEquals(1, downloads.get());

        // the wallpaper screen takes the cached file for its own
        File target = new File(context.getFilesDir(), "wallpaper.png");
        assertTrue(loader.cacheFile(url, target));
        assertTrue(target.length() > 0);
        assertFalse(loader.isCached(url));
    }
}
