// Stand-in for the app's web service (the server behind string/webservice_base_uri, which can't be
// had): a small HTTP server on this machine. It registers parents and devices by e-mail, keeps per
// device what the app sends and answers from what it holds. Its licence part always refuses: the
// status it gives grants neither trial nor premium, and "PUT license" is refused. It also serves
// the XOL list update (/xol/update) and, from an optional data folder, parents' accounts with a
// password, wallpapers and the wish-list catalogue. Start: see README.md.
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class WebService {
    /** The port that string/webservice_base_uri names. */
    public static final int PORT = 8080;
    private static final String API = "/api/";

    /** A registered device: "kept" holds what it sent, by endpoint. */
    public static final class Device {
        public final String duid;
        public final String email;
        public final Map<String, Object> kept = new HashMap<>();

        Device(String duid, String email) {
            this.duid = duid;
            this.email = email;
        }
    }

    /** A device waiting for its parent to validate the e-mail. */
    private static final class Registration {
        final JSONObject params;
        boolean validated;
        Device device;

        Registration(JSONObject params) {
            this.params = params;
        }
    }

    private static final class Refusal extends Exception {
        final int status;
        final int code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final HttpServer server;
    private final File data;
    private final Set<String> parents = new HashSet<>();
    /** The parents' accounts: e-mail to password. */
    private JSONObject accounts = new JSONObject();
    private final Map<String, Registration> registrations = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    /** The mails sent to parents, "address: text". */
    public final List<String> mails = new ArrayList<>();
    /** The XOL list, one host a line. */
    public final List<String> hosts = new ArrayList<>();
    public final JSONArray wallpapers = new JSONArray();
    public final JSONArray catalogue = new JSONArray();

    /**
     * data, if not null, is a folder: white.xol (the XOL list), accounts.json (the parents'
     * accounts, {"e-mail": "password"}), wishlist.json (the catalogue: uid, title, icon, price,
     * featured, order) and wallpapers/ (images), served under /files/.
     */
    public WebService(int port, File data) throws IOException, JSONException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        if (data != null) {
            final File xol = new File(data, "white.xol");
            if (xol.exists()) {
                hosts.addAll(Files.readAllLines(xol.toPath(), UTF_8));
            }
            final File parentAccounts = new File(data, "accounts.json");
            if (parentAccounts.exists()) {
                accounts = new JSONObject(new String(Files.readAllBytes(parentAccounts.toPath()), UTF_8));
            }
            final File wishes = new File(data, "wishlist.json");
            if (wishes.exists()) {
                final JSONArray items = new JSONArray(new String(Files.readAllBytes(wishes.toPath()), UTF_8));
                for (int i = 0; i < items.length(); i++) {
                    catalogue.put(items.get(i));
                }
            }
            final String[] images = new File(data, "wallpapers").list();
            if (images != null) {
                Arrays.sort(images);
                for (String image : images) {
                    final String url = "http://127.0.0.1:" + port + "/files/wallpapers/" + image;
                    wallpapers.put(new JSONObject().put("online_index", wallpapers.length() + 1)
                            .put("thumbnail_url", url).put("image_url", url).put("rank", wallpapers.length()));
                }
            }
        }
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Device device(String duid) {
        return devices.get(duid);
    }

    public static void main(String[] args) throws Exception {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new WebService(port, args.length > 1 ? new File(args[1]) : null).start();
        System.out.println("Web service stand-in on http://127.0.0.1:" + port + API);
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        try {
            final String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            final Map<String, List<String>> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.equals("/xol/update")) {
                reply(exchange, 200, String.join("\n", hosts) + "\n");
            } else if (path.startsWith("/files/") && data != null && !path.contains("..")
                    && new File(data, path.substring(7)).isFile()) {
                final File file = new File(data, path.substring(7));
                final String type = Files.probeContentType(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                exchange.sendResponseHeaders(200, file.length());
                Files.copy(file.toPath(), exchange.getResponseBody());
                exchange.close();
            } else if (path.startsWith(API)) {
                synchronized (this) {
                    route(exchange, exchange.getRequestMethod() + " " + path.substring(API.length()), body, query);
                }
            } else {
                throw new Refusal(404, 102, "Unknown Object");
            }
        } catch (Refusal r) {
            refuse(exchange, r.status, r.code, r.getMessage());
        } catch (JSONException e) {
            refuse(exchange, 400, 101, "Invalid parameter");
        }
    }

    private void route(HttpExchange exchange, String call, String body, Map<String, List<String>> query)
            throws IOException, JSONException, Refusal {
        switch (call) {
            case "POST license": {
                // registration by e-mail: the parent gets a mail whose link validates it
                final JSONObject params = new JSONObject(body);
                final String email = params.getString("email");
                final String token = UUID.randomUUID().toString();
                registrations.put(token, new Registration(params));
                if (accounts.has(email)) {
                    // an existing account: the login with its password stands for the validation
                    reply(exchange, 200, new JSONObject().put("token", token));
                    return;
                }
                sendValidationMail(email, token, exchange);
                reply(exchange, 202, new JSONObject().put("token", token).put("known", parents.contains(email)));
                return;
            }
            case "GET validate": {
                // the parent's click on the link of the mail
                final Registration registration = registration(first(query, "token"));
                registration.validated = true;
                parents.add(registration.params.getString("email"));
                reply(exchange, 200, "E-mail address validated.\n");
                return;
            }
            case "GET login": {
                final Registration registration = registration(exchange.getRequestHeaders().getFirst("X-Registration-Token"));
                final String email = registration.params.getString("email");
                if (accounts.has(email)) {
                    final String credentials = email + ":" + accounts.getString(email);
                    if (!("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(UTF_8)))
                            .equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                        throw new Refusal(401, 1004, "Wrong e-mail or password");
                    }
                    registration.validated = true;
                }
                if ("true".equals(first(query, "resend"))) {
                    sendValidationMail(email, exchange.getRequestHeaders().getFirst("X-Registration-Token"), exchange);
                    reply(exchange, 204, null);
                } else if (!registration.validated) {
                    reply(exchange, 204, null);
                } else {
                    if (registration.device == null) {
                        registration.device = new Device(UUID.randomUUID().toString(), email);
                        registration.device.kept.put("code", registration.params.optString("code"));
                        devices.put(registration.device.duid, registration.device);
                    }
                    reply(exchange, 200, new JSONObject().put("auth_token", registration.device.duid).put("status", status()));
                }
                return;
            }
            default:
                break;
        }
        final Device device = devices.get(exchange.getRequestHeaders().getFirst("X-Software-Token"));
        if (device == null) {
            throw new Refusal(403, 1003, "Invalid device license");
        }
        switch (call) {
            case "PUT license":
                throw new Refusal(403, 2, "No licence available");
            case "PUT status":
                device.kept.put("status", new JSONObject(body));
                reply(exchange, 200, status());
                return;
            case "PUT code":
                device.kept.put("code", new JSONObject(body).getString("code"));
                reply(exchange, 204, null);
                return;
            case "GET code":
                // the passcode goes to the parent's mail, never back to the device
                mail(device.email, "Your passcode is " + device.kept.get("code"));
                reply(exchange, 200, new JSONObject().put("email", device.email));
                return;
            case "POST settings/applications":
                sync(exchange, device, "settings/applications", "uids", new JSONObject(body));
                return;
            case "POST settings/time":
                sync(exchange, device, "settings/time", "config", new JSONObject(body));
                return;
            case "POST device/applications":
                device.kept.put("device/applications", new JSONObject(body));
                reply(exchange, 204, null);
                return;
            case "POST reports":
                ((JSONArray) device.kept.computeIfAbsent("reports", k -> new JSONArray())).put(new JSONObject(body));
                reply(exchange, 204, null);
                return;
            case "DELETE dinnertime":
                device.kept.put("dinnertime", System.currentTimeMillis());
                reply(exchange, 204, null);
                return;
            case "GET wallpapers":
                reply(exchange, 200, wallpapers);
                return;
            default:
                wishes(exchange, device, call, body, query);
        }
    }

    /**
     * The wish list of a device: package to "cancelled by the parent". The kid's wish (POST), the
     * parent's cancel (PUT), the wished app installed (DELETE), and the catalogue with the cancels.
     */
    private void wishes(HttpExchange exchange, Device device, String call, String body, Map<String, List<String>> query)
            throws IOException, JSONException, Refusal {
        final JSONObject wishes = (JSONObject) device.kept.computeIfAbsent("wishlist/applications", k -> new JSONObject());
        switch (call) {
            case "POST wishlist/applications": {
                final String item = new JSONObject(body).getString("items");
                if (wishes.has(item) && !wishes.getBoolean(item)) {
                    throw new Refusal(409, 1100, "You already have this item in your wishlist");
                }
                wishes.put(item, false);
                break;
            }
            case "PUT wishlist/applications": {
                final Object items = new JSONObject(body).get("items");
                final JSONArray list = items instanceof JSONArray ? (JSONArray) items : new JSONArray().put(items);
                for (int i = 0; i < list.length(); i++) {
                    wishes.put(list.getString(i), true);
                }
                break;
            }
            case "DELETE wishlist/applications":
                for (String item : query.getOrDefault("items", List.of())) {
                    wishes.remove(item);
                }
                break;
            case "GET wishlist/applications": {
                final JSONArray items = new JSONArray();
                for (int i = 0; i < catalogue.length(); i++) {
                    final JSONObject item = new JSONObject(catalogue.getJSONObject(i).toString());
                    items.put(item.put("recently_canceled", wishes.optBoolean(item.getString("uid"))));
                }
                reply(exchange, 200, new JSONObject().put("data", items));
                return;
            }
            default:
                throw new Refusal(404, 102, "Unknown Object");
        }
        reply(exchange, 204, null);
    }

    /**
     * A setting sent with its value is kept under a version after both the device's and the
     * server's; sent with its version alone, it gets the server's value back if that is newer.
     */
    private void sync(HttpExchange exchange, Device device, String endpoint, String key, JSONObject sent) throws IOException, JSONException {
        final JSONObject kept = (JSONObject) device.kept.get(endpoint);
        final long version = kept != null ? kept.getLong("version") : 0;
        if (sent.has(key)) {
            final long next = Math.max(version, sent.getLong("version")) + 1;
            device.kept.put(endpoint, new JSONObject().put("version", next).put(key, sent.get(key)));
            reply(exchange, 200, new JSONObject().put("version", next));
        } else if (version > sent.getLong("version")) {
            reply(exchange, 200, kept);
        } else {
            reply(exchange, 204, null);
        }
    }

    /** No account here holds a licence: the status grants neither trial nor premium. */
    private static JSONObject status() throws JSONException {
        return new JSONObject().put("license", new JSONObject().put("type", "free")
                .put("expired", false).put("available", false).put("end_date", JSONObject.NULL));
    }

    private Registration registration(String token) throws Refusal {
        final Registration registration = token != null ? registrations.get(token) : null;
        if (registration == null) {
            throw new Refusal(404, 1000, "Unknow activation code");
        }
        return registration;
    }

    private void sendValidationMail(String email, String token, HttpExchange exchange) {
        mail(email, "Validate this device: http://" + exchange.getRequestHeaders().getFirst("Host") + API + "validate?token=" + token);
    }

    private void mail(String email, String text) {
        mails.add(email + ": " + text);
        System.out.println("mail to " + email + ": " + text);
    }

    private static String first(Map<String, List<String>> query, String name) {
        final List<String> values = query.get(name);
        return values != null ? values.get(0) : null;
    }

    private static Map<String, List<String>> parseQuery(String query) {
        final Map<String, List<String>> result = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                final String[] nameValue = pair.split("=", 2);
                result.computeIfAbsent(URLDecoder.decode(nameValue[0], UTF_8), k -> new ArrayList<>())
                        .add(nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
            }
        }
        return result;
    }

    /** The error body that the app parses: {"code": int, "message": str}. */
    private static void refuse(HttpExchange exchange, int status, int code, String message) throws IOException {
        reply(exchange, status, new StringBuilder("{\"code\":").append(code).append(",\"message\":").append(JSONObject.quote(message)).append('}'));
    }

    private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        final byte[] bytes = body != null ? body.toString().getBytes(UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", body instanceof String ? "text/plain; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
