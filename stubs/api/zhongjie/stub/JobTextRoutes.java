/*
 * API stand-in: a job's text, see ApiServer: the detail, edits, new jobs, the parser that takes a
 * job's name from its text, and the company's text settings (head, tail, rules) that the detail
 * shows the job's own text under.
 */
package zhongjie.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class JobTextRoutes {

    /** The rules: group, key, title, info. */
    public static final String[][] RULES = {
            {"markSetting", "mark_fee", "标记薪资", "高亮显示金额"},
            {"modifySetting", "modify_phone", "隐藏电话", "把手机号换成****"},
            {"removeSetting", "remove_blank", "删除空行", "去掉多余的空行"}};

    public static void register(ApiServer api) {
        api.routes.put("/job/info.php", req -> {
            JsonObject job = JobRoutes.myJob(api, req);
            if (job == null) {
                return ApiServer.fail("职位不存在");
            }
            JsonObject reply = withJob(shown(api, req, job));
            JsonObject posting = job.has("laowujobid") ? api.find("laowujob", "jobid", job.get("laowujobid").getAsString()) : null;
            if (posting != null) {
                reply.add("laowuJobInfo", posting);
            }
            return reply;
        });
        api.routes.put("/job/forminfo_edit.php", req -> {
            JsonObject job = JobRoutes.myJob(api, req);
            if (job == null) {
                return ApiServer.fail("职位不存在");
            }
            String text = req.get("forminfo");
            JsonObject setting = setting(api, req);
            String head = setting.get("head").getAsString();
            String tail = setting.get("tail").getAsString();
            if (!head.isEmpty() && text.startsWith(head + "\n")) {
                text = text.substring(head.length() + 1);
            }
            if (!tail.isEmpty() && text.endsWith("\n" + tail)) {
                text = text.substring(0, text.length() - tail.length() - 1);
            }
            job.addProperty("forminfo", text);
            return withJob(shown(api, req, job));
        });
        api.routes.put("/job/forminfo.php", req -> {
            JsonObject job = JobRoutes.myJob(api, req);
            if (job == null) {
                return ApiServer.fail("职位不存在");
            }
            job.addProperty("name", parse(job.get("forminfo").getAsString()));
            return withJob(shown(api, req, job));
        });
        api.routes.put("/job/setting.php", req -> {
            JsonObject setting = setting(api, req);
            JsonObject view = new JsonObject();
            view.add("head", setting.get("head"));
            view.add("tail", setting.get("tail"));
            for (String[] rule : RULES) {
                JsonObject row = new JsonObject();
                row.addProperty("key", rule[1]);
                row.addProperty("title", rule[2]);
                row.addProperty("info", rule[3]);
                row.addProperty("value", setting.has(rule[1]) ? setting.get(rule[1]).getAsInt() : -1);
                JsonArray group = new JsonArray();
                group.add(row);
                view.add(rule[0], group);
            }
            JsonObject reply = ApiServer.ok();
            reply.add("jobSetting", view);
            return reply;
        });
        api.routes.put("/job/setting_headtail_edit.php", req -> {
            JsonObject setting = setting(api, req);
            setting.addProperty("head", req.get("head"));
            setting.addProperty("tail", req.get("tail"));
            JsonObject reply = ApiServer.ok();
            reply.addProperty("head", req.get("head"));
            reply.addProperty("tail", req.get("tail"));
            return reply;
        });
        api.routes.put("/job/setting_edit.php", req -> {
            boolean known = false;
            for (String[] rule : RULES) {
                known |= rule[1].equals(req.get("key"));
            }
            if (!known || !(req.get("value").equals("1") || req.get("value").equals("-1"))) {
                return ApiServer.fail("没有这个设置");
            }
            setting(api, req).addProperty(req.get("key"), Integer.parseInt(req.get("value")));
            return ApiServer.ok();
        });
        api.routes.put("/form/parse.php", req -> {
            String name = parse(req.get("content"));
            JsonObject reply = ApiServer.ok();
            reply.addProperty("name", name);
            reply.addProperty("index", req.params.containsKey("index") ? Integer.parseInt(req.get("index")) : 0);
            return reply;
        });
        api.routes.put("/form/multi_parse.php", req -> {
            JsonArray result = new JsonArray();
            for (String piece : req.get("content").split(java.util.regex.Pattern.quote(req.get("split")))) {
                if (!piece.trim().isEmpty()) {
                    JsonObject form = new JsonObject();
                    form.addProperty("forminfo", piece.trim());
                    form.addProperty("name", parse(piece));
                    result.add(form);
                }
            }
            JsonObject reply = ApiServer.ok();
            reply.add("result", result);
            return reply;
        });
        api.routes.put("/job/new.php", req -> newJobs(api, req));
    }

    /** A job's name from its text: the first line, up to its first punctuation, at most 12 characters. */
    public static String parse(String text) {
        for (String line : text.split("\n")) {
            String name = line.trim().split("[，,。.；;：:！!（(\\s]")[0].trim();
            if (!name.isEmpty()) {
                return name.length() > 12 ? name.substring(0, 12) : name;
            }
        }
        return "";
    }

    /** The company's text settings, made on first use. */
    public static JsonObject setting(ApiServer api, ApiServer.Req req) {
        String zhongjieid = req.user.get("zhongjieid").getAsString();
        JsonObject setting = api.find("jobsetting", "zhongjieid", zhongjieid);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("zhongjieid", zhongjieid);
            setting.addProperty("head", "");
            setting.addProperty("tail", "");
            api.table("jobsetting").add(setting);
        }
        return setting;
    }

    /** The rules that are on, applied to a text. */
    public static String apply(JsonObject setting, String text) {
        if (on(setting, "modify_phone")) {
            text = text.replaceAll("1\\d{10}", "****");
        }
        if (on(setting, "remove_blank")) {
            text = text.replaceAll("\n\\s*\n", "\n");
        }
        if (on(setting, "mark_fee")) {
            text = text.replaceAll("(\\d+元)", "<span style=\"background:#FFEB3B\">$1</span>");
        }
        return text;
    }

    public static boolean on(JsonObject setting, String key) {
        return setting.has(key) && setting.get(key).getAsInt() == 1;
    }

    public static JsonObject newJobs(ApiServer api, ApiServer.Req req) {
        JsonArray datas = JsonParser.parseString(req.get("datas")).getAsJsonArray();
        List<String> added = new ArrayList<>();
        for (JsonElement data : datas) {
            String name = data.getAsJsonObject().get("name").getAsString().trim();
            if (name.isEmpty()) {
                return ApiServer.fail("职位名称不能为空");
            }
            for (JsonObject job : api.mine("job", req)) {
                if (job.get("day").getAsString().equals(req.get("date")) && job.get("name").getAsString().equals(name)) {
                    added.add(name);
                }
            }
        }
        if (!added.isEmpty() && !req.get("force").equals("1")) {
            JsonObject reply = ApiServer.fail(String.join("、", added));
            reply.addProperty("reason", "has added");
            return reply;
        }
        for (JsonElement data : datas) {
            JsonObject job = new JsonObject();
            job.addProperty("jobid", String.valueOf(api.nextId("job", "jobid")));
            job.addProperty("zhongjieid", req.user.get("zhongjieid").getAsString());
            job.addProperty("staffid", req.user.get("staffid").getAsString());
            job.addProperty("name", data.getAsJsonObject().get("name").getAsString().trim());
            job.addProperty("forminfo", data.getAsJsonObject().has("forminfo") ? data.getAsJsonObject().get("forminfo").getAsString() : "");
            job.addProperty("day", req.get("date"));
            job.addProperty("ctime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            api.table("job").add(job);
        }
        return ApiServer.ok();
    }

    /** A job as the detail shows it: its own text, kept as made or edited, under the company's head, rules and tail. */
    public static JsonObject shown(ApiServer api, ApiServer.Req req, JsonObject job) {
        JsonObject setting = setting(api, req);
        String head = setting.get("head").getAsString();
        String tail = setting.get("tail").getAsString();
        JsonObject copy = job.deepCopy();
        copy.addProperty("forminfo", (head.isEmpty() ? "" : head + "\n") + apply(setting, job.get("forminfo").getAsString()) + (tail.isEmpty() ? "" : "\n" + tail));
        return copy;
    }

    public static JsonObject withJob(JsonObject job) {
        JsonObject reply = ApiServer.ok();
        reply.add("jobInfo", job);
        return reply;
    }
}
