// Stand-in for the feedback server behind ApiClient.ROOT_API (JDK only): keeps each feedback in a file.
// It serves HTTPS with the key of the JVM's default SSL context (javax.net.ssl.keyStore).
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class FeedbackServer {
    private static final String[] FIELDS = {"info", "udid", "versionName", "versionCode"};

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        File file = new File(args.length > 1 ? args[1] : "feedback-received.txt");
        start(Integer.parseInt(args[0]), file);
        System.out.println("Listening on port " + args[0] + ", appending to " + file);
    }

    public static HttpServer start(int port, final File file) throws IOException, GeneralSecurityException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 404;
                String answer = "Not found";
                if ("POST".equals(exchange.getRequestMethod())
                        && "/api/v3/feedback".equals(exchange.getRequestURI().getPath())) {
                    status = 200;
                    answer = receive(exchange.getRequestBody(), file);
                }
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        return server;
    }

    // Called on the server's one dispatch thread, so appends never interleave.
    private static String receive(InputStream in, File file) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        StringBuilder line = new StringBuilder();
        for (String name : FIELDS) {
            String value = String.valueOf(fields.get(name)).replace("\r", "\\r").replace("\n", "\\n");
            line.append(line.length() == 0 ? "" : "\t").append(name).append('=').append(value);
        }
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        writer.write(line + "\n");
        writer.close();
        System.out.println(line);
        String info = fields.get("info") == null ? "" : fields.get("info").trim();
        return info.startsWith("[") && info.endsWith("]") ? "{\"errorCode\":\"0\"}"
                : "{\"errorCode\":\"1\",\"errorMsg\":\"info is not a JSON array\"}";
    }
}
