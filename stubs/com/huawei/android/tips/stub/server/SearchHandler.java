// Stand-in for the content server's search service (recommended keywords, hot topics and the
// paged search), as the app's search.repository.SearchApiService calls it. Answers are computed
// from the request and the data files under stubs/data/search.
package com.huawei.android.tips.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Serves GET {@value #KEYWORDS}, GET {@value #HOT_TOPICS} and POST {@value #SEARCH}.
 * <p>
 * A search matches every item whose title or keywords contain the keyword (ignoring case), then
 * filters by product: with {@code onlyDevice} only items whose {@code prodId} is in
 * {@code exclusions} are kept; without it, items whose {@code prodId} is in {@code exclusions}
 * are left out (a null list filters nothing). The page is {@code size} items from {@code offset};
 * the counts by resource type cover all matches.
 */
public final class SearchHandler implements HttpHandler {
    public static final String KEYWORDS = "/emui-tips-service/query/v1/search/keywords";

    public static final String HOT_TOPICS = "/emui-tips-service/query/v1/search/hotTopics";

    public static final String SEARCH = "/emui-tips-service/query/v1/search";

    private static final int MAX_PAGE_SIZE = 50;

    private final Path dataDir;

    /**
     * @param dataDir the folder holding keywords.json, hot_topics.json and items.json
     */
    public SearchHandler(Path dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Adds the three search paths to a server.
     *
     * @param server the content server
     * @param dataDir the server's data folder (stubs/data); the search files are in its "search" folder
     */
    public static void register(HttpServer server, Path dataDir) {
        SearchHandler handler = new SearchHandler(dataDir.resolve("search"));
        server.createContext(KEYWORDS, handler);
        server.createContext(HOT_TOPICS, handler);
        server.createContext(SEARCH, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (KEYWORDS.equals(path)) {
                send(exchange, 200, read("keywords.json").toString());
            } else if (HOT_TOPICS.equals(path)) {
                send(exchange, 200, read("hot_topics.json").toString());
            } else if (SEARCH.equals(path) && "POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                JsonObject request;
                try (InputStream in = exchange.getRequestBody()) {
                    request = new Gson().fromJson(new String(readAll(in), StandardCharsets.UTF_8), JsonObject.class);
                }
                send(exchange, 200, search(request).toString());
            } else {
                send(exchange, 404, "{}");
            }
        } catch (RuntimeException | LinkageError | IOException e) {
            send(exchange, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /**
     * Computes one page of results for a search request.
     *
     * @param request keyword, lang, offset, size, onlyDevice, exclusions
     * @return the answer
     */
    JsonObject search(JsonObject request) throws IOException {
        String keyword = string(request, "keyword").trim();
        int offset = Math.max(0, request.has("offset") ? request.get("offset").getAsInt() : 0);
        int size = Math.min(MAX_PAGE_SIZE, Math.max(0, request.has("size") ? request.get("size").getAsInt() : 20));
        boolean onlyDevice = request.has("onlyDevice") && request.get("onlyDevice").getAsBoolean();
        Set<String> prodIds = null;
        if (request.has("exclusions") && request.get("exclusions").isJsonArray()) {
            prodIds = new HashSet<>();
            for (JsonElement id : request.getAsJsonArray("exclusions")) {
                prodIds.add(id.getAsString());
            }
        }
        List<JsonObject> matches = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (JsonElement element : read("items.json").getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                if (matches(item, keyword) && keepForDevices(item, onlyDevice, prodIds)) {
                    matches.add(item);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("searchId", UUID.randomUUID().toString());
        answer.addProperty("keyword", keyword);
        answer.addProperty("locale", string(request, "lang"));
        answer.addProperty("resultCount", matches.size());
        answer.addProperty("tipsCount", count(matches, "card"));
        answer.addProperty("videoCount", count(matches, "video"));
        answer.addProperty("faqCount", count(matches, "faq"));
        answer.addProperty("appCount", count(matches, "app"));
        answer.addProperty("settingCount", count(matches, "setting"));
        answer.addProperty("serviceCount", count(matches, "subject"));
        JsonArray items = new JsonArray();
        for (int i = offset; i < matches.size() && i < offset + size; i++) {
            JsonObject item = new Gson().fromJson(matches.get(i), JsonObject.class);
            item.remove("keywords");
            item.addProperty("highlightTitle", highlight(string(item, "title"), keyword));
            items.add(item);
        }
        answer.add("items", items);
        return answer;
    }

    private static boolean matches(JsonObject item, String keyword) {
        String word = keyword.toLowerCase(Locale.ROOT);
        if (string(item, "title").toLowerCase(Locale.ROOT).contains(word)) {
            return true;
        }
        if (item.has("keywords")) {
            for (JsonElement each : item.getAsJsonArray("keywords")) {
                if (each.getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean keepForDevices(JsonObject item, boolean onlyDevice, Set<String> prodIds) {
        String prodId = string(item, "prodId");
        if (onlyDevice) {
            return prodIds != null && prodIds.contains(prodId);
        }
        return prodIds == null || !prodIds.contains(prodId);
    }

    private static int count(List<JsonObject> items, String type) {
        return (int) items.stream().filter(item -> type.equals(string(item, "resourceType"))).count();
    }

    private static String highlight(String title, String keyword) {
        Matcher matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(title);
        StringBuffer marked = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(marked, Matcher.quoteReplacement("<em>" + matcher.group() + "</em>"));
        }
        matcher.appendTail(marked);
        return marked.toString();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject read(String file) throws IOException {
        String json = new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, JsonObject.class);
    }

    /**
     * The body, gunzipped when it is gzip data (the app marks every body as gzip, compressed or not).
     */
    private static byte[] readAll(InputStream in) throws IOException {
        PushbackInputStream pushback = new PushbackInputStream(in, 2);
        byte[] magic = new byte[2];
        int count = pushback.read(magic);
        if (count > 0) {
            pushback.unread(magic, 0, count);
        }
        InputStream source = count == 2 && (magic[0] & 0xff) == 0x1f && (magic[1] & 0xff) == 0x8b
                ? new GZIPInputStream(pushback) : pushback;
        return copy(source);
    }

    private static byte[] copy(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
