/*
 * API stand-in: the account paths (login), see ApiServer.
 */
package zhongjie.stub;

import com.google.gson.JsonObject;

public class AccountRoutes {

    public static void register(ApiServer api) {
        api.open.addAll(java.util.List.of("/login/login.php", "/login/reg_code.php", "/login/reg.php",
                "/login/reset_code.php", "/login/reset.php"));
        api.routes.put("/login/login.php", req -> login(api, req));
        api.routes.put("/login/reg_code.php", req -> sendCode(api, req, "reg"));
        api.routes.put("/login/reset_code.php", req -> sendCode(api, req, "reset"));
        api.routes.put("/login/reg.php", req -> {
            String mobile = req.get("mobile");
            if (req.get("name").trim().isEmpty() || req.get("passwd").isEmpty()) {
                return ApiServer.fail("请填写姓名和密码");
            }
            if (api.find("staff", "mobile", mobile) != null) {
                return ApiServer.fail("该手机号已注册");
            }
            if (!useCode(api, "reg", mobile, req.get("code"))) {
                return ApiServer.fail("验证码错误或已失效");
            }
            JsonObject staff = new JsonObject();
            staff.addProperty("staffid", String.valueOf(api.nextId("staff", "staffid")));
            staff.addProperty("mobile", mobile);
            staff.addProperty("passwd", req.get("passwd"));
            staff.addProperty("username", req.get("name").trim());
            staff.addProperty("photourl", "");
            staff.addProperty("zhongjieid", 0);
            staff.addProperty("state", -1);
            api.table("staff").add(staff);
            return ApiServer.ok();
        });
        api.routes.put("/login/reset.php", req -> {
            JsonObject staff = api.find("staff", "mobile", req.get("mobile"));
            if (staff == null || req.get("passwd").isEmpty() || !useCode(api, "reset", req.get("mobile"), req.get("code"))) {
                return ApiServer.fail(req.get("passwd").isEmpty() ? "请输入新密码" : "验证码错误或已失效");
            }
            return newPassword(api, staff, req.get("passwd"));
        });
        api.routes.put("/my/pass_edit.php", req -> {
            if (!req.user.get("passwd").getAsString().equals(req.get("oldpass"))) {
                return ApiServer.fail("原密码错误");
            }
            return req.get("newpass").isEmpty() ? ApiServer.fail("请输入新密码") : newPassword(api, req.user, req.get("newpass"));
        });
        api.routes.put("/my/info.php", req -> {
            JsonObject reply = ApiServer.ok();
            reply.add("staffInfo", staffInfo(req.user));
            addCompany(api, req.user, reply);
            return reply;
        });
        api.routes.put("/my/edit.php", req -> {
            String name = req.get("name").trim();
            if (name.isEmpty()) {
                return ApiServer.fail("请输入姓名");
            }
            req.user.addProperty("username", name);
            JsonObject reply = ApiServer.ok();
            reply.addProperty("username", name);
            return reply;
        });
        api.routes.put("/my/icon_edit.php", req -> {
            if (req.file == null || req.file.length == 0) {
                return ApiServer.fail("请上传头像");
            }
            req.user.addProperty("photourl", api.savePhoto(req.file));
            JsonObject reply = ApiServer.ok();
            reply.addProperty("photourl", req.user.get("photourl").getAsString());
            return reply;
        });
    }

    /**
     * "Sends" an SMS code: a new one replaces the last, and is good for 10 minutes. It is written
     * to the log and kept in sentCodes, where a test or a person reads it.
     */
    public static JsonObject sendCode(ApiServer api, ApiServer.Req req, String purpose) {
        String mobile = req.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return ApiServer.fail("请输入正确的手机号");
        }
        boolean registered = api.find("staff", "mobile", mobile) != null;
        if (registered != purpose.equals("reset")) {
            return ApiServer.fail(registered ? "该手机号已注册" : "该手机号未注册");
        }
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        api.sentCodes.put(purpose + ":" + mobile, code + ":" + System.currentTimeMillis());
        System.out.println("SMS code (" + purpose + ") for " + mobile + ": " + code);
        JsonObject reply = ApiServer.ok();
        reply.addProperty("seconds", 60);
        return reply;
    }

    /** Whether the code is the last one sent for this purpose and still good; it is used up. */
    public static boolean useCode(ApiServer api, String purpose, String mobile, String code) {
        String sent = api.sentCodes.get(purpose + ":" + mobile);
        if (sent == null || !sent.startsWith(code + ":")
                || System.currentTimeMillis() - Long.parseLong(sent.substring(sent.indexOf(':') + 1)) > 600_000) {
            return false;
        }
        api.sentCodes.remove(purpose + ":" + mobile);
        return true;
    }

    /** Sets the password and ends the account's sessions. */
    public static JsonObject newPassword(ApiServer api, JsonObject staff, String passwd) {
        staff.addProperty("passwd", passwd);
        api.tokens.values().removeIf(staffid -> staffid.equals(staff.get("staffid").getAsString()));
        return ApiServer.ok();
    }

    /** The company block, empty with no company, and, for its owner, the applications waiting. */
    public static void addCompany(ApiServer api, JsonObject staff, JsonObject reply) {
        JsonObject zhongjie = CompanyRoutes.company(api, staff);
        int applying = 0;
        reply.add("zhongjieInfo", zhongjieInfo(api, zhongjie == null ? new JsonObject() : zhongjie));
        if (zhongjie != null && zhongjie.get("staffid").getAsString().equals(staff.get("staffid").getAsString())) {
            applying = CompanyRoutes.members(api, zhongjie, 0).size();
        }
        reply.addProperty("applyStaffNum", applying);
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
        addCompany(api, staff, reply);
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
        info.addProperty("state", zhongjie.has("state") ? zhongjie.get("state").getAsInt() : 0);
        info.addProperty("maxnum", zhongjie.has("maxnum") ? zhongjie.get("maxnum").getAsInt() : 0);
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
