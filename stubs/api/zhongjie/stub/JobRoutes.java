/*
 * API stand-in: the labour companies' postings of each day (from the seed data: a day written as
 * +N / -N is N days from today), the filters over them, and the company's own jobs, which joining
 * a posting copies in; see ApiServer.
 */
package zhongjie.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JobRoutes {

    public static void register(ApiServer api) {
        for (JsonObject posting : api.table("laowujob")) {
            String day = posting.get("day").getAsString();
            if (day.startsWith("+") || day.startsWith("-")) {
                posting.addProperty("day", LocalDate.now().plusDays(Integer.parseInt(day.replace("+", ""))).toString());
            }
        }
        api.routes.put("/job/laowu_job_list.php", req -> ApiServer.page(postings(api, req), req, "laowuJobList"));
        api.routes.put("/job/laowu_job_num.php", req -> {
            JsonObject reply = ApiServer.ok();
            reply.addProperty("total", postings(api, req).size());
            return reply;
        });
        api.routes.put("/job/search_data.php", req -> searchData(api, req));
        api.routes.put("/job/laowu_job_suggest.php", req -> suggest(api, req));
        api.routes.put("/job/join.php", req -> {
            JsonObject posting = api.find("laowujob", "jobid", req.get("laowujobid"));
            if (posting == null) {
                return ApiServer.fail("职位不存在");
            }
            if (!joined(api, req, posting).isEmpty() && !req.get("force").equals("1")) {
                JsonObject reply = ApiServer.fail(posting.get("name").getAsString());
                reply.addProperty("reason", "has added");
                reply.addProperty("laowujobid", req.get("laowujobid"));
                return reply;
            }
            JsonObject job = new JsonObject();
            job.addProperty("jobid", String.valueOf(api.nextId("job", "jobid")));
            job.addProperty("zhongjieid", req.user.get("zhongjieid").getAsString());
            job.addProperty("staffid", req.user.get("staffid").getAsString());
            for (String field : new String[]{"name", "forminfo", "day"}) {
                job.add(field, posting.get(field));
            }
            job.addProperty("laowujobid", posting.get("jobid").getAsString());
            job.addProperty("laowuname", posting.get("laowuname").getAsString());
            job.addProperty("ctime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            api.table("job").add(job);
            JsonObject reply = ApiServer.ok();
            reply.addProperty("laowujobid", posting.get("jobid").getAsString());
            reply.addProperty("jobid", job.get("jobid").getAsInt());
            return reply;
        });
        api.routes.put("/job/join_cancel.php", req -> {
            JsonObject posting = api.find("laowujob", "jobid", req.get("laowujobid"));
            List<JsonObject> jobs = posting == null ? List.of() : joined(api, req, posting);
            if (jobs.isEmpty()) {
                return ApiServer.fail("尚未添加该职位");
            }
            api.table("job").removeAll(jobs);
            JsonObject reply = ApiServer.ok();
            reply.addProperty("laowujobid", req.get("laowujobid"));
            reply.addProperty("jobid", jobs.get(0).get("jobid").getAsString());
            return reply;
        });
        api.routes.put("/job/list.php", req -> {
            List<JsonObject> jobs = new ArrayList<>();
            for (JsonObject job : api.mine("job", req)) {
                if (job.get("day").getAsString().equals(req.get("date"))) {
                    jobs.add(0, job);
                }
            }
            return ApiServer.page(jobs, req, "jobList");
        });
        api.routes.put("/job/del.php", req -> {
            JsonObject job = myJob(api, req);
            if (job == null) {
                return ApiServer.fail("职位不存在");
            }
            api.table("job").remove(job);
            JsonObject reply = ApiServer.ok();
            reply.addProperty("jobid", job.get("jobid").getAsString());
            reply.addProperty("laowujobid", job.has("laowujobid") ? job.get("laowujobid").getAsString() : "");
            return reply;
        });
    }

    public static JsonObject myJob(ApiServer api, ApiServer.Req req) {
        for (JsonObject job : api.mine("job", req)) {
            if (job.get("jobid").getAsString().equals(req.get("jobid"))) {
                return job;
            }
        }
        return null;
    }

    /** The company's jobs copied from this posting. */
    public static List<JsonObject> joined(ApiServer api, ApiServer.Req req, JsonObject posting) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject job : api.mine("job", req)) {
            if (job.has("laowujobid") && job.get("laowujobid").getAsString().equals(posting.get("jobid").getAsString())) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    public static int num(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsInt() : 0;
    }

    /** The day's postings that pass every filter of the request, each with the caller's join. */
    public static List<JsonObject> postings(ApiServer api, ApiServer.Req req) {
        List<JsonObject> found = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (JsonObject posting : api.table("laowujob")) {
            if (!posting.get("day").getAsString().equals(req.get("date")) || !matches(posting, req)) {
                continue;
            }
            List<JsonObject> joined = joined(api, req, posting);
            if (req.get("joined").equals("1") && joined.isEmpty()) {
                continue;
            }
            String name = posting.get("name").getAsString() + "@" + num(posting, "companyid");
            if (req.get("unique").equals("1") && names.contains(name)) {
                continue;
            }
            names.add(name);
            JsonObject row = posting.deepCopy();
            row.addProperty("joinjobid", joined.isEmpty() ? 0 : joined.get(0).get("jobid").getAsInt());
            row.addProperty("searchstr", req.get("keyword"));
            found.add(row);
        }
        return found;
    }

    public static boolean matches(JsonObject posting, ApiServer.Req req) {
        String keyword = req.get("keyword");
        String company = posting.has("companyInfo") ? posting.getAsJsonObject("companyInfo").get("name").getAsString() : "";
        if (!keyword.isEmpty() && !(posting.get("name").getAsString() + posting.get("laowuname").getAsString()
                + company + posting.get("forminfo").getAsString()).contains(keyword)) {
            return false;
        }
        for (String field : new String[]{"ldcompanyid", "companyid", "category", "districtcode"}) {
            if (!req.get(field).isEmpty() && !req.get(field).equals(posting.has(field) ? posting.get(field).getAsString() : "")) {
                return false;
            }
        }
        int min = req.get("minage").isEmpty() ? 0 : Integer.parseInt(req.get("minage"));
        int max = req.get("maxage").isEmpty() ? 200 : Integer.parseInt(req.get("maxage"));
        int postingMax = num(posting, "maxage") == 0 ? 200 : num(posting, "maxage");
        if (num(posting, "minage") > max || postingMax < min) {
            return false;
        }
        List<String> values = new ArrayList<>();
        for (JsonElement label : posting.getAsJsonArray("labelInfoList")) {
            values.add(label.getAsJsonObject().get("value").getAsString());
        }
        return req.get("labels").isEmpty() || values.containsAll(Arrays.asList(req.get("labels").split(",")));
    }

    /** The filter options of the day's postings. */
    public static JsonObject searchData(ApiServer api, ApiServer.Req req) {
        Map<String, Map<String, String>> lists = new LinkedHashMap<>();
        for (String list : new String[]{"ldcompanyList", "distList", "categoryList", "labelList", "problemList"}) {
            lists.put(list, new LinkedHashMap<>());
        }
        for (JsonObject posting : api.table("laowujob")) {
            if (!posting.get("day").getAsString().equals(req.get("date"))) {
                continue;
            }
            lists.get("ldcompanyList").put(posting.get("ldcompanyid").getAsString(), posting.get("laowuname").getAsString());
            lists.get("distList").put(posting.get("districtcode").getAsString(), posting.get("districtStr").getAsString());
            lists.get("categoryList").put(posting.get("category").getAsString(), posting.get("categoryStr").getAsString());
            for (JsonElement label : posting.getAsJsonArray("labelInfoList")) {
                JsonObject item = label.getAsJsonObject();
                String list = item.get("type").getAsString().equals("problem") ? "problemList" : "labelList";
                lists.get(list).put(item.get("value").getAsString(), item.get("name").getAsString());
            }
        }
        JsonObject reply = ApiServer.ok();
        for (Map.Entry<String, Map<String, String>> list : lists.entrySet()) {
            JsonArray items = new JsonArray();
            list.getValue().forEach((value, name) -> items.add(item(name, value, "")));
            reply.add(list.getKey(), items);
        }
        return reply;
    }

    public static JsonObject item(String name, String value, String type) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("value", value);
        item.addProperty("type", type);
        return item;
    }

    /** Suggestions for the keyword from the day's postings: companies, labour companies, labels, cities, kinds. */
    public static JsonObject suggest(ApiServer api, ApiServer.Req req) {
        Map<String, JsonObject> found = new LinkedHashMap<>();
        String keyword = req.get("keyword");
        for (JsonObject posting : api.table("laowujob")) {
            if (!posting.get("day").getAsString().equals(req.get("date"))) {
                continue;
            }
            List<JsonObject> candidates = new ArrayList<>();
            if (posting.has("companyInfo")) {
                JsonObject company = posting.getAsJsonObject("companyInfo");
                candidates.add(item(company.get("name").getAsString(), posting.get("companyid").getAsString(), "company"));
            }
            candidates.add(item(posting.get("laowuname").getAsString(), posting.get("ldcompanyid").getAsString(), "ldcompany"));
            candidates.add(item(posting.get("districtStr").getAsString(), posting.get("districtcode").getAsString(), "districtcode"));
            candidates.add(item(posting.get("categoryStr").getAsString(), posting.get("category").getAsString(), "category"));
            for (JsonElement label : posting.getAsJsonArray("labelInfoList")) {
                JsonObject item = label.getAsJsonObject();
                candidates.add(item(item.get("name").getAsString(), item.get("value").getAsString(), "label"));
            }
            for (JsonObject candidate : candidates) {
                if (candidate.get("name").getAsString().contains(keyword)) {
                    found.put(candidate.get("type").getAsString() + candidate.get("value").getAsString(), candidate);
                }
            }
        }
        JsonObject reply = ApiServer.ok();
        reply.add("suggestList", ApiServer.array(new ArrayList<>(found.values())));
        return reply;
    }
}
