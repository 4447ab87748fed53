// Stand-in for the app's data server (not part of the app): serves GET /api/data from a JSON data
// file and GET /img/<name> from an image folder. "{base}" in the data file becomes this server's
// own address, so the image URLs it names point back at it. The file is read on every request.
// Run: java stubserver.DataServer [port [dataFile [imageDir]]], then start the app with the
// system property applock.server=http://127.0.0.1:<port>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class DataServer {
    public static final File DATA = new File("stubs/server/data/data.json");
    public static final File IMAGES = new File("stubs/server/data/img");

    final HttpServer server;
    final File dataFile, imageDir;

    DataServer(int port, File dataFile, File imageDir) throws IOException {
        this.dataFile = dataFile;
        this.imageDir = imageDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/data", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String json = new String(Files.readAllBytes(DataServer.this.dataFile.toPath()), StandardCharsets.UTF_8);
                reply(exchange, 200, "application/json; charset=utf-8", json.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(DataServer.this.imageDir, exchange.getRequestURI().getPath().substring(5));
                if (file.isFile() && file.getParentFile().getCanonicalFile().equals(DataServer.this.imageDir.getCanonicalFile())) {
                    reply(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
    }

    /** Starts on the port (0: any free one) with the given data file and image folder. */
    public static DataServer start(int port, File dataFile, File imageDir) throws IOException {
        return new DataServer(port, dataFile, imageDir);
    }

    /** Starts on any free port with the project's data file and images. */
    public static DataServer start() throws IOException {
        return start(0, DATA, IMAGES);
    }

    /** The address to give the app as the system property applock.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        DataServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? new File(args[1]) : DATA, args.length > 2 ? new File(args[2]) : IMAGES);
        System.out.println("serving " + s.baseUrl() + "/api/data");
    }
}
