/*
 * API stand-in: cards read into workers, orders added for a day, the day's orders with their filters, changes of several orders, the export, the
 * orders to chase, one order and its edit, the day's counts per job or staff, and the suggestion
 * lists of the order forms, see ApiServer. The order states are the app's order_state choices.
 */
package zhongjie.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderRoutes {

    public static final String[] STATES = {"未处理", "已放弃", "已面试", "已入职", "未通过"};
    public static final Map<String, String> SOURCES = Map.of("3", "读卡", "4", "手动", "5", "拍照");
    public static final String[] STAT_FIELDS = {"undealnum", "giveupnum", "interviewnum", "successnum", "failnum"};

    public static void register(ApiServer api) {
        api.routes.put("/order/info.php", req -> {
            JsonObject order = order(api, req);
            if (order == null) {
                return ApiServer.fail("订单不存在");
            }
            JsonObject reply = ApiServer.ok();
            reply.add("orderInfo", order);
            JsonObject worker = api.find("worker", "idcardno", order.get("idcardno").getAsString());
            if (worker != null) {
                reply.add("workerInfo", worker);
            }
            return reply;
        });
        api.routes.put("/order/edit.php", req -> {
            JsonObject order = order(api, req);
            if (order == null) {
                return ApiServer.fail("订单不存在");
            }
            for (String field : new String[]{"job", "feedesc", "channel", "store", "agent", "recommender"}) {
                order.addProperty(field, req.get(field));
            }
            setState(order, Integer.parseInt(req.get("state")));
            JsonObject reply = ApiServer.ok();
            reply.add("orderInfo", order);
            return reply;
        });
        api.routes.put("/order/stat.php", req -> {
            String field = req.get("type").equals("staff") ? "staff" : "job";
            Map<String, JsonObject> stats = new LinkedHashMap<>();
            for (JsonObject order : api.mine("order", req)) {
                if (!order.get("day").getAsString().equals(req.get("date"))) {
                    continue;
                }
                String name = text(order, field);
                JsonObject stat = stats.computeIfAbsent(name, k -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", k);
                    row.addProperty("totalnum", 0);
                    for (String num : STAT_FIELDS) {
                        row.addProperty(num, 0);
                    }
                    return row;
                });
                String num = STAT_FIELDS[order.get("state").getAsInt()];
                stat.addProperty(num, stat.get(num).getAsInt() + 1);
                stat.addProperty("totalnum", stat.get("totalnum").getAsInt() + 1);
            }
            JsonObject reply = ApiServer.ok();
            reply.addProperty("total", stats.size());
            reply.add("statList", ApiServer.array(List.copyOf(stats.values())));
            return reply;
        });
        api.routes.put("/order/list.php", req -> {
            List<JsonObject> day = day(api, req);
            JsonObject reply = ApiServer.page(shown(day, req), req, "orderList");
            reply.add("jobList", values(day, "job"));
            reply.add("channelList", values(day, "channel"));
            reply.add("staffList", values(day, "staff"));
            return reply;
        });
        api.routes.put("/order/search_data.php", req -> {
            JsonObject reply = ApiServer.ok();
            List<JsonObject> day = day(api, req);
            reply.add("jobList", values(day, "job"));
            reply.add("channelList", values(day, "channel"));
            return reply;
        });
        api.routes.put("/order/multi_state_edit.php", req -> {
            int state = Integer.parseInt(req.get("state"));
            for (JsonObject order : selected(api, req)) {
                setState(order, state);
            }
            JsonObject reply = ApiServer.ok();
            reply.addProperty("orderids", req.get("orderids"));
            reply.addProperty("state", state);
            reply.addProperty("statestr", STATES[state]);
            return reply;
        });
        api.routes.put("/order/multi_fee_edit.php", req -> {
            for (JsonObject order : selected(api, req)) {
                order.addProperty("feedesc", req.get("feedesc"));
            }
            JsonObject reply = ApiServer.ok();
            reply.addProperty("orderids", req.get("orderids"));
            reply.addProperty("feedesc", req.get("feedesc"));
            return reply;
        });
        api.routes.put("/order/export.php", req -> {
            StringBuilder csv = new StringBuilder("姓名,身份证号,职位,费用,渠道,门店,状态\n");
            for (JsonObject order : shown(day(api, req), req)) {
                for (String field : new String[]{"name", "idcardno", "job", "feedesc", "channel", "store"}) {
                    csv.append(text(order, field)).append(',');
                }
                csv.append(text(order, "statestr")).append('\n');
            }
            JsonObject reply = ApiServer.ok();
            reply.addProperty("url", api.saveSheet(csv.toString()));
            return reply;
        });
        api.routes.put("/order/remind_list.php", req -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject order : reminds(api, req)) {
                String key = text(order, "day") + "|" + text(order, "job") + "|" + text(order, "channel");
                JsonObject group = groups.computeIfAbsent(key, k -> {
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"day", "job", "channel", "remindtime"}) {
                        row.addProperty(field, text(order, field));
                    }
                    row.addProperty("count", 0);
                    return row;
                });
                group.addProperty("count", group.get("count").getAsInt() + 1);
            }
            JsonObject reply = ApiServer.ok();
            reply.addProperty("total", groups.size());
            reply.add("remindList", ApiServer.array(List.copyOf(groups.values())));
            return reply;
        });
        api.routes.put("/order/remind_order_list.php", req -> {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : reminds(api, req)) {
                if (text(order, "day").equals(req.get("day")) && text(order, "job").equals(req.get("job"))
                        && text(order, "channel").equals(req.get("channel"))) {
                    orders.add(order);
                }
            }
            return ApiServer.page(orders, req, "orderList");
        });
        api.routes.put("/order/remind_submit.php", req -> {
            for (JsonObject order : selected(api, req)) {
                order.addProperty("reminded", true);
            }
            return ApiServer.ok();
        });
        api.routes.put("/worker/idcard_upload.php", req -> {
            String idcardno = req.get("idcardno").toUpperCase();
            if (idcardno.isEmpty()) {
                return ApiServer.fail("请输入身份证号");
            }
            JsonObject worker = null;
            for (JsonObject row : api.mine("worker", req)) {
                if (row.get("idcardno").getAsString().equalsIgnoreCase(idcardno)) {
                    worker = row;
                }
            }
            if (worker == null) {
                worker = new JsonObject();
                worker.addProperty("idcardno", idcardno);
                worker.addProperty("zhongjieid", req.user.get("zhongjieid").getAsString());
                worker.addProperty("mobile", "");
                worker.addProperty("photoid", 0);
                worker.addProperty("photourl", "");
                worker.add("idcardInfo", new JsonObject());
                api.table("worker").add(worker);
            }
            worker.addProperty("name", req.get("name"));
            if (!req.get("mobile").isEmpty()) {
                worker.addProperty("mobile", req.get("mobile"));
            }
            JsonObject card = worker.getAsJsonObject("idcardInfo");
            for (String field : new String[]{"name", "gender", "nation", "birthday", "address", "issuingorgan", "validtime"}) {
                if (req.params.containsKey(field)) {
                    card.addProperty(field, req.get(field));
                }
            }
            if (req.file != null && req.file.length > 0) {
                worker.addProperty("photourl", api.savePhoto(req.file));
                worker.addProperty("photoid", api.photos.size());
            }
            JsonObject reply = ApiServer.ok();
            reply.addProperty("idcardno", idcardno);
            reply.addProperty("mobile", worker.get("mobile").getAsString());
            boolean mine = WorkerRoutes.myRecord(api, req, idcardno) != null;
            reply.addProperty("isBlacklist", mine);
            int others = WorkerRoutes.records(api, idcardno).size() - (mine ? 1 : 0);
            reply.addProperty("blacklistTip", others > 0 ? "该工人在其他公司的黑名单中" : "");
            return reply;
        });
        api.routes.put("/order/add.php", req -> {
            JsonArray cards = JsonParser.parseString(req.get("idcards")).getAsJsonArray();
            String date = req.get("date");
            List<String> added = new ArrayList<>();
            for (JsonElement element : cards) {
                String idcardno = element.getAsJsonObject().get("idcardno").getAsString();
                for (JsonObject order : api.mine("order", req)) {
                    if (text(order, "day").equals(date) && text(order, "idcardno").equalsIgnoreCase(idcardno)) {
                        added.add(text(order, "name"));
                    }
                }
            }
            if (!added.isEmpty() && !req.get("force").equals("1")) {
                JsonObject reply = ApiServer.fail(String.join("、", added));
                reply.addProperty("reason", "has added");
                return reply;
            }
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            for (JsonElement element : cards) {
                JsonObject card = element.getAsJsonObject();
                JsonObject order = new JsonObject();
                order.addProperty("orderid", String.valueOf(api.nextId("order", "orderid")));
                order.addProperty("zhongjieid", req.user.get("zhongjieid").getAsString());
                order.addProperty("idcardno", card.get("idcardno").getAsString().toUpperCase());
                order.addProperty("name", card.get("name").getAsString());
                order.addProperty("mobile", card.has("mobile") ? card.get("mobile").getAsString() : "");
                order.addProperty("day", date);
                for (String field : new String[]{"job", "feedesc", "channel", "store", "agent"}) {
                    order.addProperty(field, req.get(field));
                }
                order.addProperty("recommender", "");
                order.addProperty("staffid", req.user.get("staffid").getAsString());
                order.addProperty("staff", req.user.get("username").getAsString());
                order.addProperty("src", Integer.parseInt(card.get("src").getAsString()));
                order.addProperty("srcstr", SOURCES.getOrDefault(card.get("src").getAsString(), ""));
                order.addProperty("ctime", now);
                order.addProperty("remindtime", date + " 00:00:00");
                setState(order, 0);
                api.table("order").add(order);
            }
            JsonObject reply = ApiServer.ok();
            reply.addProperty("date", date);
            return reply;
        });
        suggest(api, "/job/suggest.php", "job", "job");
        suggest(api, "/channel/suggest.php", "channel", "channel");
        suggest(api, "/store/suggest.php", "store", "store");
        suggest(api, "/agent/suggest.php", "agent", "agent");
        suggest(api, "/fee/suggest.php", null, "feedesc");
    }

    public static JsonObject order(ApiServer api, ApiServer.Req req) {
        for (JsonObject order : api.mine("order", req)) {
            if (order.get("orderid").getAsString().equals(req.get("orderid"))) {
                return order;
            }
        }
        return null;
    }

    /** The company's orders of the day asked for. */
    public static List<JsonObject> day(ApiServer api, ApiServer.Req req) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : api.mine("order", req)) {
            if (text(order, "day").equals(req.get("date"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The day's orders that the list's filters and keyword keep. */
    public static List<JsonObject> shown(List<JsonObject> day, ApiServer.Req req) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject order : day) {
            if (matches(order, "staffid", req.get("cstaffid")) && matches(order, "job", req.get("job"))
                    && matches(order, "channel", req.get("channel")) && matches(order, "staff", req.get("staff"))
                    && (req.get("unsetjob").isEmpty() || text(order, "job").isEmpty())
                    && (req.get("unsetchannel").isEmpty() || text(order, "channel").isEmpty())
                    && ApiServer.found(order, req.get("keyword"))) {
                shown.add(order);
            }
        }
        return shown;
    }

    /** The orders whose ids are in the comma list "orderids". */
    public static List<JsonObject> selected(ApiServer api, ApiServer.Req req) {
        List<String> ids = Arrays.asList(req.get("orderids").split(","));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : api.mine("order", req)) {
            if (ids.contains(text(order, "orderid"))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** The orders still to chase: a remind time that has come, and not marked as reminded. */
    public static List<JsonObject> reminds(ApiServer api, ApiServer.Req req) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : api.mine("order", req)) {
            String time = text(order, "remindtime");
            if (!time.isEmpty() && time.compareTo(now) <= 0 && !(order.has("reminded") && order.get("reminded").getAsBoolean())) {
                orders.add(order);
            }
        }
        return orders;
    }

    public static boolean matches(JsonObject order, String field, String value) {
        return value.isEmpty() || text(order, field).equals(value);
    }

    /** The distinct non-empty values of a field. */
    public static JsonArray values(List<JsonObject> orders, String field) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonObject order : orders) {
            if (!text(order, field).isEmpty()) {
                values.add(text(order, field));
            }
        }
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    public static void setState(JsonObject order, int state) {
        order.addProperty("state", state);
        order.addProperty("statestr", STATES[state]);
    }

    public static String text(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsString() : "";
    }

    /**
     * Names for a form field: the company's records of that kind (the day's jobs for "job") and
     * the values its orders used. Without a keyword they come grouped; with one, as a flat list of
     * the names that hold it. Fees (no table) come grouped always, the used ones that hold it.
     */
    public static void suggest(ApiServer api, String path, String table, String orderField) {
        api.routes.put(path, req -> {
            Set<String> records = new LinkedHashSet<>();
            if (table != null) {
                for (JsonObject row : api.mine(table, req)) {
                    if (!table.equals("job") || text(row, "day").equals(req.get("date"))) {
                        records.add(text(row, "name"));
                    }
                }
            }
            Set<String> used = new LinkedHashSet<>();
            for (JsonObject order : api.mine("order", req)) {
                if (!text(order, orderField).isEmpty()) {
                    used.add(text(order, orderField));
                }
            }
            String keyword = req.get("keyword");
            if (table == null) {
                used.removeIf(name -> !name.contains(keyword));
            } else if (!keyword.isEmpty()) {
                Set<String> all = new LinkedHashSet<>(records);
                all.addAll(used);
                all.removeIf(name -> !name.contains(keyword));
                JsonObject reply = ApiServer.ok();
                reply.add("list", names(all));
                return reply;
            }
            JsonArray result = new JsonArray();
            result.add(group("全部", records));
            result.add(group("最近使用", used));
            JsonObject reply = ApiServer.ok();
            reply.add("result", result);
            return reply;
        });
    }

    public static JsonObject group(String title, Set<String> names) {
        JsonObject group = new JsonObject();
        group.addProperty("title", title);
        group.add("list", names(names));
        return group;
    }

    public static JsonArray names(Set<String> names) {
        JsonArray list = new JsonArray();
        for (String name : names) {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            list.add(item);
        }
        return list;
    }
}
