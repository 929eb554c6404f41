/*
 * Stand-in for the app's feed server (appserver.example), which can't be had here: a small HTTP
 * server on this machine that answers the two feeds BackActivity and ShareActivity read, from the
 * data file feeds.json beside this file. With is_active=1 only entries whose is_active is 1 are
 * sent. The app's URLs reach it through the JVM's HTTP proxy setting (see README).
 * Run: java -cp <classes and android-all, for org.json> appserver.AppServer [port] [data file]
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppServer {
    public static HttpServer start(int port, File data) throws IOException, JSONException {
        final JSONObject feeds = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/maxedout/maxedout.php", new FeedHandler(feeds, "maxedout"));
        server.createContext("/wisetoddler/wisetoddlerinfo.php", new FeedHandler(feeds, "wiseinfo"));
        server.start();
        return server;
    }

    static class FeedHandler implements HttpHandler {
        private final JSONObject feeds;
        private final String key;

        FeedHandler(JSONObject feeds, String key) {
            this.feeds = feeds;
            this.key = key;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                boolean activeOnly = "is_active=1".equals(exchange.getRequestURI().getQuery());
                JSONArray entries = feeds.getJSONArray(key);
                JSONArray sent = new JSONArray();
                for (int i = 0; i < entries.length(); i++) {
                    if (!activeOnly || entries.getJSONObject(i).getInt("is_active") == 1) {
                        sent.put(entries.getJSONObject(i));
                    }
                }
                byte[] body = new JSONObject().put(key, sent).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port, new File(args.length > 1 ? args[1] : "stubs/appserver/feeds.json"));
        System.out.println("app server stand-in on 127.0.0.1:" + port);
    }
}
