// Stand-in for the publisher's app feed server, which cannot be had here: serves the files of
// stubs/feed/www (the feed apps.json and its icons) over HTTP on 127.0.0.1 at the port of the app's
// setting apps_feed_url. Run it from the project's root: java stubs/feed/feedstub/FeedServer.java

package feedstub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedServer {
    public static final int PORT = 8765;

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File("stubs/feed/www"), PORT);
        System.out.println("feed at http://127.0.0.1:" + PORT + "/apps.json");
    }
}
