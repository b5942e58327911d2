/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that answers every endpoint the app calls (all POST, JSON bodies), computed from data.json
 * beside it and from the request body. 603 is the app's "nothing to answer" code.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer implements HttpHandler {
    public static final String DATA_FILE = "stubs/backend/data.json";
    private static final int CODE_EMPTY = 603;
    private static final String[] TOP_GOODS_FIELDS = {"goods_id", "goods_name", "goods_currentCost",
            "goods_imageUrl", "goods_createTime", "goods_type", "goods_platformId", "goods_saleCount",
            "goods_commentCount", "goods_replyCount"};

    private final HttpServer mServer;
    private final String mBaseUrl;
    private final JsonObject mData;
    /** taobaoId -> goodsId of the purchase that id uploaded */
    private final Map<String, String> mPurchases = new ConcurrentHashMap<>();
    /** goodsId -> buying reports received */
    private final Map<String, Integer> mBuyingReports = new ConcurrentHashMap<>();

    private BackendServer(int port, File dataFile) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        mData = new JsonParser().parse(text.replace("{base}", mBaseUrl)).getAsJsonObject();
        mServer.createContext("/", this);
        mServer.start();
    }

    /** Starts the server on the port (0: a free one) with the data of data.json. */
    public static BackendServer start(int port) throws IOException {
        return start(port, new File(DATA_FILE));
    }

    /** Starts the server on the port (0: a free one) with the data of another file. */
    public static BackendServer start(int port, File dataFile) throws IOException {
        return new BackendServer(port, dataFile);
    }

    public String baseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement reply;
        int code;
        try {
            reply = answer(path.substring(path.lastIndexOf('/') + 1), readBody(exchange.getRequestBody()));
            code = reply == null ? CODE_EMPTY : 200;
        } catch (IllegalArgumentException e) {
            reply = null;
            code = 404;
        }
        byte[] bytes = (reply == null ? "{\"code\":" + code + "}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The reply of one endpoint, or null when there is nothing to answer. */
    private JsonElement answer(String endpoint, JsonObject body) {
        switch (endpoint) {
            case "getGrayScale":
                return mData.get("grayScale");
            case "getBanner":
                return withList("lst", mData.getAsJsonArray("banners"));
            case "getLeftport":
            case "getRightTopport":
            case "getRightDownport":
                return mData.getAsJsonObject("ports").get(endpoint);
            case "getHomeGoodsList":
                return homeGoods(page(body));
            case "getDownMenus":
                return downMenus(page(body));
            case "getMenuInfo":
                return menuInfo(body);
            case "getHotDetail":
                return vipGoods(page(body));
            case "getGoodsInfo":
                JsonObject goods = goods(body);
                return goods == null ? null : withList("lst", goods);
            case "getGoodsParam":
                goods = goods(body);
                return goods == null ? null : withList("goods_statisticsArr", goods.get("statistics"));
            case "getComment":
                return comments(body);
            case "getBuyingResponse":
                String goodsId = string(body, "goodsId", "goodsid");
                Integer count = mBuyingReports.get(goodsId);
                mBuyingReports.put(goodsId, count == null ? 1 : count + 1);
                JsonObject report = new JsonObject();
                report.addProperty("goodsId", goodsId);
                report.addProperty("count", mBuyingReports.get(goodsId));
                return report;
            case "hotsaleCallback":
                mPurchases.put(string(body, "taobaoId"), string(body, "goodsId"));
                return tapInfo(string(body, "goodsId"));
            case "hotsaleSelect":
                String bought = mPurchases.get(string(body, "taobaoId"));
                return bought == null ? null : tapInfo(bought);
            default:
                throw new IllegalArgumentException(endpoint);
        }
    }

    private JsonObject homeGoods(int page) {
        JsonArray lst = slice(mData.getAsJsonArray("goods"), page, pageSize("homeGoods"));
        if (lst.size() == 0) {
            return null;
        }
        JsonObject reply = withList("lst", lst);
        reply.addProperty("page", page);
        reply.addProperty("dairySlogan", "今日爆款");
        return reply;
    }

    private JsonObject downMenus(int page) {
        JsonArray lists = slice(mData.getAsJsonArray("hotLists"), page, pageSize("downMenus"));
        if (lists.size() == 0) {
            return null;
        }
        JsonArray lst = new JsonArray();
        for (JsonElement element : lists) {
            JsonObject hotList = element.getAsJsonObject().deepCopy();
            JsonArray top = new JsonArray();
            JsonArray members = hotList.getAsJsonArray("goods");
            for (int i = 0; i < members.size() && i < 3; i++) {
                JsonObject goods = goodsById(members.get(i).getAsString());
                JsonObject topGoods = new JsonObject();
                for (String field : TOP_GOODS_FIELDS) {
                    if (goods.has(field)) {
                        topGoods.add(field, goods.get(field));
                    }
                }
                topGoods.addProperty("goods_index", i + 1);
                top.add(topGoods);
            }
            hotList.add("hotList_topGoodsArr", top);
            lst.add(hotList);
        }
        JsonObject reply = withList("lst", lst);
        reply.addProperty("page", page);
        return reply;
    }

    /** The goods of one hot list that the app has not shown yet (goods_ids). */
    private JsonObject menuInfo(JsonObject body) {
        JsonObject hotList = null;
        for (JsonElement element : mData.getAsJsonArray("hotLists")) {
            if (element.getAsJsonObject().get("hotList_id").getAsInt() == body.get("menu_id").getAsInt()) {
                hotList = element.getAsJsonObject();
            }
        }
        if (hotList == null) {
            return null;
        }
        JsonArray shown = body.has("goods_ids") ? body.getAsJsonArray("goods_ids") : new JsonArray();
        JsonArray lst = new JsonArray();
        for (JsonElement id : hotList.getAsJsonArray("goods")) {
            if (!shown.contains(id) && lst.size() < pageSize("menuInfo")) {
                JsonObject goods = goodsById(id.getAsString()).deepCopy();
                goods.addProperty("goods_index", lst.size() + 1);
                lst.add(goods);
            }
        }
        if (lst.size() == 0) {
            return null;
        }
        JsonObject slogan = new JsonObject();
        slogan.add("dairyTip", hotList.get("dairyTip"));
        slogan.add("dairyBgImage", hotList.get("dairyBgImage"));
        JsonObject reply = withList("lst", lst);
        reply.add("dairySlogan", slogan);
        reply.addProperty("page", Math.max(1, page(body)));
        return reply;
    }

    private JsonObject vipGoods(int page) {
        JsonObject vip = mData.getAsJsonObject("vip");
        JsonArray lst = slice(vip.getAsJsonArray("goods"), page, pageSize("vip"));
        if (lst.size() == 0) {
            return null;
        }
        JsonObject reply = withList("goodsLst", lst);
        reply.addProperty("page", page);
        reply.add("discription", vip.get("discription"));
        reply.add("img", vip.get("img"));
        return reply;
    }

    private JsonObject comments(JsonObject body) {
        JsonObject goods = goods(body);
        int page = Math.max(1, page(body));
        if (goods == null) {
            return null;
        }
        JsonArray all = goods.getAsJsonArray("comments");
        JsonArray commentLst = slice(all, page, pageSize("comment"));
        if (page > 1 && commentLst.size() == 0) {
            return null;
        }
        JsonObject lst = new JsonObject();
        lst.add("goodsUrl", goods.get("goods_payUrl"));
        lst.add("positiveRatio", goods.get("positiveRatio"));
        lst.add("platform", goods.get("goods_platform"));
        lst.addProperty("commentNum", all.size());
        lst.add("label", goods.get("label"));
        lst.add("commentLst", commentLst);
        JsonObject reply = withList("lst", lst);
        reply.addProperty("page", page);
        return reply;
    }

    private static JsonObject tapInfo(String goodsId) {
        JsonObject info = new JsonObject();
        info.addProperty("typeName", goodsId);
        JsonArray array = new JsonArray();
        array.add(info);
        return withList("info", array);
    }

    private JsonObject goods(JsonObject body) {
        return goodsById(string(body, "goodsId", "goodsid"));
    }

    private JsonObject goodsById(String goodsId) {
        for (JsonElement element : mData.getAsJsonArray("goods")) {
            if (element.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private int pageSize(String list) {
        return mData.getAsJsonObject("pageSize").get(list).getAsInt();
    }

    private static JsonArray slice(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    private static JsonObject withList(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static int page(JsonObject body) {
        return body.has("page") ? body.get("page").getAsInt() : 1;
    }

    /** The first of the keys that the body holds, as a string. */
    private static String string(JsonObject body, String... keys) {
        for (String key : keys) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                return body.get(key).getAsString();
            }
        }
        return null;
    }

    /** The request body as a JSON object; a body that is none (the app sends "empty") is {}. */
    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        try {
            JsonElement body = new JsonParser().parse(out.toString("UTF-8"));
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
