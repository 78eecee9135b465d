/*
 * API stand-in: workers, their orders, photos and mobiles, the blacklist, and the search over the
 * company's records, see ApiServer. A company blacklists a person once; the blacklist screen
 * shows every company's records by person.
 */
package zhongjie.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WorkerRoutes {

    public static void register(ApiServer api) {
        api.routes.put("/worker/list.php", req -> ApiServer.page(api.mine("worker", req), req, "workerList"));
        api.routes.put("/worker/info.php", req -> info(api, req));
        api.routes.put("/worker/order_list.php", req -> {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : api.mine("order", req)) {
                if (order.get("idcardno").getAsString().equals(req.get("idcardno"))) {
                    orders.add(order);
                }
            }
            return ApiServer.page(orders, req, "orderList");
        });
        api.routes.put("/worker/mobile_edit.php", req -> {
            JsonObject worker = worker(api, req);
            String mobile = req.get("mobile");
            if (worker == null) {
                return ApiServer.fail("工人不存在");
            }
            if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
                return ApiServer.fail("手机号格式不正确");
            }
            worker.addProperty("mobile", mobile);
            JsonObject reply = ApiServer.ok();
            reply.addProperty("idcardno", req.get("idcardno"));
            reply.addProperty("mobile", mobile);
            return reply;
        });
        api.routes.put("/worker/photo_edit.php", req -> {
            JsonObject worker = worker(api, req);
            if (worker == null || req.file == null || req.file.length == 0) {
                return ApiServer.fail(worker == null ? "工人不存在" : "请上传照片");
            }
            String url = api.savePhoto(req.file);
            worker.addProperty("photoid", api.photos.size());
            worker.addProperty("photourl", url);
            JsonObject reply = ApiServer.ok();
            reply.addProperty("photoid", api.photos.size());
            reply.addProperty("photourl", url);
            return reply;
        });
        api.routes.put("/worker/suggest2.php", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject worker : api.mine("worker", req)) {
                String value = worker.has(req.get("column")) ? worker.get(req.get("column")).getAsString() : "";
                if (!req.get("keyword").isEmpty() && value.contains(req.get("keyword")) && found.size() < 10) {
                    found.add(worker);
                }
            }
            JsonObject reply = ApiServer.ok();
            reply.add("workerList", found);
            return reply;
        });
        api.routes.put("/worker/black_set.php", req -> {
            JsonObject worker = worker(api, req);
            if (worker == null) {
                return ApiServer.fail("工人不存在");
            }
            if (myRecord(api, req, req.get("idcardno")) != null) {
                return ApiServer.fail("该工人已在黑名单中");
            }
            addRecord(api, req, req.get("idcardno"), worker.get("name").getAsString(), req.get("reason"));
            JsonObject reply = ApiServer.ok();
            reply.addProperty("idcardno", req.get("idcardno"));
            reply.addProperty("blacklistReason", req.get("reason"));
            return reply;
        });
        api.routes.put("/worker/black_cancel.php", req -> {
            JsonObject record = myRecord(api, req, req.get("idcardno"));
            if (record == null) {
                return ApiServer.fail("该工人不在黑名单中");
            }
            api.table("blacklist").remove(record);
            JsonObject reply = ApiServer.ok();
            reply.addProperty("idcardno", req.get("idcardno"));
            reply.addProperty("blacklistTip", records(api, req.get("idcardno")).isEmpty() ? "" : "该工人仍在其他公司的黑名单中");
            return reply;
        });
        api.routes.put("/worker/black_infos.php", req -> {
            JsonObject reply = ApiServer.ok();
            reply.add("blackList", ApiServer.array(records(api, req.get("idcardno"))));
            return reply;
        });
        api.routes.put("/worker/black_list.php", req -> blackList(api, req));
        api.routes.put("/worker/black_add.php", req -> {
            String idcardno = req.get("idcardno").toUpperCase();
            if (req.get("name").isEmpty() || req.get("reason").isEmpty() || !idcardno.matches("\\d{17}[\\dX]")) {
                return ApiServer.fail("请填写姓名、正确的身份证号和拉黑原因");
            }
            if (myRecord(api, req, idcardno) != null) {
                return ApiServer.fail("该工人已在黑名单中");
            }
            addRecord(api, req, idcardno, req.get("name"), req.get("reason"));
            return ApiServer.ok();
        });
        api.routes.put("/search/search.php", req -> search(api, req));
    }

    public static JsonObject worker(ApiServer api, ApiServer.Req req) {
        for (JsonObject worker : api.mine("worker", req)) {
            if (worker.get("idcardno").getAsString().equals(req.get("idcardno"))) {
                return worker;
            }
        }
        return null;
    }

    public static JsonObject info(ApiServer api, ApiServer.Req req) {
        JsonObject worker = worker(api, req);
        if (worker == null) {
            return ApiServer.fail("工人不存在");
        }
        JsonObject record = myRecord(api, req, req.get("idcardno"));
        JsonObject reply = ApiServer.ok();
        reply.add("workerInfo", worker);
        reply.addProperty("isBlacklist", record != null);
        reply.addProperty("blacklistReason", record == null ? "" : record.get("reason").getAsString());
        return reply;
    }

    /** Every company's blacklist records of a person. */
    public static List<JsonObject> records(ApiServer api, String idcardno) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : api.table("blacklist")) {
            if (record.get("idcardno").getAsString().equalsIgnoreCase(idcardno)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The caller's company's record of a person, or null. */
    public static JsonObject myRecord(ApiServer api, ApiServer.Req req, String idcardno) {
        for (JsonObject record : records(api, idcardno)) {
            if (record.get("zhongjieid").getAsString().equals(req.user.get("zhongjieid").getAsString())) {
                return record;
            }
        }
        return null;
    }

    public static void addRecord(ApiServer api, ApiServer.Req req, String idcardno, String name, String reason) {
        JsonObject zhongjie = api.find("zhongjie", "zhongjieid", req.user.get("zhongjieid").getAsString());
        JsonObject record = new JsonObject();
        record.addProperty("idcardno", idcardno);
        record.addProperty("name", name);
        record.addProperty("reason", reason);
        record.addProperty("zhongjieid", req.user.get("zhongjieid").getAsString());
        record.addProperty("company", zhongjie == null ? "" : zhongjie.get("name").getAsString());
        record.addProperty("ctime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        api.table("blacklist").add(record);
    }

    /** One row a person (the latest record), with the number of records; by ID number when one is given. */
    public static JsonObject blackList(ApiServer api, ApiServer.Req req) {
        Map<String, JsonObject> people = new LinkedHashMap<>();
        for (JsonObject record : api.table("blacklist")) {
            String idcardno = record.get("idcardno").getAsString();
            if (!req.get("idcardno").isEmpty() && !idcardno.equalsIgnoreCase(req.get("idcardno"))) {
                continue;
            }
            JsonObject row = record.deepCopy();
            row.addProperty("realidcardno", idcardno);
            row.addProperty("idcardno", idcardno.substring(0, 6) + "********" + idcardno.substring(14));
            row.addProperty("num", records(api, idcardno).size());
            people.put(idcardno, row);
        }
        ApiServer.Req page = new ApiServer.Req();
        page.params.putAll(req.params);
        page.params.remove("keyword");
        return ApiServer.page(new ArrayList<>(people.values()), page, "blackList");
    }

    /** The company's workers, stores and channels whose text holds the keyword, grouped by type. */
    public static JsonObject search(ApiServer api, ApiServer.Req req) {
        JsonArray types = new JsonArray();
        group(types, 1, "工人", api.mine("worker", req), "idcardno", "idcardno", req.get("keyword"));
        group(types, 2, "门店", api.mine("store", req), "storeid", "address", req.get("keyword"));
        group(types, 3, "渠道", api.mine("channel", req), "channelid", "contact", req.get("keyword"));
        JsonObject reply = ApiServer.ok();
        reply.add("searchResultTypeList", types);
        return reply;
    }

    public static void group(JsonArray types, int type, String typestr, List<JsonObject> rows, String id, String tip, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            boolean match = false;
            for (String field : new String[]{"name", "idcardno", "mobile", "address", "contact"}) {
                match |= row.has(field) && row.get(field).getAsString().contains(keyword);
            }
            if (match) {
                JsonObject result = new JsonObject();
                result.addProperty("id", row.get(id).getAsString());
                result.addProperty("type", type);
                result.addProperty("typestr", typestr);
                result.addProperty("name", row.get("name").getAsString());
                result.addProperty("tip", row.has(tip) ? row.get(tip).getAsString() : "");
                list.add(result);
            }
        }
        if (list.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("type", type);
            group.addProperty("typestr", typestr);
            group.add("list", list);
            types.add(group);
        }
    }
}
