package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the store's config server, which can't be had: a static file server that answers
 * each GET with the file of that path under a folder of this machine, or 404. Where the path has
 * no file but a file "path.location" is there, it answers with a redirect (302) to the address in
 * it, as an ad's click link does.
 * Run: java stubs/server/configserver/ConfigServer.java stubs/server/files 8765
 * and point the app at it with -Dconfig.server=http://localhost:8765.
 */
public final class ConfigServer {
    private final HttpServer server;

    public ConfigServer(final File root, int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        this.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().getPath());
                boolean served = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator);
                File location = new File(file.getPath() + ".location");
                if (!served && location.isFile()
                        && location.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    exchange.getResponseHeaders().set("Location",
                            new String(Files.readAllBytes(location.toPath()), "UTF-8").trim());
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                }
                byte[] body = served ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(served ? 200 : 404, served ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        this.server.start();
    }

    /** The port it listens on (the one asked for, or the free one that port 0 got). */
    public int port() {
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ConfigServer server = new ConfigServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at http://localhost:" + server.port());
    }
}
