// Stand-in for the Tips content service (and the agreement service the legal pages come from): a
// small HTTP server on 127.0.0.1 that answers the app's queries from the JSON and HTML files under
// stubs/data, computing each answer from the request (language, region and version headers, paging,
// update times taken from the data files' modification times).
package com.huawei.android.tips.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * The server: paths are routed to small handlers (ContentRoutes, and further classes named in the
 * data dir's routes.txt: a Routes implementation, or a class with a static
 * register(HttpServer, Path) that adds its own contexts). Started by the app's start command (main)
 * and by tests (start/stop).
 */
public final class ContentServer {
    /** System property: HTTP port (default 18090, the port the app's settings point at). */
    public static final String PROP_PORT = "tips.stub.port";

    /** System property: HTTPS port for downloads that must be https (default 18443). */
    public static final String PROP_HTTPS_PORT = "tips.stub.https.port";

    /** System property: data dir (default stubs/data under the working dir). */
    public static final String PROP_DATA = "tips.stub.data";

    public static final int DEFAULT_PORT = 18090;

    public static final int DEFAULT_HTTPS_PORT = 18443;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static ContentServer running;

    private final File dataDir;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private HttpServer httpServer;
    private HttpsServer httpsServer;

    /**
     * Answers one request.
     */
    @FunctionalInterface
    public interface Handler {
        Answer handle(Request request) throws IOException;
    }

    /**
     * A group of handlers that registers itself on the server.
     */
    public interface Routes {
        void register(ContentServer server);
    }

    private ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts the server (once; a running one is returned again) on the ports of the system properties.
     *
     * @return the running server, or null when another process serves these ports already (the same
     *     stand-in on the same data: it serves this process too)
     * @throws UncheckedIOException when a port can't be bound for another reason
     */
    public static synchronized ContentServer start() {
        try {
            return start(Integer.getInteger(PROP_PORT, DEFAULT_PORT),
                Integer.getInteger(PROP_HTTPS_PORT, DEFAULT_HTTPS_PORT),
                new File(System.getProperty(PROP_DATA, "stubs/data")));
        } catch (java.net.BindException e) {
            System.err.println("content server: ports in use, already running");
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts the server on the given ports with the given data dir (a running one is stopped first).
     *
     * @param port HTTP port
     * @param httpsPort HTTPS port, 0 for none
     * @param dataDir data dir
     * @return the running server
     * @throws IOException when a port can't be bound
     */
    public static synchronized ContentServer start(int port, int httpsPort, File dataDir) throws IOException {
        if (running != null) {
            if (running.dataDir.getAbsoluteFile().equals(dataDir.getAbsoluteFile())) {
                return running;
            }
            stop();
        }
        ContentServer server = new ContentServer(dataDir);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        if (httpsPort > 0) {
            // Clients of this machine (the app under Robolectric, the start) trust the stand-in's key, also
            // when another process serves the ports with it.
            System.setProperty("javax.net.ssl.trustStore", TlsSupport.trustStoreFile().getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", TlsSupport.trustStorePassword());
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        server.httpServer = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.httpServer.createContext("/", server::serve);
        server.httpServer.setExecutor(Executors.newCachedThreadPool(daemonThreads("stub-http")));
        server.httpServer.start();
        if (httpsPort > 0) {
            try {
                server.httpsServer = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            } catch (IOException e) {
                server.httpServer.stop(0);
                throw e;
            }
            server.httpsServer.setHttpsConfigurator(new HttpsConfigurator(TlsSupport.serverContext(dataDir)));
            server.httpsServer.createContext("/", server::serve);
            server.httpsServer.setExecutor(Executors.newCachedThreadPool(daemonThreads("stub-https")));
            server.httpsServer.start();
        }
        server.registerRoutes();
        running = server;
        return server;
    }

    /**
     * Stops the running server, if any.
     */
    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        running.httpServer.stop(0);
        if (running.httpsServer != null) {
            running.httpsServer.stop(0);
        }
        running = null;
    }

    public static void main(String[] args) {
        ContentServer server = start();
        if (server == null) {
            return;
        }
        System.out.println("content server on http://127.0.0.1:" + server.httpServer.getAddress().getPort()
            + " data " + server.dataDir.getAbsolutePath());
    }

    public File getDataDir() {
        return dataDir;
    }

    /**
     * The "METHOD path" of every request answered so far, oldest first.
     *
     * @return a copy of the log
     */
    public List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public void clearRequestLog() {
        requestLog.clear();
    }

    /**
     * Routes one exact path to a handler.
     *
     * @param path request path
     * @param handler its handler
     */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /**
     * Routes every path under a prefix to a handler.
     *
     * @param prefix path prefix ending with "/"
     * @param handler its handler
     */
    public void routePrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    private void registerRoutes() {
        new ContentRoutes().register(this);
        File extra = new File(dataDir, "routes.txt");
        if (!extra.isFile()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(extra.toPath(), StandardCharsets.UTF_8)) {
                String name = line.trim();
                if (name.isEmpty() || name.startsWith("#")) {
                    continue;
                }
                try {
                    Class<?> routesClass = Class.forName(name);
                    if (Routes.class.isAssignableFrom(routesClass)) {
                        ((Routes) routesClass.getDeclaredConstructor().newInstance()).register(this);
                    } else {
                        // A handler class of its own: it adds its contexts to the servers.
                        java.lang.reflect.Method register =
                            routesClass.getMethod("register", HttpServer.class, java.nio.file.Path.class);
                        register.invoke(null, httpServer, dataDir.toPath());
                        if (httpsServer != null) {
                            register.invoke(null, httpsServer, dataDir.toPath());
                        }
                    }
                } catch (ReflectiveOperationException | ClassCastException e) {
                    System.err.println("content server: no routes class " + name);
                }
            }
        } catch (IOException e) {
            System.err.println("content server: routes.txt unreadable");
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = Request.of(exchange, dataDir);
            requestLog.add(request.method + " " + request.path);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> entry : prefixRoutes.entrySet()) {
                    if (request.path.startsWith(entry.getKey())) {
                        handler = entry.getValue();
                        break;
                    }
                }
            }
            Answer answer = handler == null ? Answer.status(404, "no such path") : handler.handle(request);
            atOwnPorts(answer).send(exchange);
        } catch (RuntimeException | IOException e) {
            Answer.status(500, e.getClass().getSimpleName()).send(exchange);
        } finally {
            exchange.close();
        }
    }

    /**
     * The data files name this machine's default ports; a server started on other ports answers with
     * its own.
     */
    private Answer atOwnPorts(Answer answer) {
        int port = httpServer.getAddress().getPort();
        int httpsPort = httpsServer == null ? DEFAULT_HTTPS_PORT : httpsServer.getAddress().getPort();
        if ((port == DEFAULT_PORT && httpsPort == DEFAULT_HTTPS_PORT) || !answer.contentType.startsWith("application/json")) {
            return answer;
        }
        String text = new String(answer.body, StandardCharsets.UTF_8)
            .replace("127.0.0.1:" + DEFAULT_PORT, "127.0.0.1:" + port)
            .replace("127.0.0.1:" + DEFAULT_HTTPS_PORT, "127.0.0.1:" + httpsPort);
        return new Answer(answer.status, answer.contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    public int getHttpsPort() {
        return httpsServer == null ? 0 : httpsServer.getAddress().getPort();
    }

    private static java.util.concurrent.ThreadFactory daemonThreads(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }

    /**
     * One request: method, path, query, headers and body (gunzipped when it was sent gzipped).
     */
    public static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> headers;
        final byte[] body;
        final File dataDir;

        private Request(String method, String path, Map<String, String> query, Map<String, String> headers,
            byte[] body, File dataDir) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.dataDir = dataDir;
        }

        static Request of(HttpExchange exchange, File dataDir) throws IOException {
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> {
                if (!values.isEmpty()) {
                    headers.put(name.toLowerCase(Locale.ENGLISH), values.get(0));
                }
            });
            return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, headers,
                readBody(exchange.getRequestBody()), dataDir);
        }

        private static byte[] readBody(InputStream in) throws IOException {
            PushbackInputStream pushback = new PushbackInputStream(in, 2);
            byte[] magic = new byte[2];
            int read = pushback.read(magic);
            if (read > 0) {
                pushback.unread(magic, 0, read);
            }
            InputStream source = read == 2 && (magic[0] & 0xff) == 0x1f && (magic[1] & 0xff) == 0x8b
                ? new GZIPInputStream(pushback) : pushback;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = source.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }

        public String path() {
            return path;
        }

        public String method() {
            return method;
        }

        public String query(String name) {
            return query.get(name);
        }

        public int queryInt(String name, int defaultValue) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ENGLISH));
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /**
         * The JSON body, or an empty object when there is none.
         *
         * @return the body
         */
        public JsonElement bodyJson() {
            String text = bodyText().trim();
            return text.isEmpty() ? new com.google.gson.JsonObject() : JsonParser.parseString(text);
        }

        public File dataDir() {
            return dataDir;
        }

        public File dataFile(String relativePath) {
            return new File(dataDir, relativePath);
        }
    }

    /**
     * One answer: status, content type and body.
     */
    public static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        private Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(Object value) {
            return new Answer(200, "application/json; charset=utf-8",
                GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        public static Answer bytes(String contentType, byte[] body) {
            return new Answer(200, contentType, body);
        }

        public static Answer status(int status, String message) {
            return new Answer(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }

        void send(HttpExchange exchange) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }
}
