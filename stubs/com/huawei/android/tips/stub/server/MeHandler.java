// Stand-in for the content server's device service (devices and device cards by product id) and
// for the agreement service that records the user's consents, as me.repository.NetApiService
// calls them. Answers are computed from the request and the data files under stubs/data/me.
package com.huawei.android.tips.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves POST {@value #DEVICE_BATCH}, {@value #DEVICE_CARDS}, {@value #CARDS_BATCH} (JSON body
 * {@code {"devices": [prodId, ...]}}) and the form POST {@value #AGREEMENT}.
 * <p>
 * The device paths answer the devices of devices.json whose prodId was asked for (plus the "more"
 * entry when any device matched), the device-cards path also their cards, the
 * cards path only the cards of cards.json for the asked prodIds. The agreement path takes
 * {@code nsp_svc=as.user.sign}, an access token and a {@code request} JSON with a non-empty
 * {@code signInfo} list of {@code {agrType, isAgree, ...}}; it keeps the last answer per token and
 * agreement type and returns {@code errorCode 0}, else a non-zero code. GET {@value #HOTLINE}... and
 * {@value #MORE_DEVICES}... answer the page files of the me folder (tips/...).
 */
public final class MeHandler implements HttpHandler {
    public static final String DEVICE_BATCH = "/emui-tips-service/query/v1/device/batch";

    public static final String DEVICE_CARDS = "/emui-tips-service/query/v1/device/deviceCards";

    public static final String CARDS_BATCH = "/emui-tips-service/query/v1/device/cards/batch";

    public static final String AGREEMENT = "/agreementservice/user";

    /** GET: the hot-line pages, files under the me folder (tips/hotonline/<lang>/index.html). */
    public static final String HOTLINE = "/tips/hotonline/";

    /** GET: the "more devices" pages, files under the me folder (tips/devices/...). */
    public static final String MORE_DEVICES = "/tips/devices/";

    private static final String MORE_TYPE = "more";

    private final Path dataDir;

    /**
     * Signed consents: access token + ":" + agreement type -> agreed (one store for the handlers of both ports).
     */
    private static final Map<String, Boolean> CONSENTS = new HashMap<>();

    /**
     * @param dataDir the folder holding devices.json and cards.json
     */
    public MeHandler(Path dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Adds the paths to a server.
     *
     * @param server the content server
     * @param dataDir stubs/data (the handler reads its files from the me folder in it)
     * @return the handler
     */
    public static MeHandler register(HttpServer server, Path dataDir) {
        MeHandler handler = new MeHandler(dataDir.resolve("me"));
        server.createContext(DEVICE_BATCH, handler);
        server.createContext(DEVICE_CARDS, handler);
        server.createContext(CARDS_BATCH, handler);
        server.createContext(AGREEMENT, handler);
        server.createContext(HOTLINE, handler);
        server.createContext(MORE_DEVICES, handler);
        return handler;
    }

    /**
     * The last consent signed with this token for this agreement type, or null.
     */
    public static Boolean getConsent(String accessToken, int agrType) {
        synchronized (CONSENTS) {
            return CONSENTS.get(accessToken + ":" + agrType);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(HOTLINE) || path.startsWith(MORE_DEVICES)) {
                Path page = dataDir.resolve(path.substring(1)).normalize();
                boolean found = page.startsWith(dataDir.resolve("tips")) && Files.isRegularFile(page);
                send(exchange, found ? 200 : 404, found ? new String(Files.readAllBytes(page), StandardCharsets.UTF_8)
                        : "no such page", "text/html");
                return;
            }
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"errorCode\":405,\"errorMessage\":\"POST only\"}");
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (AGREEMENT.equals(path)) {
                send(exchange, 200, sign(parseForm(body)).toString());
                return;
            }
            Set<String> prodIds = askedProdIds(body);
            if (prodIds == null) {
                send(exchange, 400, "{\"errorCode\":400,\"errorMessage\":\"devices missing\"}");
                return;
            }
            JsonObject answer = new JsonObject();
            if (DEVICE_BATCH.equals(path) || DEVICE_CARDS.equals(path)) {
                answer.add("devices", devices(prodIds));
            }
            if (DEVICE_CARDS.equals(path) || CARDS_BATCH.equals(path)) {
                answer.add("cards", cards(prodIds));
            }
            send(exchange, 200, answer.toString());
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"errorCode\":500,\"errorMessage\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private Set<String> askedProdIds(String body) {
        JsonElement element = JsonParser.parseString(body.isEmpty() ? "{}" : body);
        if (!element.isJsonObject() || !element.getAsJsonObject().has("devices")
                || !element.getAsJsonObject().get("devices").isJsonArray()) {
            return null;
        }
        Set<String> prodIds = new HashSet<>();
        for (JsonElement id : element.getAsJsonObject().getAsJsonArray("devices")) {
            prodIds.add(id.getAsString());
        }
        return prodIds;
    }

    private JsonArray devices(Set<String> prodIds) throws IOException {
        JsonArray matched = new JsonArray();
        JsonObject more = null;
        for (JsonElement element : read("devices.json")) {
            JsonObject device = element.getAsJsonObject();
            if (MORE_TYPE.equalsIgnoreCase(device.get("deviceType").getAsString())) {
                more = device;
            } else if (prodIds.contains(device.get("prodId").getAsString())) {
                matched.add(device);
            }
        }
        if (more != null && matched.size() > 0) {
            matched.add(more);
        }
        return matched;
    }

    private JsonArray cards(Set<String> prodIds) throws IOException {
        JsonArray matched = new JsonArray();
        for (JsonElement element : read("cards.json")) {
            if (prodIds.contains(element.getAsJsonObject().get("prodId").getAsString())) {
                matched.add(element);
            }
        }
        return matched;
    }

    private JsonObject sign(Map<String, String> form) {
        JsonObject answer = new JsonObject();
        String token = form.get("access_token");
        if (!"as.user.sign".equals(form.get("nsp_svc")) || token == null || token.isEmpty()) {
            answer.addProperty("errorCode", 401);
            answer.addProperty("errorMessage", "service or token not valid");
            return answer;
        }
        JsonElement request = JsonParser.parseString(form.getOrDefault("request", "{}"));
        JsonArray signInfo = request.isJsonObject() && request.getAsJsonObject().has("signInfo")
                ? request.getAsJsonObject().getAsJsonArray("signInfo") : new JsonArray();
        if (signInfo.size() == 0) {
            answer.addProperty("errorCode", 400);
            answer.addProperty("errorMessage", "signInfo empty");
            return answer;
        }
        for (JsonElement element : signInfo) {
            JsonObject sign = element.getAsJsonObject();
            synchronized (CONSENTS) {
                CONSENTS.put(token + ":" + sign.get("agrType").getAsInt(), sign.get("isAgree").getAsBoolean());
            }
        }
        answer.addProperty("errorCode", 0);
        answer.addProperty("errorMessage", "success");
        return answer;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                form.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private JsonArray read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8))
                .getAsJsonArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body, "application/json");
    }

    private static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
