/*
 * API stand-in: the agency company and its staff, see ApiServer. A new company waits in state 0
 * until the platform approves it (a test's own call); no VIP date is granted here.
 */
package zhongjie.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class CompanyRoutes {

    public static void register(ApiServer api) {
        api.routes.put("/zhongjie/add.php", req -> add(api, req));
        api.routes.put("/zhongjie/staff_add.php", req -> {
            JsonObject company = api.find("zhongjie", "invitecode", req.get("invitecode").trim().toUpperCase());
            if (zhongjieid(req.user) != 0) {
                return ApiServer.fail("你已加入公司");
            }
            if (company == null || company.get("state").getAsInt() != 1) {
                return ApiServer.fail("邀请码无效");
            }
            if (members(api, company, 1).size() >= company.get("maxnum").getAsInt()) {
                return ApiServer.fail("公司成员已满");
            }
            req.user.addProperty("zhongjieid", company.get("zhongjieid").getAsInt());
            req.user.addProperty("state", 0);
            return withCompany(api, company);
        });
        api.routes.put("/zhongjie/edit.php", req -> {
            JsonObject company = owned(api, req);
            if (company == null || req.get("name").trim().isEmpty()) {
                return ApiServer.fail(company == null ? "只有创建人可以修改" : "请输入公司名称");
            }
            company.addProperty("name", req.get("name").trim());
            return withCompany(api, company);
        });
        api.routes.put("/zhongjie/info.php", req -> {
            JsonObject company = company(api, req.user);
            return company == null ? ApiServer.fail("你还没有加入公司") : withCompany(api, company);
        });
        api.routes.put("/zhongjie/invitecode.php", req -> {
            JsonObject company = company(api, req.user);
            if (company == null || company.get("state").getAsInt() != 1 || req.user.get("state").getAsInt() != 1) {
                return ApiServer.fail("公司通过审核后才能邀请同事");
            }
            JsonObject reply = ApiServer.ok();
            reply.addProperty("invitecode", company.get("invitecode").getAsString());
            return reply;
        });
        api.routes.put("/zhongjie/quit.php", req -> {
            JsonObject company = company(api, req.user);
            if (company == null) {
                return ApiServer.fail("你还没有加入公司");
            }
            if (company == owned(api, req)) {
                for (JsonObject staff : members(api, company, 0, 1)) {
                    leave(staff);
                }
                api.table("zhongjie").remove(company);
            } else {
                leave(req.user);
            }
            return ApiServer.ok();
        });
        api.routes.put("/zhongjie/staff_list.php", req -> {
            JsonObject company = company(api, req.user);
            if (company == null || req.user.get("state").getAsInt() != 1) {
                return ApiServer.fail("你还不是公司成员");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject staff : members(api, company, 0, 1)) {
                JsonObject row = AccountRoutes.staffInfo(staff);
                row.addProperty("username", staff.get("username").getAsString());
                row.addProperty("creator", staff.get("staffid").getAsString().equals(company.get("staffid").getAsString()));
                rows.add(row);
            }
            return ApiServer.page(rows, req, "staffList");
        });
        api.routes.put("/zhongjie/staff_agree.php", req -> {
            JsonObject company = owned(api, req);
            JsonObject staff = member(api, company, req.get("staffid"), 0);
            if (staff == null) {
                return ApiServer.fail("没有这个申请");
            }
            if (members(api, company, 1).size() >= company.get("maxnum").getAsInt()) {
                return ApiServer.fail("公司成员已满");
            }
            staff.addProperty("state", 1);
            return ApiServer.ok();
        });
        api.routes.put("/zhongjie/staff_refuse.php", req -> removed(member(api, owned(api, req), req.get("staffid"), 0)));
        api.routes.put("/zhongjie/staff_del.php", req -> {
            if (req.get("staffid").isEmpty()) {
                return removed(req.user.get("state").getAsInt() == 0 ? req.user : null);
            }
            return removed(member(api, owned(api, req), req.get("staffid"), 1));
        });
        api.routes.put("/zhongjie/staff_multi_del.php", req -> {
            JsonObject company = owned(api, req);
            List<JsonObject> staff = new ArrayList<>();
            for (String staffid : req.get("staffids").split(",")) {
                staff.add(member(api, company, staffid, 1));
            }
            if (staff.isEmpty() || staff.contains(null)) {
                return ApiServer.fail("没有这些成员");
            }
            staff.forEach(CompanyRoutes::leave);
            return ApiServer.ok();
        });
    }

    public static JsonObject add(ApiServer api, ApiServer.Req req) {
        String name = req.get("name").trim();
        if (name.isEmpty()) {
            return ApiServer.fail("请输入公司名称");
        }
        JsonObject company;
        if (!req.get("zhongjieid").isEmpty()) {
            company = owned(api, req);
            if (company == null || company.get("state").getAsInt() != 2 || req.file == null) {
                return ApiServer.fail("只能重新提交待重新提交的公司，并附营业执照");
            }
        } else {
            if (zhongjieid(req.user) != 0) {
                return ApiServer.fail("你已加入公司");
            }
            company = new JsonObject();
            company.addProperty("zhongjieid", String.valueOf(api.nextId("zhongjie", "zhongjieid")));
            company.addProperty("vipdate", "");
            company.addProperty("maxnum", 10);
            company.addProperty("logophotourl", "");
            company.addProperty("staffid", req.user.get("staffid").getAsString());
            company.addProperty("invitecode", "ZJ" + (100000 + new Random().nextInt(900000)));
            api.table("zhongjie").add(company);
            req.user.addProperty("zhongjieid", company.get("zhongjieid").getAsInt());
            req.user.addProperty("state", 1);
        }
        if (req.file != null) {
            company.addProperty("certurl", api.savePhoto(req.file));
        }
        company.addProperty("name", name);
        company.addProperty("state", 0);
        return withCompany(api, company);
    }

    public static int zhongjieid(JsonObject staff) {
        return staff.get("zhongjieid").getAsInt();
    }

    public static JsonObject company(ApiServer api, JsonObject staff) {
        return zhongjieid(staff) == 0 ? null : api.find("zhongjie", "zhongjieid", String.valueOf(zhongjieid(staff)));
    }

    /** The caller's company when the caller created it, else null. */
    public static JsonObject owned(ApiServer api, ApiServer.Req req) {
        JsonObject company = company(api, req.user);
        return company != null && company.get("staffid").getAsString().equals(req.user.get("staffid").getAsString()) ? company : null;
    }

    /** The company's staff in these states (0 applying, 1 member). */
    public static List<JsonObject> members(ApiServer api, JsonObject company, Integer... states) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject staff : api.table("staff")) {
            if (String.valueOf(zhongjieid(staff)).equals(company.get("zhongjieid").getAsString())
                    && Arrays.asList(states).contains(staff.get("state").getAsInt())) {
                found.add(staff);
            }
        }
        return found;
    }

    /** One of the owned company's staff in this state, not its creator, or null. */
    public static JsonObject member(ApiServer api, JsonObject company, String staffid, int state) {
        if (company == null || staffid.equals(company.get("staffid").getAsString())) {
            return null;
        }
        for (JsonObject staff : members(api, company, state)) {
            if (staff.get("staffid").getAsString().equals(staffid)) {
                return staff;
            }
        }
        return null;
    }

    public static void leave(JsonObject staff) {
        staff.addProperty("zhongjieid", 0);
        staff.addProperty("state", -1);
    }

    public static JsonObject removed(JsonObject staff) {
        if (staff == null) {
            return ApiServer.fail("没有这个成员");
        }
        leave(staff);
        return ApiServer.ok();
    }

    public static JsonObject withCompany(ApiServer api, JsonObject company) {
        JsonObject reply = ApiServer.ok();
        reply.add("zhongjieInfo", AccountRoutes.zhongjieInfo(api, company));
        return reply;
    }

}
