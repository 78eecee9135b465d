/*
 * API stand-in: the company's own records, stores, channels and agents (list, info, edit: new
 * without an id, update with it, del), see ApiServer.
 */
package zhongjie.stub;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class RecordRoutes {

    public static void register(ApiServer api) {
        records(api, "store", new String[]{"name", "address"});
        records(api, "channel", new String[]{"name", "contact", "mobile"});
        api.routes.put("/agent/list.php", req -> ApiServer.page(api.mine("agent", req), req, "agentList"));
    }

    /** /TABLE/list.php, info.php, edit.php and del.php over the rows of TABLE. */
    public static void records(ApiServer api, String table, String[] fields) {
        String id = table + "id";
        api.routes.put("/" + table + "/list.php", req -> ApiServer.page(api.mine(table, req), req, table + "List"));
        api.routes.put("/" + table + "/info.php", req -> {
            JsonObject row = find(api, table, req);
            return row == null ? ApiServer.fail("记录不存在") : withInfo(table, row);
        });
        api.routes.put("/" + table + "/edit.php", req -> {
            if (req.get("name").trim().isEmpty()) {
                return ApiServer.fail("请输入名称");
            }
            JsonObject row;
            if (req.get(id).isEmpty()) {
                row = new JsonObject();
                row.addProperty(id, String.valueOf(api.nextId(table, id)));
                row.addProperty("zhongjieid", req.user.get("zhongjieid").getAsString());
                row.addProperty("ctime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                api.table(table).add(0, row);
            } else if ((row = find(api, table, req)) == null) {
                return ApiServer.fail("记录不存在");
            }
            for (String field : fields) {
                row.addProperty(field, req.get(field).trim());
            }
            return withInfo(table, row);
        });
        api.routes.put("/" + table + "/del.php", req -> {
            JsonObject row = find(api, table, req);
            if (row == null) {
                return ApiServer.fail("记录不存在");
            }
            api.table(table).remove(row);
            JsonObject reply = ApiServer.ok();
            reply.addProperty(id, row.get(id).getAsString());
            return reply;
        });
    }

    /** The caller's row whose id the request names, or null. */
    public static JsonObject find(ApiServer api, String table, ApiServer.Req req) {
        for (JsonObject row : api.mine(table, req)) {
            if (row.get(table + "id").getAsString().equals(req.get(table + "id"))) {
                return row;
            }
        }
        return null;
    }

    public static JsonObject withInfo(String table, JsonObject row) {
        JsonObject reply = ApiServer.ok();
        reply.add(table + "Info", row);
        return reply;
    }
}
