/*
 * Stand-in for the promotion server that GenerateNotificationReceiver asks for apps to promote,
 * which can't be reached here. It answers the receiver's POST with the apps that apps.json lists
 * for the posted group_id (status_code 0 for an unknown group), and serves their logo and banner
 * images itself under /images/, from the address the request was sent to. It speaks HTTPS only,
 * with the JVM's default SSL context: the build makes a key for notify.example, and surefire
 * names it as the JVM's key store and trust store.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class PromoServer {
    public static final String APP_LIST = "/lib/and_lib_exitapp/Api_exitapp/get_noti_app_list";
    private final HttpServer server;

    /** Starts on the given port of this machine's loopback address. */
    public PromoServer(int port) throws IOException, NoSuchAlgorithmException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server = https;
        server.createContext(APP_LIST, this::appList);
        server.createContext("/images/", exchange -> CountriesServer.send(exchange, "image/png",
                CountriesServer.resource(exchange.getRequestURI().getPath())));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void appList(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            CountriesServer.send(exchange, "text/plain", null);
            return;
        }
        String groupId = formValue(new String(CountriesServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), "group_id");
        JsonObject groups = new JsonParser().parse(new InputStreamReader(
                PromoServer.class.getResourceAsStream("/apps.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        if (groupId != null && groups.has(groupId)) {
            String host = "//" + exchange.getRequestHeaders().getFirst("Host");
            JsonArray apps = groups.getAsJsonArray(groupId);
            for (JsonElement element : apps) {
                JsonObject app = element.getAsJsonObject();
                // The receiver adds "https:" to the logo itself; the banner is used as it comes.
                app.addProperty("na_logo", host + app.get("na_logo").getAsString());
                app.addProperty("na_banner", "https:" + host + app.get("na_banner").getAsString());
            }
            answer.addProperty("status_code", 1);
            answer.add("appDataList", apps);
        } else {
            answer.addProperty("status_code", 0);
            answer.add("appDataList", new JsonArray());
        }
        CountriesServer.send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String formValue(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(parts[1], "UTF-8");
            }
        }
        return null;
    }
}
