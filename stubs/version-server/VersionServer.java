// Stand-in for the app's version server, for local runs: answers GET /version.json with the
// content of version.json beside this file. Run from /work/main with
// java stubs/version-server/VersionServer.java [port]   (default port 8089, 127.0.0.1 only).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class VersionServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path versionFile = findVersionFile();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, versionFile));
        server.start();
        System.out.println("VersionServer listening on http://127.0.0.1:" + port
                + "/version.json, serving " + versionFile);
    }

    /** version.json beside this program's source file, else in the current directory. */
    private static Path findVersionFile() throws Exception {
        URL location = VersionServer.class.getProtectionDomain().getCodeSource().getLocation();
        Path source = Paths.get(location.toURI());
        if (source.toString().endsWith(".java") && Files.exists(source.resolveSibling("version.json"))) {
            return source.resolveSibling("version.json");
        }
        return Paths.get("version.json").toAbsolutePath();
    }

    private static void answer(HttpExchange exchange, Path versionFile) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())
                    || !"/version.json".equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body;
            try {
                body = Files.readAllBytes(versionFile);
            } catch (IOException e) {
                send(exchange, 500, "text/plain",
                        ("Cannot read " + versionFile + "\n").getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json", body);
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
