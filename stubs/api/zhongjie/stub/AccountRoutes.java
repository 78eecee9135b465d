/*
 * API stand-in: the account paths (login), see ApiServer.
 */
package zhongjie.stub;

import com.google.gson.JsonObject;

public class AccountRoutes {

    public static void register(ApiServer api) {
        api.open.add("/login/login.php");
        api.routes.put("/login/login.php", req -> login(api, req));
    }

    public static JsonObject login(ApiServer api, ApiServer.Req req) {
        JsonObject staff = api.find("staff", "mobile", req.get("mobile"));
        if (staff == null || !staff.get("passwd").getAsString().equals(req.get("passwd"))) {
            return ApiServer.fail("手机号或密码错误");
        }
        JsonObject reply = ApiServer.ok();
        JsonObject staffInfo = staffInfo(staff);
        staffInfo.addProperty("apptoken", api.newToken(staff.get("staffid").getAsString()));
        reply.add("staffInfo", staffInfo);
        JsonObject zhongjie = api.find("zhongjie", "zhongjieid", staffInfo.get("zhongjieid").getAsString());
        if (zhongjie != null) {
            reply.add("zhongjieInfo", zhongjieInfo(api, zhongjie));
        }
        reply.addProperty("applyStaffNum", 0);
        return reply;
    }

    /** The staff block of a reply: the account without its password. */
    public static JsonObject staffInfo(JsonObject staff) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"staffid", "username", "mobile", "photourl"}) {
            info.addProperty(field, staff.has(field) ? staff.get(field).getAsString() : "");
        }
        info.addProperty("zhongjieid", staff.has("zhongjieid") ? staff.get("zhongjieid").getAsInt() : 0);
        info.addProperty("state", staff.has("state") ? staff.get("state").getAsInt() : -1);
        return info;
    }

    /** The company block of a reply; staffnum counts its approved members. */
    public static JsonObject zhongjieInfo(ApiServer api, JsonObject zhongjie) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"zhongjieid", "name", "vipdate", "logophotourl", "staffid"}) {
            info.addProperty(field, zhongjie.has(field) ? zhongjie.get(field).getAsString() : "");
        }
        info.addProperty("state", zhongjie.get("state").getAsInt());
        info.addProperty("maxnum", zhongjie.get("maxnum").getAsInt());
        int staffnum = 0;
        for (JsonObject staff : api.table("staff")) {
            if (staff.get("zhongjieid").getAsString().equals(info.get("zhongjieid").getAsString()) && staff.get("state").getAsInt() == 1) {
                staffnum++;
            }
        }
        info.addProperty("staffnum", staffnum);
        return info;
    }
}
