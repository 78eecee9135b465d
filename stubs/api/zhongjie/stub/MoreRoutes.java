/*
 * API stand-in: the lists of the More tab (factories, labour companies), see ApiServer.
 */
package zhongjie.stub;

public class MoreRoutes {

    public static void register(ApiServer api) {
        api.routes.put("/company/list.php", req -> ApiServer.page(api.table("company"), req, "companyList"));
        api.routes.put("/ldcompany/list.php", req -> ApiServer.page(api.table("ldcompany"), req, "ldcompanyList"));
    }
}
