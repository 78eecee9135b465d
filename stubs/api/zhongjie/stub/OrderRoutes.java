/*
 * API stand-in: one order, its edit, the day's counts per job or staff, and the suggestion lists
 * of the order forms, see ApiServer. The order states are the app's order_state choices.
 */
package zhongjie.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderRoutes {

    public static final String[] STATES = {"未处理", "已放弃", "已面试", "已入职", "未通过"};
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
     * the names that hold it.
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
            if (!keyword.isEmpty()) {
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
