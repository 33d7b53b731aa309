// Stand-in for the content server's car (DraleRia) card service, as the app's
// draleria.net.api.ApiService calls it, plus the small images its cards point at. Answers are
// computed from the request and stubs/data/draleria/cards.json.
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves POST {@value #CARDS} and GET {@value #RESOURCES}*.
 * <p>
 * The card request carries {@code start}, {@code size} and {@code motoType}: groups that list
 * {@code motoTypes} are kept only for a listed car type; the cards of all kept groups, in group
 * order, are paged from {@code start} for {@code size} cards, and each group keeps the cards of the
 * page ({@code cardTotal} is its full count). Groups without cards on the page are left out.
 * Resources answer a small PNG (a solid colour computed from the path) or, for .mp4, empty content.
 */
public final class DraleRiaHandler implements HttpHandler {
    public static final String CARDS = "/emui-tips-service/query/v1/queryDraleRiaCards";

    public static final String RESOURCES = "/emui-tips-service/draleria/";

    private final Path dataDir;

    /**
     * @param dataDir the folder holding cards.json
     */
    public DraleRiaHandler(Path dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Adds the car paths to a server.
     *
     * @param server the content server
     * @param dataDir stubs/data (the car data is in its draleria folder)
     */
    public static void register(HttpServer server, Path dataDir) {
        DraleRiaHandler handler = new DraleRiaHandler(dataDir.resolve("draleria"));
        server.createContext(CARDS, handler);
        server.createContext(RESOURCES, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (CARDS.equals(path) && "POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                JsonObject request;
                try (InputStream in = exchange.getRequestBody()) {
                    String body = new String(readAll(in), StandardCharsets.UTF_8);
                    request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                }
                send(exchange, 200, "application/json", cards(request).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(RESOURCES) && path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith(RESOURCES) && path.endsWith(".mp4")) {
                send(exchange, 200, "video/mp4", new byte[0]);
            } else {
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json",
                ("{\"error\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * One page of car cards for a request.
     *
     * @param request start, size, motoType
     * @return the answer: updateTime, assemblyId, groups
     */
    JsonObject cards(JsonObject request) throws IOException {
        int start = Math.max(0, request.has("start") ? request.get("start").getAsInt() : 0);
        int size = Math.max(0, request.has("size") ? request.get("size").getAsInt() : 200);
        String motoType = request.has("motoType") && !request.get("motoType").isJsonNull()
            ? request.get("motoType").getAsString() : "";
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("cards.json")),
            StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray groups = new JsonArray();
        int index = 0;
        for (JsonElement element : data.getAsJsonArray("groups")) {
            JsonObject group = element.getAsJsonObject();
            if (group.has("motoTypes") && !contains(group.getAsJsonArray("motoTypes"), motoType)) {
                continue;
            }
            JsonArray allCards = group.getAsJsonArray("cards");
            JsonArray pageCards = new JsonArray();
            for (JsonElement card : allCards) {
                if (index >= start && index < start + size) {
                    pageCards.add(card.deepCopy());
                }
                index++;
            }
            if (pageCards.size() == 0) {
                continue;
            }
            JsonObject answerGroup = group.deepCopy();
            answerGroup.remove("motoTypes");
            answerGroup.addProperty("cardTotal", allCards.size());
            answerGroup.add("cards", pageCards);
            groups.add(answerGroup);
        }
        JsonObject answer = new JsonObject();
        answer.add("updateTime", data.get("updateTime"));
        answer.add("assemblyId", data.get("assemblyId"));
        answer.add("groups", groups);
        return answer;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An 8x8 PNG of one colour.
     */
    static byte[] png(int seed) throws IOException {
        int size = 8;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (seed >> 16);
                raw[row + 2 + x * 3] = (byte) (seed >> 8);
                raw[row + 3 + x * 3] = (byte) seed;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, size);
        writeInt(header, size);
        header.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
