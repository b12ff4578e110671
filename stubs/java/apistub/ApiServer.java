/*
 * Stand-in for the app's server (the offer API under /api/v1/), written for this project; not the server's code.
 * A small HTTP server (JDK com.sun.net.httpserver + Gson) that computes every answer from the request and
 * the data in /apistub/api-data.json: users, stores, ads, menus, the category tree, products, SKUs and cities.
 * The token travels as "Authorization: Bearer <token>"; refusals are JSON {"Message": ...} with a 4xx status.
 * Uploaded files are kept in a temp folder and served, with the placeholder images, under /files/.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Path files;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, List<JsonObject>> offers = new ConcurrentHashMap<>();

    private ApiServer(int port) throws IOException {
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("/apistub/api-data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        files = Files.createTempDirectory("apistub-files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (java.util.stream.Stream<Path> kept = Files.list(files)) {
            for (Path file : (Iterable<Path>) kept::iterator) {
                Files.delete(file);
            }
            Files.delete(files);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in on http://127.0.0.1:" + api.getPort() + "/api/v1/");
    }

    /** A refused request: answered with this status and {"Message": message}. */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            JsonElement answer = path.startsWith("/api/v1/") ? answer(ex, path.substring("/api/v1/".length()), body) : null;
            if (answer == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            absoluteUrls(answer, "http://" + host(ex) + "/");
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Refused r) {
            JsonObject message = new JsonObject();
            message.addProperty("Message", r.getMessage());
            send(ex, r.code, "application/json; charset=utf-8", message.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonElement answer(HttpExchange ex, String p, byte[] body) throws IOException {
        Map<String, String> q = params(ex, body);
        JsonObject user = user(ex);
        String type = q.getOrDefault("type", "0");
        String[] seg = p.split("/");
        if (p.equals("offer/ads/system")) {
            return wrap("ReObj", list("ads", a -> !q.containsKey("position") || q.get("position").equals(s(a, "Position"))));
        } else if (p.equals("offer/category/curr")) {
            JsonObject navis = new JsonObject();
            navis.add("Navis", list("menus", m -> user == null || s(m, "CategoryId").equals(s(user, "CategoryId"))));
            return wrap("ReObj", navis);
        } else if (p.equals("offer/recommend_stores")) {
            JsonArray stores = list("stores", st -> st.get("State").getAsInt() == 1 && st.has("Recommend")
                    && st.get("Recommend").getAsBoolean() && !expired(st)
                    && (user == null || s(st, "CategoryId").equals(s(user, "CategoryId"))));
            List<JsonElement> sorted = new ArrayList<>();
            stores.forEach(sorted::add);
            sorted.sort((a, b) -> a.getAsJsonObject().get("Sort").getAsInt() - b.getAsJsonObject().get("Sort").getAsInt());
            return wrap("ReObj", gson.toJsonTree(sorted));
        } else if (p.equals("recommend_products")) {
            JsonArray hot = new JsonArray();
            for (JsonElement e : list("skus", k -> k.has("Hot") && k.get("Hot").getAsBoolean() && (user == null
                    || industryOf(s(product(s(k, "ProductId")), "CateId")).equals(s(user, "CategoryId"))))) {
                hot.add(hotProduct(e.getAsJsonObject()));
            }
            return wrap("ReObj", hot);
        } else if (p.startsWith("offer/focus_products/paged_list/") && seg.length == 5) {
            JsonArray focus = need(user).getAsJsonArray("Focus");
            int page = Integer.parseInt(seg[3]), size = Integer.parseInt(seg[4]);
            JsonArray paged = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < focus.size() && i < page * size; i++) {
                paged.add(hotProduct(find("skus", "Id", focus.get(i).getAsString())));
            }
            JsonObject answer = wrap("List", paged);
            answer.addProperty("Total", focus.size());
            return answer;
        } else if (p.equals("offer/search/category_version")) {
            return wrap("ReObj", gson.toJsonTree(version(q.get("categoryId"))));
        } else if (p.equals("offer/search/category_data")) {
            JsonObject result = new JsonObject();
            result.add("Data", categoryTree(q.get("categoryId"), user != null && user.get("ShowType").getAsInt() == 0));
            result.addProperty("Version", version(q.get("categoryId")));
            return wrap("ReObj", result);
        } else if (p.equals("offer/search/category_skus")) {
            JsonArray skus = new JsonArray();
            for (JsonElement e : list("skus", k -> s(k, "ProductId").equals(q.get("productId")))) {
                JsonObject k = e.getAsJsonObject(), sku = new JsonObject();
                sku.add("Id", k.get("Id"));
                sku.add("Name", k.get("SkuName"));
                sku.add("AvgPrice", k.get("AvgPrice"));
                skus.add(sku);
            }
            return wrap("ReObj", skus);
        } else if (p.equals("offer/products/cities/info")) {
            JsonObject sku = find("skus", "Id", q.get("skuId"));
            JsonArray cities = new JsonArray();
            if (sku != null && s(sku, "ProductId").equals(q.get("productId"))
                    && s(product(q.get("productId")), "Type").equals(type)) {
                for (JsonElement id : sku.getAsJsonArray("Cities")) {
                    cities.add(find("cities", "CityId", id.getAsString()));
                }
            }
            return wrap("ReObj", cities);
        } else if (p.equals("offer/product/category/navi")) {
            JsonArray navi = new JsonArray();
            for (JsonObject first : cates(user == null ? null : s(user, "CategoryId"), 1)) {
                JsonArray children = new JsonArray();
                for (JsonObject second : cates(s(first, "Id"), 1)) {
                    if (!products(type, s(second, "Id"), null).isEmpty()) {
                        children.add(cateInfo(second));
                    }
                }
                if (children.size() > 0) {
                    JsonObject cate = cateInfo(first);
                    cate.add("Children", children);
                    navi.add(cate);
                }
            }
            return wrap("ReObj", navi);
        } else if (p.startsWith("offer/brands/category/") && seg.length == 4) {
            JsonArray result = new JsonArray();
            for (JsonObject second : cates(seg[3], 2)) {
                if (!products(type, s(second, "Id"), q.get("brandId")).isEmpty()) {
                    result.add(cateInfo(second));
                }
            }
            return wrap("ReObj", result);
        } else if (p.startsWith("offer/brands/") && seg.length == 3) {
            return wrap("ReObj", brandsOf(type, cates(seg[2], 2)));
        } else if (p.startsWith("offer/product/brands/") && seg.length == 4) {
            List<JsonObject> second = new ArrayList<>();
            second.add(find("cates", "Id", seg[3]));
            return wrap("ReObj", brandsOf(type, second));
        } else if (p.equals("offer/products")) {
            JsonArray result = new JsonArray();
            for (JsonObject pr : products(type, q.get("proCateId"), q.get("brandId"))) {
                result.add(named(pr, "Name"));
            }
            return wrap("ReObj", result);
        } else if (p.equals("offer/products/skus/info")) {
            JsonObject pr = product(q.get("productId"));
            JsonArray skus = new JsonArray();
            for (JsonElement e : list("skus", k -> pr != null && s(pr, "Type").equals(type) && s(k, "ProductId").equals(s(pr, "Id")))) {
                JsonObject k = e.getAsJsonObject(), sku = new JsonObject();
                for (String key : new String[]{"Id", "SkuName", "Logo", "AvgPrice"}) {
                    sku.add(key, k.get(key));
                }
                skus.add(sku);
            }
            return wrap("ReObj", skus);
        } else if (p.equals("offer/token/login")) {
            return wrap("ReObj", login(q.get("Mobile"), q.get("Password")));
        } else if (p.equals("offer/users/info")) {
            return wrap("ReObj", userInfo(need(user)));
        } else if (p.equals("offer/files/upload")) {
            return gson.toJsonTree("http://" + host(ex) + "/files/" + keepUpload(ex, body, need(user)));
        } else if (p.equals("offer/info/upload_offer")) {
            return wrap("ReObj", keepOffer(need(user), new String(body, StandardCharsets.UTF_8)));
        }
        return null;
    }

    // ---- users ----

    private JsonObject user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || auth.isEmpty()) {
            return null;
        }
        JsonObject user = find("users", "Token", auth.replaceFirst("^Bearer ", ""));
        if (user == null) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        return user;
    }

    private JsonObject need(JsonObject user) {
        if (user == null) {
            throw new Refused(401, "请先登录");
        }
        return user;
    }

    private JsonObject login(String mobile, String password) {
        JsonObject user = find("users", "Mobile", mobile);
        JsonObject result = new JsonObject();
        if (user == null) {
            result.addProperty("State", 10);
        } else if (!s(user, "Password").equals(password)) {
            result.addProperty("State", 11);
        } else {
            result.add("State", user.get("Status"));
            if (user.get("Status").getAsInt() == 1) {
                JsonObject loginer = new JsonObject();
                for (String key : new String[]{"Token", "ShowType", "CategoryId", "Mobile"}) {
                    loginer.add(key, user.get(key));
                }
                result.add("Loginer", loginer);
            }
        }
        return result;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"Mobile", "Name", "CompanyName", "Logo", "VipExpireTime", "Integral",
                "FocusStores", "ExamineResult"}) {
            if (user.has(key)) {
                info.add(key, user.get(key));
            }
        }
        info.addProperty("FocusProducts", user.getAsJsonArray("Focus").size());
        if (user.has("StoreId")) {
            info.add("Store", find("stores", "StoreId", s(user, "StoreId")));
        }
        return info;
    }

    private boolean expired(JsonObject store) {
        return store.has("DueDate") && LocalDate.parse(s(store, "DueDate")).isBefore(LocalDate.now());
    }

    // ---- uploads ----

    private String keepUpload(HttpExchange ex, byte[] body, JsonObject user) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        if (!boundary.find()) {
            throw new Refused(400, "上传格式错误");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1), folder = "upload", fileName = null;
        byte[] content = null;
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split), value = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                fileName = file.group(1);
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find() && name.group(1).equals("folder")) {
                folder = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9]", "");
            }
        }
        if (content == null || content.length == 0) {
            throw new Refused(400, "请选择上传文件");
        }
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
        String stored = folder + "-" + s(user, "Mobile") + "-" + System.nanoTime() + ext;
        Files.write(files.resolve(stored), content);
        return stored;
    }

    private JsonObject keepOffer(JsonObject user, String body) {
        JsonObject store = user.has("StoreId") ? find("stores", "StoreId", s(user, "StoreId")) : null;
        if (store == null || store.get("State").getAsInt() != 1) {
            throw new Refused(400, "您还没有开通店铺");
        }
        String urls;
        try {
            urls = gson.fromJson(body, String.class);
        } catch (JsonParseException e) {
            urls = null;
        }
        if (urls == null) {
            throw new Refused(400, "报价图片格式错误");
        }
        JsonArray images = new JsonArray();
        for (String url : urls.split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(url.trim());
            }
        }
        if (images.size() == 0) {
            throw new Refused(400, "请上传报价图片");
        }
        List<JsonObject> kept = offers.computeIfAbsent(s(user, "Mobile"), m -> new ArrayList<>());
        JsonObject offer = new JsonObject();
        synchronized (kept) {
            offer.addProperty("OfferId", kept.size() + 1);
            offer.addProperty("StoreId", s(store, "StoreId"));
            offer.add("Images", images);
            kept.add(offer);
        }
        return offer;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path file = files.resolve(name).normalize();
        Matcher placeholder = Pattern.compile("placeholder-([0-9A-Fa-f]{6})\\.png").matcher(name);
        if (file.startsWith(files) && Files.isRegularFile(file)) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                    : "application/octet-stream", Files.readAllBytes(file));
        } else if (placeholder.matches()) {
            BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new Color(Integer.parseInt(placeholder.group(1), 16)));
            g.fillRect(0, 0, 160, 100);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("Not found: /files/" + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- catalogue ----

    private int version(String categoryId) {
        int version = 0;
        for (JsonObject top : cates("0", 1)) {
            if (categoryId == null || categoryId.isEmpty() || categoryId.equals(s(top, "Id"))) {
                version += top.get("Version").getAsInt();
            }
        }
        return version;
    }

    /** ShowType 0: cate -> second -> brand -> product -> sku; otherwise brand -> cate -> product -> sku. */
    private JsonArray categoryTree(String categoryId, boolean byCate) {
        String industry = categoryId == null || categoryId.isEmpty() ? null : categoryId;
        JsonArray tree = new JsonArray();
        if (byCate) {
            for (JsonObject first : cates(industry, 1)) {
                JsonArray seconds = new JsonArray();
                for (JsonObject second : cates(s(first, "Id"), 1)) {
                    JsonArray brands = new JsonArray();
                    for (JsonElement b : brandsOf("0", List.of(second))) {
                        addNode(brands, b.getAsJsonObject(), productNodes(s(second, "Id"), s(b.getAsJsonObject(), "Id")));
                    }
                    addNode(seconds, second, brands);
                }
                addNode(tree, first, seconds);
            }
        } else {
            List<JsonObject> seconds = cates(industry, 2);
            for (JsonElement b : brandsOf("0", seconds)) {
                JsonArray cates = new JsonArray();
                for (JsonObject second : seconds) {
                    addNode(cates, second, productNodes(s(second, "Id"), s(b.getAsJsonObject(), "Id")));
                }
                addNode(tree, b.getAsJsonObject(), cates);
            }
        }
        return tree;
    }

    private JsonArray productNodes(String cateId, String brandId) {
        JsonArray nodes = new JsonArray();
        for (JsonObject pr : products("0", cateId, brandId)) {
            JsonArray skus = new JsonArray();
            for (JsonElement k : list("skus", k -> s(k, "ProductId").equals(s(pr, "Id")))) {
                JsonObject sku = named(k.getAsJsonObject(), "SkuName");
                sku.addProperty("AvgPrice", s(k.getAsJsonObject(), "AvgPrice"));
                sku.add("Childs", new JsonArray());
                skus.add(sku);
            }
            addNode(nodes, pr, skus);
        }
        return nodes;
    }

    /** Adds {Id, Name, Childs} when the node has children: empty branches are left out. */
    private void addNode(JsonArray to, JsonObject from, JsonArray childs) {
        if (childs.size() > 0) {
            JsonObject node = named(from, "Name");
            node.add("Childs", childs);
            to.add(node);
        }
    }

    /** Cates {@code depth} levels below the given parent (null: below every top-level category). */
    private List<JsonObject> cates(String parentId, int depth) {
        List<JsonObject> level = new ArrayList<>();
        if (parentId == null) {
            for (JsonObject top : cates("0", 1)) {
                level.addAll(cates(s(top, "Id"), depth));
            }
            return level;
        }
        for (JsonElement e : list("cates", c -> s(c, "ParentId").equals(parentId))) {
            level.add(e.getAsJsonObject());
        }
        if (depth == 1) {
            return level;
        }
        List<JsonObject> deeper = new ArrayList<>();
        for (JsonObject c : level) {
            deeper.addAll(cates(s(c, "Id"), depth - 1));
        }
        return deeper;
    }

    private List<JsonObject> products(String type, String cateId, String brandId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : list("products", pr -> s(pr, "Type").equals(type)
                && (cateId == null || s(pr, "CateId").equals(cateId))
                && (brandId == null || s(pr, "BrandId").equals(brandId)))) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    private JsonArray brandsOf(String type, List<JsonObject> seconds) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject second : seconds) {
            for (JsonObject pr : second == null ? List.<JsonObject>of() : products(type, s(second, "Id"), null)) {
                ids.add(s(pr, "BrandId"));
            }
        }
        JsonArray brands = new JsonArray();
        for (JsonElement b : list("brands", b -> ids.contains(s(b, "Id")))) {
            brands.add(named(b.getAsJsonObject(), "Name"));
        }
        return brands;
    }

    private String industryOf(String cateId) {
        JsonObject cate = find("cates", "Id", cateId);
        return s(cate, "ParentId").equals("0") ? cateId : industryOf(s(cate, "ParentId"));
    }

    private JsonObject product(String id) {
        return find("products", "Id", id);
    }

    private JsonObject hotProduct(JsonObject sku) {
        JsonObject hot = new JsonObject();
        hot.add("SkuId", sku.get("Id"));
        hot.addProperty("Title", s(product(s(sku, "ProductId")), "Name") + " " + s(sku, "SkuName"));
        for (String key : new String[]{"Logo", "AvgPrice", "YesterdayPrice", "UpdateTime"}) {
            hot.add(key, sku.get(key));
        }
        return hot;
    }

    private JsonObject cateInfo(JsonObject cate) {
        JsonObject info = new JsonObject();
        info.add("Id", cate.get("Id"));
        info.add("CategoryName", cate.get("Name"));
        return info;
    }

    private JsonObject named(JsonObject from, String nameKey) {
        JsonObject item = new JsonObject();
        item.add("Id", from.get("Id"));
        item.add("Name", from.get(nameKey));
        return item;
    }

    // ---- plumbing ----

    private JsonArray list(String name, Predicate<JsonObject> keep) {
        JsonArray result = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(name)) {
            if (keep.test(e.getAsJsonObject())) {
                result.add(e.deepCopy());
            }
        }
        return result;
    }

    private JsonObject find(String name, String key, String value) {
        JsonArray found = list(name, o -> value != null && value.equals(s(o, key)));
        return found.size() > 0 ? found.get(0).getAsJsonObject() : null;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** Image paths of the data are relative to this server: they become http://host/files/... */
    private static void absoluteUrls(JsonElement e, String base) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(c -> absoluteUrls(c, base));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonPrimitive() && v.getAsString().startsWith("files/")
                        && (entry.getKey().equals("Logo") || entry.getKey().equals("Image") || entry.getKey().equals("Icon"))) {
                    entry.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absoluteUrls(v, base);
                }
            }
        }
    }

    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? host : "127.0.0.1:" + getPort();
    }

    /** Query parameters, plus the form fields of an urlencoded body. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> q = new HashMap<>();
        addPairs(q, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addPairs(q, new String(body, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void addPairs(Map<String, String> q, String pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
