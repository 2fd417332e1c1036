package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void jsonRequestHasPathQueryBodyAndHeaders() throws Exception {
        HttpRequest request = HttpRequest.post("wishlist/applications");
        request.addQueryParams("q", "a b&c", "q", "2");
        request.addBodyParam("packages", "com.a");
        request.addBodyParam("packages", "com.b");
        request.addBodyParam("age", "7");
        request.setHeader("X-Software-Token", "old");
        request.setHeader("X-Software-Token", "duid-1");

        assertEquals(HttpRequest.Method.POST, request.getMethod());
        assertEquals(URI.create("http://127.0.0.1:8080/api/v1/wishlist/applications?q=a+b%26c&q=2"),
            WebUtils.resolveUri(URI.create("http://127.0.0.1:8080/api/v1/"), request.getUrl(), request.getQueryParams()));
        JSONObject body = new JSONObject(new String(request.getBody().getContent(), StandardCharsets.UTF_8));
        assertEquals("[\"com.a\",\"com.b\"]", body.getJSONArray("packages").toString());
        assertEquals("7", body.getString("age"));
        assertEquals("application/json", request.getBody().getContentType());
        List<String> headers = new ArrayList<>();
        for (Map.Entry<String, String> header : request.getHeaderEntries()) {
            headers.add(header.getKey() + ": " + header.getValue());
        }
        assertEquals(List.of("Accept: application/json", "X-Software-Token: duid-1"), headers);
        // the body is made: no raw body may replace it
        assertThrows(IllegalStateException.class, () -> request.setBody(new byte[1], "text/plain"));
    }

    @Test
    public void formRequestIsUrlEncoded() throws Exception {
        HttpRequest request = new HttpRequest("code", HttpRequest.Method.POST, HttpRequest.BodyType.URLENCODED);
        request.addBodyParams("email", "parent@example.org", "email", "Kid tablet");

        assertEquals("email=parent%40example.org&email=Kid+tablet\r\n",
            new String(request.getBody().getContent(), StandardCharsets.UTF_8));
        assertEquals("application/x-www-form-urlencoded;charset=UTF-8", request.getBody().getContentType());
        assertThrows(IllegalArgumentException.class, () -> request.addQueryParams("odd"));
    }
}
