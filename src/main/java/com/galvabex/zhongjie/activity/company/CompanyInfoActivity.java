/*
 * Shows the user's company and routes all server replies through one main-thread handler, onReply,
 * keyed by request code: 1 loads the company, 2 fetches the invite code, 3 quits or disbands.
 * loadData runs at creation, on pull-to-refresh through its listener, and whenever another screen
 * broadcasts a company or staff change. A successful load stores the company in prefs and calls
 * show, which fills the fields and sets what the owner and members see. A successful quit clears
 * the stored company, broadcasts COMPANY_QUIT and closes the screen.
 */
package com.galvabex.zhongjie.activity.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.custom.MyNetworkImageView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;
import com.galvabex.zhongjie.model.Zhongjie;

import org.json.JSONObject;

import app.dialog.InputDialog;
import app.main.core.activity.BaseActivity;
import app.ui.company.CompanyBetaNoticeListener;
import app.ui.company.CompanyCopyListener;
import app.ui.company.CompanyEditOpenListener;
import app.ui.company.CompanyInviteCodeListener;
import app.ui.company.CompanyInfoRefreshListener;
import app.ui.company.CompanyQuitConfirmListener;
import app.ui.company.CompanyRenewOpenListener;
import app.ui.company.CompanyStaffListOpenListener;
import app.util.HttpClient;
import app.util.ImageManager;
import app.util.ToastUtil;
import common.util.AppUtils;

/**
 * The user's company: its state, VIP date and members; the owner renames it or disbands it, a
 * member quits it; the invite code; the staff; a company to be renewed is resubmitted.
 */
public class CompanyInfoActivity extends BaseActivity {

    public Zhongjie zhongjie;
    /**
     * True between a load request and its reply, whether the reply succeeds or fails.
     */
    public boolean isLoading;
    public MySwipeRefreshLayout refreshLayout;
    public View editButton;
    public TextView quitButton;
    public View renewButton;
    public Handler handler;

    /**
     * Any of the registered actions triggers a full reload; the intent's extras are not read.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        // Replies are handled on the main looper, so onReply can touch views directly.
        handler = new Handler(Looper.getMainLooper(), this::onReply);
        refreshLayout = findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(new CompanyInfoRefreshListener(this));
        editButton = findViewById(R.id.layout_edit);
        editButton.setOnClickListener(new CompanyEditOpenListener(this));
        quitButton = findViewById(R.id.quit);
        quitButton.setOnClickListener(new CompanyQuitConfirmListener(this));
        renewButton = findViewById(R.id.renew);
        renewButton.setOnClickListener(new CompanyRenewOpenListener(this));
        findViewById(R.id.layout_invite).setOnClickListener(new CompanyInviteCodeListener(this));
        findViewById(R.id.layout_staff).setOnClickListener(new CompanyStaffListOpenListener(this));
        findViewById(R.id.layout_vip).setOnClickListener(new CompanyBetaNoticeListener(this));
        IntentFilter filter = new IntentFilter("COMPANY_INFO_EDIT");
        filter.addAction("COMPANY_CREATE");
        filter.addAction("STAFF_DEL");
        filter.addAction("STAFF_MULTI_DEL");
        filter.addAction("COMPANY_STAFF_AGREE");
        // Through LocalBroadcastManager only broadcasts sent in-process through the same manager
        // arrive; the receiver is removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // zhongjie stays null until this first load succeeds.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public void loadData() {
        isLoading = true;
        refreshLayout.setRefreshing(true);
        HttpClient.getInstance().get(AppUtils.buildUrl("/zhongjie/info.php", ""), 1, handler);
    }

    public static void showInviteCode(CompanyInfoActivity activity) {
        // Keyed 2: onReply builds the share text from the returned invite code.
        HttpClient.getInstance().get(AppUtils.buildUrl("/zhongjie/invitecode.php", ""), 2, activity.handler);
    }

    public static void quitCompany(CompanyInfoActivity activity) {
        // Keyed 3: one endpoint serves owner and member alike; on success onReply clears the
        // stored company.
        HttpClient.getInstance().get(AppUtils.buildUrl("/zhongjie/quit.php", ""), 3, activity.handler);
    }

    public boolean onReply(Message msg) {
        // A load reply stops the refresh spinner whatever it holds, then leaves parsing and error
        // display to CompanyReply.read.
        if (msg.what == 1) {
            isLoading = false;
            refreshLayout.setRefreshing(false);
            Zhongjie loaded = CompanyReply.read(this, msg);
            if (loaded != null) {
                zhongjie = loaded;
                // The user's current staff state is kept while the company fields are refreshed.
                CompanyReply.store(prefs, zhongjie, prefs.getStaffState());
                show();
            }
            return true;
        }
        String json = (String) msg.obj;
        // Network errors for requests 2 and 3 are dropped with no toast.
        if (TextUtils.equals(json, "error")) {
            return true;
        }
        try {
            JSONObject reply = new JSONObject(json);
            // A missing ret counts as failure, since optInt gives 0 for it.
            if (reply.optInt("ret") != 1) {
                ToastUtil.show(this, reply.optString("message"), Toast.LENGTH_SHORT);
            } else if (msg.what == 2) {
                // Fills the {code}, {name}, {company} and {url} placeholders in the invite
                // template, the URL being the app_url string with the package name appended; it
                // reads zhongjie, which is set once a load has succeeded.
                String text = getString(R.string.invite_text)
                        .replace("{code}", reply.optString("invitecode"))
                        .replace("{name}", prefs.getName())
                        .replace("{company}", zhongjie.getName())
                        .replace("{url}", getString(R.string.app_url) + getPackageName());
                InputDialog dialog = new InputDialog(this, text);
                dialog.setEnsureText(getString(R.string.copy));
                dialog.confirmListener = new CompanyCopyListener(this);
                dialog.show();
            } else {
                // Reached for request 3: zero, -1 and empty strings mark the user as having no
                // company in prefs.
                prefs.setZhongjieId(0);
                prefs.setZhongjie("");
                prefs.setStaffState(-1);
                prefs.setZhongjieState(-1);
                prefs.setVipDate("");
                prefs.setLogoUrl("");
                // Broadcast so listening screens learn of the quit before this one closes.
                CompanyReply.announce(this, "COMPANY_QUIT");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /** The company; what the owner, a member and each state may do. */
    public void show() {
        // The user owns the company when their staff id equals the company's staffid, compared as
        // strings.
        boolean owner = TextUtils.equals(prefs.getStaffId(), zhongjie.getStaffid());
        MyNetworkImageView logo = findViewById(R.id.logo);
        logo.setDefaultImageResId(R.drawable.default_logo);
        logo.setImageUrl(zhongjie.getLogophotourl(), ImageManager.getInstance().imageLoader);
        ((TextView) findViewById(R.id.name)).setText(zhongjie.getName());
        // State 0 reads as verifying, 1 as approved, any other value as renew needed.
        int state = zhongjie.getState() == 0 ? R.string.verifying : zhongjie.getState() == 1 ? R.string.approved : R.string.renew_needed;
        ((TextView) findViewById(R.id.state)).setText(state);
        ((TextView) findViewById(R.id.vip)).setText(AppUtils.getVipText(this));
        ((TextView) findViewById(R.id.member_num)).setText(zhongjie.getStaffnum() + "/" + zhongjie.getMaxnum());
        // Only the owner may rename; the quit button reads disband for the owner, and the same
        // listener handles both.
        editButton.setVisibility(owner ? View.VISIBLE : View.GONE);
        quitButton.setText(owner ? R.string.disband_company : R.string.quit_company);
        // Renew shows only for state 2, the state that CompanyNewActivity resubmits.
        renewButton.setVisibility(zhongjie.getState() == 2 ? View.VISIBLE : View.GONE);
    }
}
