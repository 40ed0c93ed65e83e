// Stand-in for the match-data server (matchdata.example:3001), which can't be had here: on port 3001
// of this machine it serves each request path from the folder given on its command line.
//   java -cp target/classes matchdata.MatchDataServer stubs/matchdata/sample
package matchdata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MatchDataServer implements HttpHandler {

    public static final int PORT = 3001;

    private final File folder;
    private final HttpServer server;

    // Each request as it came: method, path and query, (User-Agent)
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    public MatchDataServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this);
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI()
            + " (" + exchange.getRequestHeaders().getFirst("User-Agent") + ")";
        requests.add(request);
        System.out.println(request);
        File file = new File(folder, exchange.getRequestURI().getPath());
        if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new MatchDataServer(new File(args[0]));
        System.out.println("Match-data stand-in on port " + PORT + ", serving " + args[0]);
    }
}
