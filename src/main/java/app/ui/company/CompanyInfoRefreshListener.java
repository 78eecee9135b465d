package app.ui.company;

import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;

public class CompanyInfoRefreshListener implements c.q.a.e_2.h {
    public final CompanyInfoActivity activity;

    public CompanyInfoRefreshListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Ignores a refresh while a load is in progress, so it does not start a second load.
        if (activity.isLoading) {
            return;
        }
        activity.loadData();
    }
}
