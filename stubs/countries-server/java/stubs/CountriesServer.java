/*
 * Stand-in for the public REST countries service that TimezoneListing downloads from, which can't
 * be reached here. It answers GET /rest/v2/all with the countries of countries.json, each flag
 * turned into a URL of an SVG that it serves itself under /flags/.
 */
package stubs;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.http.AsyncHttpRequest;
import com.koushikdutta.async.http.Headers;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.loader.AsyncHttpRequestFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CountriesServer {
    private final HttpServer server;
    private final String authority;

    /** Starts on a free port of this machine's loopback address. */
    public CountriesServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        authority = server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
        server.createContext("/rest/v2/all", this::countries);
        server.createContext("/flags/", exchange -> send(exchange, "image/svg+xml", resource(exchange.getRequestURI().getPath())));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The flag URL this server gives for a flag file such as "npl.svg". */
    public String flagUrl(String file) {
        return "http://" + authority + "/flags/" + file;
    }

    /**
     * Points the app's Ion at this server: every request keeps its path, query and method and goes
     * to this server's host and port.
     */
    public void route(Context context) {
        Ion.getDefault(context).configure().setAsyncHttpRequestFactory(new AsyncHttpRequestFactory() {
            @Override
            public AsyncHttpRequest createAsyncHttpRequest(Uri uri, String method, Headers headers) {
                Uri local = uri.buildUpon().scheme("http").encodedAuthority(authority).build();
                return new AsyncHttpRequest(local, method, headers);
            }
        });
    }

    private void countries(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, "text/plain", null);
            return;
        }
        JsonArray countries = new JsonParser().parse(new InputStreamReader(
                CountriesServer.class.getResourceAsStream("/countries.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement element : countries) {
            JsonObject country = element.getAsJsonObject();
            country.addProperty("flag", "http://" + authority + country.get("flag").getAsString());
        }
        send(exchange, "application/json; charset=utf-8", countries.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A file of the stand-ins' data on the class path, or null where there is none. */
    static byte[] resource(String path) throws IOException {
        InputStream in = CountriesServer.class.getResourceAsStream(path);
        return in == null ? null : readAll(in);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Sends the body, or 404 where there is none. Nothing is to be cached by the app. */
    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }
}
