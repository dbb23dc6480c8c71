// Stand-in for the suggestions web service that Suggestion posts to: a small HTTPS server for
// POST /api/ws-add-suggestion. It checks the form fields, keeps each accepted suggestion in memory
// and answers JSON {"error_code":1|0,"msg":"..."} (1 saved, 0 refused).
package suggestions;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SuggestionsServer {
    static final String PATH = "/api/ws-add-suggestion";
    /** The fields Suggestion.callWebServices posts; each must be non-empty. */
    static final String[] FIELDS = {"name", "email_id", "mobile_no", "description", "device_serial_no", "version_name"};
    static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    private final HttpsServer server;
    private final List<Map<String, String>> kept = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private SuggestionsServer(HttpsServer server) {
        this.server = server;
    }

    /** Serves on 127.0.0.1:port with the key held in the PKCS12 keyStore. */
    public static SuggestionsServer start(int port, File keyStore, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keyStore);
        try {
            keys.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(
                new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        final SuggestionsServer result = new SuggestionsServer(https);
        https.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                result.handle(exchange);
            }
        });
        https.start();
        return result;
    }

    public void stop() {
        server.stop(0);
    }

    /** The accepted suggestions, oldest first. */
    public List<Map<String, String>> suggestions() {
        synchronized (kept) {
            return new ArrayList<Map<String, String>>(kept);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String refusal = check(parseForm(readBody(exchange.getRequestBody())));
            answer(exchange, refusal == null ? 1 : 0, refusal == null ? "Suggestion saved" : refusal);
        } finally {
            exchange.close();
        }
    }

    /** Keeps the suggestion and returns null, or returns why it was refused. */
    private String check(Map<String, String> form) {
        Map<String, String> suggestion = new LinkedHashMap<String, String>();
        for (String field : FIELDS) {
            String value = form.get(field);
            if (value == null || value.trim().isEmpty()) {
                return "Please enter " + field.replace('_', ' ');
            }
            suggestion.put(field, value.trim());
        }
        if (!EMAIL.matcher(suggestion.get("email_id")).matches()) {
            return "Please enter a valid email address";
        }
        kept.add(suggestion);
        return null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded, as Volley posts getParams(). */
    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int errorCode, String msg) throws IOException {
        byte[] json = ("{\"error_code\":" + errorCode + ",\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        OutputStream out = exchange.getResponseBody();
        out.write(json);
        out.close();
    }
}
