// Part of the content-service stand-in: the paths of the app's ApiService and of its downloads (card
// pages, images, offline zips, legal texts, the user guide home). One small method per path; the data are JSON
// files in the data dir, localised by the "lang" header, filtered by the "productRegion" and "emui" headers.
package com.huawei.android.tips.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The built-in paths of the stand-in server.
 */
final class ContentRoutes implements ContentServer.Routes {
    private static final String QUERY = "/emui-tips-service/query/v1/";

    /** Resource types whose update times the check for updates reports, and their data files. */
    private static final String[][] UPDATE_TYPES = {
        {"card", "cards.json", "cards"}, {"banner", "banners.json"}, {"subject", "subjects.json"},
        {"intent", "intents.json"}, {"restype", "restype.json"}};

    @Override
    public void register(ContentServer server) {
        server.route(QUERY + "checkUpdate", this::checkUpdate);
        server.route(QUERY + "getResourceType", request -> ContentServer.Answer.json(load(request, "restype.json")));
        server.route(QUERY + "banners", this::banners);
        server.route(QUERY + "getCards", this::cards);
        server.route(QUERY + "subjects", this::subjects);
        server.route(QUERY + "getResourceByFunNum", this::resource);
        server.route(QUERY + "getResourceByFunNums", this::resources);
        server.route(QUERY + "commentTags", this::commentTags);
        server.route(QUERY + "intents", this::intents);
        server.route(QUERY + "references", this::references);
        server.route("/emui-tips-service/share/v1/shortUrl", this::shortUrl);
        server.routePrefix("/cards/", request -> dataFile(request, "cards"));
        server.routePrefix("/img/", request -> dataFile(request, "img"));
        server.routePrefix("/zip/", this::cardZip);
        server.routePrefix("/legal/", this::legal);
        server.routePrefix("/hwtips/ug/", this::ugHome);
    }

    private ContentServer.Answer checkUpdate(ContentServer.Request request) throws IOException {
        JsonObject body = request.bodyJson().getAsJsonObject();
        JsonObject answer = new JsonObject();
        JsonObject version = load(request, "version.json");
        // The cloud's emui is the phone's own; a phone that sends none gets the data's default.
        String emui = string(body, "emui");
        answer.addProperty("emui", emui == null || emui.isEmpty() ? string(version, "emui") : emui);
        answer.addProperty("lang", string(body, "lang"));
        answer.addProperty("docVersion", string(version, "docVersion"));
        JsonArray times = new JsonArray();
        for (String[] type : UPDATE_TYPES) {
            JsonObject time = new JsonObject();
            time.addProperty("resourceType", type[0]);
            long modified = 0L;
            for (int i = 1; i < type.length; i++) {
                modified = Math.max(modified, lastModified(request.dataFile(type[i])));
            }
            time.addProperty("updateTime", Instant.ofEpochMilli(modified).toString());
            times.add(time);
        }
        answer.add("updateTimes", times);
        return ContentServer.Answer.json(answer);
    }

    private ContentServer.Answer banners(ContentServer.Request request) throws IOException {
        JsonArray banners = new JsonArray();
        for (JsonElement item : load(request, "banners.json").getAsJsonArray("banners")) {
            JsonObject banner = item.getAsJsonObject();
            if (matches(request, banner)) {
                banners.add(localise(request, banner));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("banners", banners);
        return ContentServer.Answer.json(answer);
    }

    private ContentServer.Answer cards(ContentServer.Request request) throws IOException {
        JsonObject body = request.bodyJson().getAsJsonObject();
        List<JsonObject> groups = new ArrayList<>();
        for (JsonElement item : load(request, "cards.json").getAsJsonArray("groups")) {
            JsonObject group = item.getAsJsonObject();
            if (!matches(request, group)) {
                continue;
            }
            JsonArray cards = new JsonArray();
            for (JsonElement cardItem : group.getAsJsonArray("cards")) {
                if (matches(request, cardItem.getAsJsonObject())) {
                    cards.add(localise(request, cardItem.getAsJsonObject()));
                }
            }
            if (cards.size() == 0) {
                continue;
            }
            JsonObject answerGroup = localise(request, group);
            answerGroup.add("cards", cards);
            answerGroup.addProperty("total", cards.size());
            groups.add(answerGroup);
        }
        JsonObject answer = new JsonObject();
        answer.add("groups", page(groups, intOf(body, "start", 0), intOf(body, "size", 0)));
        return ContentServer.Answer.json(answer);
    }

    private ContentServer.Answer subjects(ContentServer.Request request) throws IOException {
        JsonObject data = load(request, "subjects.json");
        JsonArray domains = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("domains")) {
            domains.add(localise(request, item.getAsJsonObject()));
        }
        String domainCode = request.query("domainCode");
        List<JsonObject> subjects = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray("subjects")) {
            JsonObject subject = item.getAsJsonObject();
            if (matches(request, subject) && (domainCode == null || domainCode.isEmpty()
                || domainCode.equals(string(subject, "domainCode")))) {
                subjects.add(localise(request, subject));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", subjects.size());
        answer.addProperty("domainShowIndex", intOf(data, "domainShowIndex", 0));
        answer.add("orderedDomains", domains);
        answer.add("subjects", page(subjects, request.queryInt("start", 0), request.queryInt("size", 0)));
        return ContentServer.Answer.json(answer);
    }

    private ContentServer.Answer resource(ContentServer.Request request) throws IOException {
        JsonObject found = findResource(request, string(request.bodyJson().getAsJsonObject(), "funNum"));
        return found == null ? ContentServer.Answer.status(404, "no such funNum") : ContentServer.Answer.json(found);
    }

    private ContentServer.Answer resources(ContentServer.Request request) throws IOException {
        JsonArray list = new JsonArray();
        JsonElement funNums = request.bodyJson().getAsJsonObject().get("funNum");
        if (funNums != null && funNums.isJsonArray()) {
            for (JsonElement funNum : funNums.getAsJsonArray()) {
                JsonObject found = findResource(request, funNum.getAsString());
                if (found != null) {
                    list.add(found);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("resourceList", list);
        return ContentServer.Answer.json(answer);
    }

    private ContentServer.Answer commentTags(ContentServer.Request request) throws IOException {
        String funNum = request.query("funNum");
        JsonElement tags = load(request, "commentTags.json").get(funNum == null ? "" : funNum);
        if (tags == null) {
            tags = load(request, "commentTags.json").get("default");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("funNum", funNum);
        answer.addProperty("tagValue", ContentServer.GSON.toJson(localise(request, tags.getAsJsonObject())));
        return ContentServer.Answer.json(answer);
    }

    private ContentServer.Answer intents(ContentServer.Request request) throws IOException {
        return ContentServer.Answer.json(load(request, "intents.json"));
    }

    private ContentServer.Answer references(ContentServer.Request request) throws IOException {
        JsonObject query = request.bodyJson().getAsJsonObject().getAsJsonObject("queryParam");
        String funNum = query == null ? null : string(query, "funNum");
        JsonArray list = new JsonArray();
        for (JsonElement item : load(request, "references.json").getAsJsonArray("references")) {
            if (item.getAsJsonObject().get("funNum").getAsString().equals(funNum)) {
                list.add(localise(request, item.getAsJsonObject()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("referencesList", list);
        return ContentServer.Answer.json(answer);
    }

    private ContentServer.Answer shortUrl(ContentServer.Request request) {
        String longUrl = string(request.bodyJson().getAsJsonObject(), "longUrl");
        if (longUrl == null || longUrl.isEmpty()) {
            return ContentServer.Answer.status(400, "no longUrl");
        }
        JsonObject answer = new JsonObject();
        // The short link is built from the long url's hashCode in hex, so two urls with equal hash
        // codes share one link. A real link shortener can turn its links back into the long url,
        // but this method stores no mapping that would allow that.
        answer.addProperty("shortUrl", "http://127.0.0.1:" + ContentServer.DEFAULT_PORT + "/s/"
            + Integer.toHexString(longUrl.hashCode()));
        return ContentServer.Answer.json(answer);
    }

    /** A file (card page, its style, an image) under the data dir's folder that the path's first part names. */
    private ContentServer.Answer dataFile(ContentServer.Request request, String folder) throws IOException {
        File file = safeFile(request.dataFile(folder), request.path().substring(folder.length() + 2));
        if (file == null || !file.isFile()) {
            return ContentServer.Answer.status(404, "no such page");
        }
        return ContentServer.Answer.bytes(contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private ContentServer.Answer cardZip(ContentServer.Request request) throws IOException {
        String name = request.path().substring("/zip/".length());
        if (!name.endsWith(".zip")) {
            return ContentServer.Answer.status(404, "not a zip");
        }
        File dir = safeFile(request.dataFile("cards"), name.substring(0, name.length() - ".zip".length()));
        if (dir == null || !dir.isDirectory()) {
            return ContentServer.Answer.status(404, "no such card");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        zip.putNextEntry(new ZipEntry(file.getName()));
                        zip.write(Files.readAllBytes(file.toPath()));
                        zip.closeEntry();
                    }
                }
            }
        }
        return ContentServer.Answer.bytes("application/zip", bytes.toByteArray());
    }

    private ContentServer.Answer legal(ContentServer.Request request) throws IOException {
        String rest = request.path().substring("/legal/".length());
        String doc = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest.replace(".html", "");
        String lang = primaryLanguage(request.query("language"));
        File file = safeFile(request.dataFile("legal"), doc + "_" + lang + ".html");
        if (file == null || !file.isFile()) {
            file = safeFile(request.dataFile("legal"), doc + "_en.html");
        }
        if (file == null || !file.isFile()) {
            return ContentServer.Answer.status(404, "no such document");
        }
        return ContentServer.Answer.bytes("text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
    }

    /** The user guide home that the app builds as {base}/hwtips/ug/{emui}/{region}/{lang}/index.html?lang=…. */
    private ContentServer.Answer ugHome(ContentServer.Request request) throws IOException {
        if (!request.path().endsWith("/index.html")) {
            return ContentServer.Answer.status(404, "no such page");
        }
        File file = safeFile(request.dataFile("ug"), "index_" + primaryLanguage(request.query("lang")) + ".html");
        if (file == null || !file.isFile()) {
            file = request.dataFile("ug/index_en.html");
        }
        return ContentServer.Answer.bytes("text/html; charset=utf-8", Files.readAllBytes(file.toPath()));
    }

    private JsonObject findResource(ContentServer.Request request, String funNum) throws IOException {
        JsonElement found = funNum == null ? null : load(request, "resources.json").get(funNum);
        if (found == null) {
            return null;
        }
        JsonObject resource = localise(request, found.getAsJsonObject());
        resource.addProperty("funNum", funNum);
        return resource;
    }

    /**
     * Whether an item is offered to the asking device: its "regions" (if any) hold the request's
     * productRegion and its "minEmui" (if any) is not above the request's emui version.
     */
    private static boolean matches(ContentServer.Request request, JsonObject item) {
        JsonArray regions = item.getAsJsonArray("regions");
        if (regions != null) {
            String region = request.header("productRegion");
            boolean inRegion = false;
            for (JsonElement allowed : regions) {
                inRegion |= allowed.getAsString().equalsIgnoreCase(region == null ? "" : region);
            }
            if (!inRegion) {
                return false;
            }
        }
        JsonElement minEmui = item.get("minEmui");
        return minEmui == null || version(request.header("emui")) >= minEmui.getAsInt();
    }

    /**
     * A copy of the item without its filter fields, each text map ({"zh": …, "en": …}) replaced by
     * the text of the request's language (English when the language has none).
     */
    private static JsonObject localise(ContentServer.Request request, JsonObject item) {
        String lang = primaryLanguage(request.header("lang"));
        JsonObject copy = new JsonObject();
        for (String key : item.keySet()) {
            if ("regions".equals(key) || "minEmui".equals(key) || "cards".equals(key)) {
                continue;
            }
            copy.add(key, localise(lang, item.get(key)));
        }
        return copy;
    }

    private static JsonElement localise(String lang, JsonElement value) {
        if (value.isJsonObject() && value.getAsJsonObject().has("en")) {
            JsonObject texts = value.getAsJsonObject();
            return texts.has(lang) ? texts.get(lang) : texts.get("en");
        }
        if (value.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement element : value.getAsJsonArray()) {
                array.add(element.isJsonObject()
                    ? localiseObject(lang, element.getAsJsonObject()) : localise(lang, element));
            }
            return array;
        }
        return value;
    }

    private static JsonObject localiseObject(String lang, JsonObject item) {
        JsonObject copy = new JsonObject();
        for (String key : item.keySet()) {
            copy.add(key, localise(lang, item.get(key)));
        }
        return copy;
    }

    private static JsonArray page(List<JsonObject> items, int start, int size) {
        JsonArray page = new JsonArray();
        int end = size <= 0 ? items.size() : Math.min(items.size(), start + size);
        for (int i = Math.max(0, start); i < end; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    static String primaryLanguage(String lang) {
        if (lang == null || lang.length() < 2) {
            return "en";
        }
        return lang.substring(0, 2).toLowerCase(Locale.ENGLISH);
    }

    private static int version(String emui) {
        if (emui == null) {
            return 0;
        }
        StringBuilder digits = new StringBuilder();
        for (char c : emui.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (digits.length() > 0) {
                break;
            }
        }
        return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
    }

    static JsonObject load(ContentServer.Request request, String name) throws IOException {
        byte[] bytes = Files.readAllBytes(request.dataFile(name).toPath());
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static long lastModified(File file) {
        if (file.isDirectory()) {
            long newest = file.lastModified();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    newest = Math.max(newest, lastModified(child));
                }
            }
            return newest;
        }
        return file.lastModified();
    }

    private static File safeFile(File root, String relative) throws IOException {
        File file = new File(root, relative);
        String rootPath = root.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(rootPath) ? file : null;
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (name.endsWith(".css")) {
            return "text/css";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int intOf(JsonObject object, String key, int defaultValue) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? defaultValue : value.getAsInt();
    }
}
