/*
 * Drives the profile tab. onCreate builds a main-looper handler and registers a local broadcast
 * receiver. onCreateView inflates and wires the layout once, keeps it in rootView, and starts
 * loadInfo on every call. Replies come back to MyFragmentHandler by request code: 0 for info, 1
 * for invite code, 2 for staff removal. The parsers write the results into prefs, and
 * updateCompanyStatus then redraws from prefs. Some replies send local broadcasts that this same
 * receiver handles. For example, the info reply sends the pending-application count, and a
 * successful removal sends COMPANY_QUIT.
 */
package app.common.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvabex.zhongjie.R;
import com.galvabex.zhongjie.activity.MyApplication;
import com.galvabex.zhongjie.activity.agent.AgentListActivity;
import com.galvabex.zhongjie.activity.channel.ChannelListActivity;
import com.galvabex.zhongjie.activity.company.CompanyInfoActivity;
import com.galvabex.zhongjie.activity.company.NoCompanyActivity;
import com.galvabex.zhongjie.activity.my.InfoEditActivity;
import com.galvabex.zhongjie.activity.search.SearchActivity;
import com.galvabex.zhongjie.activity.setting.SettingActivity;
import com.galvabex.zhongjie.activity.store.StoreListActivity;
import com.galvabex.zhongjie.custom.CircleImageView;
import com.galvabex.zhongjie.custom.IconTextView;
import com.galvabex.zhongjie.custom.MySwipeRefreshLayout;

import com.android.volley.toolbox.ImageLoader;
import common.util.AppUtils;
import app.job.BaseFragment;
import app.dialog.InputDialog;
import app.util.HttpClient;
import app.util.ImageManager;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Profile tab. It shows user and company state from prefs, refreshes from /my/info.php and
 * follows changes made elsewhere through local broadcasts.
 */
public class MyFragment extends BaseFragment {

    /**
     * Set by loadInfo and cleared first thing in handleInfoResult, even on an "error" reply. While
     * it is true, pull-to-refresh gestures are ignored.
     */
    public boolean loading = false;
    /**
     * Count of pending staff applications. It is set from the COMPANY_STAFF_APPLYNUM_INIT
     * broadcast and lowered by one on each agree or refuse. updateApplyNum draws it as a badge.
     */
    public int applyNum = 0;
    /**
     * Created in onCreate before any request is sent. It holds this fragment only weakly.
     */
    public MyFragmentHandler handler;
    public ImageLoader imageLoader;
    public View rootView;
    public MySwipeRefreshLayout swipeRefresh;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView companyView;
    public TextView noCompanyView;
    public TextView cancelApplyView;
    public IconTextView companyInfoIcon;
    public LinearLayout inviteLayout;
    public TextView applyNumView;
    public TextView memberNumView;

    /**
     * Keeps the header in step with edits made on other screens. Most actions carry no data and
     * only re-read prefs. The icon action may carry bitmap bytes, and the apply-count action
     * carries an int.
     */
    public BroadcastReceiver infoChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Switching on a null String throws NullPointerException, so intents with no action
            // are dropped here.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "COMPANY_INFO_EDIT":
                    // Only the company name from prefs is shown here. The applying, verifying or
                    // VIP suffix that updateCompanyStatus adds is not rebuilt.
                    companyView.setText(prefs.getZhongjie());
                    break;
                case "MY_INFO_EDIT":
                    nameView.setText(prefs.getName());
                    break;
                case "MY_ICON_EDIT":
                    // Bitmap bytes attached to the intent are shown directly. Without them, the
                    // stored photourl is loaded through the shared imageLoader instead.
                    byte[] imageByte = intent.getByteArrayExtra("bitmap");
                    if (imageByte != null) {
                        Bitmap bitmap = AppUtils.bytesToBitmap(imageByte);
                        avatarView.setLocalImageBitmap(bitmap);
                    } else {
                        avatarView.setImageUrl(prefs.prefs.getString("photourl", ""), imageLoader);
                    }
                    break;
                // These actions change the company id and the staff and company states, so the
                // whole company block is redrawn from prefs.
                case "COMPANY_CREATE":
                case "COMPANY_JOIN":
                case "COMPANY_QUIT":
                    updateCompanyStatus();
                    break;
                case "COMPANY_STAFF_AGREE":
                case "COMPANY_STAFF_REFUSE":
                    // Each decision removes one pending application. updateApplyNum hides the
                    // badge once the count is no longer above zero.
                    applyNum--;
                    updateApplyNum(MyFragment.this);
                    break;
                case "COMPANY_STAFF_APPLYNUM_INIT":
                    applyNum = intent.getIntExtra("applyStaffNum", 0);
                    updateApplyNum(MyFragment.this);
                    break;
                // Removing staff changes member numbers held on the server, so a full reload is
                // done rather than a local edit.
                case "STAFF_DEL":
                case "STAFF_MULTI_DEL":
                    loadInfo();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Binding to the application's main looper makes results run on the UI thread, where the
        // views may be touched.
        handler = new MyFragmentHandler(MyApplication.instance.getMainLooper(), this);
        imageLoader = ImageManager.getInstance().imageLoader;

        // This set must match the cases in infoChangeReceiver; an action left out here never
        // reaches onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("COMPANY_INFO_EDIT");
        intentFilter.addAction("MY_INFO_EDIT");
        intentFilter.addAction("MY_ICON_EDIT");
        intentFilter.addAction("COMPANY_CREATE");
        intentFilter.addAction("COMPANY_JOIN");
        intentFilter.addAction("COMPANY_QUIT");
        intentFilter.addAction("COMPANY_STAFF_AGREE");
        intentFilter.addAction("COMPANY_STAFF_REFUSE");
        intentFilter.addAction("COMPANY_STAFF_APPLYNUM_INIT");
        intentFilter.addAction("STAFF_DEL");
        intentFilter.addAction("STAFF_MULTI_DEL");

        // Registered here and unregistered in onDestroy, so the receiver outlives view teardown,
        // just as the cached rootView does.
        LocalBroadcastManager
                .getInstance(MyApplication.instance)
                .registerReceiver(infoChangeReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and listener wiring happen only on the first call. Later calls reuse the
        // cached views and only start a new info load.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_my, container, false);

            swipeRefresh = rootView.findViewById(R.id.swiperefresh);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A request is already out. Its reply turns the refresh spinner off in
                    // handleInfoResult.
                    if (loading) {
                        return;
                    }
                    loadInfo();
                }
            });

            avatarView = rootView.findViewById(R.id.icon);
            avatarView.setDefaultImageResId(R.drawable.default_icon);
            avatarView.setErrorImageResId(R.drawable.default_icon);

            IconTextView searchIcon = rootView.findViewById(R.id.search);
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            });
            IconTextView settingIcon = rootView.findViewById(R.id.setting);
            settingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
            });

            nameView = rootView.findViewById(R.id.name);
            nameView.setText(prefs.getName());

            companyView = rootView.findViewById(R.id.zhongjie);
            String companyText = prefs.getZhongjie();
            // Startup label from prefs. Any company state other than 1 gets the verifying suffix,
            // so "A" with state 0 shows as "A(" + verifying + ")". The first info reply replaces
            // this through updateCompanyStatus.
            if (prefs.getZhongjieState() != 1) {
                companyText = new StringBuilder()
                        .append(companyText)
                        .append("(")
                        .append(getString(R.string.verifying))
                        .append(")")
                        .toString();
            }
            companyView.setText(companyText);
            // Company id 0 means no company, so the text built above is overwritten.
            if (prefs.getZhongjieId() == 0) {
                companyView.setText(getString(R.string.no_company));
            }
            noCompanyView = rootView.findViewById(R.id.no_company);

            cancelApplyView = rootView.findViewById(R.id.cancel_apply);
            cancelApplyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputDialog confirmDialog = new InputDialog(
                            getActivity(),
                            getString(R.string.confirm_cancel_apply));
                    // StaffDeleteCallback runs only when the user confirms the dialog.
                    confirmDialog.confirmListener = new StaffDeleteCallback(MyFragment.this);
                    confirmDialog.show();
                }
            });
            companyInfoIcon = rootView.findViewById(R.id.icon_company_info);
            applyNumView = rootView.findViewById(R.id.apply_num);
            memberNumView = rootView.findViewById(R.id.member_num);

            // One listener serves every row and chooses by view id. A row whose branch leaves
            // intent null does nothing, and layout_job_tag has no case at all.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = null;
                    int viewId = view.getId();
                    switch (viewId) {
                        case R.id.layout_my:
                            intent = new Intent(getActivity(), InfoEditActivity.class);
                            break;
                        case R.id.layout_company:
                            // Staff with state 1 in a company open the company info screen, and
                            // users with no company open the no-company screen. Users still
                            // pending in a company get no action.
                            if (prefs.getZhongjieId() > 0 && prefs.getStaffState() == 1) {
                                intent = new Intent(getActivity(), CompanyInfoActivity.class);
                            } else {
                                if (prefs.getZhongjieId() == 0) {
                                    intent = new Intent(getActivity(), NoCompanyActivity.class);
                                }
                            }
                            break;
                        case R.id.layout_invite:
                            if (prefs.getZhongjieId() > 0 && prefs.getStaffState() == 1) {
                                // This row starts no screen. The reply arrives with request code 1
                                // and goes to handleInviteResult, which shows the invite dialog.
                                HttpClient.getInstance().get(AppUtils.buildUrl("/zhongjie/invitecode.php", ""), 1, handler);
                            }
                            break;
                        case R.id.layout_store:
                            intent = new Intent(getActivity(), StoreListActivity.class);
                            break;
                        case R.id.layout_channel:
                            intent = new Intent(getActivity(), ChannelListActivity.class);
                            break;
                        case R.id.layout_agent:
                            intent = new Intent(getActivity(), AgentListActivity.class);
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            };

            rootView.findViewById(R.id.layout_my).setOnClickListener(listener);
            rootView.findViewById(R.id.layout_company).setOnClickListener(listener);
            inviteLayout = rootView.findViewById(R.id.layout_invite);
            inviteLayout.setOnClickListener(listener);
            rootView.findViewById(R.id.layout_store).setOnClickListener(listener);
            rootView.findViewById(R.id.layout_channel).setOnClickListener(listener);
            rootView.findViewById(R.id.layout_agent).setOnClickListener(listener);
            rootView.findViewById(R.id.layout_job_tag).setOnClickListener(listener);
        }

        // Runs on each onCreateView, including when the cached view is reused, so coming back to
        // the tab refreshes the data.
        loadInfo();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, LocalBroadcastManager would keep
        // the receiver, and through it this fragment, alive.
        LocalBroadcastManager.getInstance(MyApplication.instance).unregisterReceiver(infoChangeReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root view is cached, so detach it from its old parent
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Request code 0 sends the reply to handleInfoResult, which clears loading again.
     */
    public final void loadInfo() {

        loading = true;
        String url = AppUtils.buildUrl("/my/info.php", "");
        HttpClient.getInstance().get(url, 0, handler);
    }

    /**
     * Builds the company label from prefs, choosing one suffix in this order: applying if
     * staffState is 0, else verifying if zhongjieState is 0, else the VIP text. For example,
     * staffState 1, zhongjieState 0 and name "B" give "B(" + verifying + ")". A zhongjieId of 0
     * then replaces the label with no_company.
     */
    public final void updateCompanyStatus() {

        String companyText = prefs.getZhongjie();
        int zhongjieId = prefs.getZhongjieId();
        int zhongjieState = prefs.getZhongjieState();
        int staffState = prefs.getStaffState();

        if (staffState == 0) {
            companyText = new StringBuilder()
                    .append(companyText)
                    .append("(")
                    .append(getString(R.string.applying))
                    .append(")")
                    .toString();
        } else if (zhongjieState == 0) {
            companyText = new StringBuilder()
                    .append(companyText)
                    .append("(")
                    .append(getString(R.string.verifying))
                    .append(")")
                    .toString();
        } else {
            companyText = new StringBuilder()
                    .append(companyText)
                    .append("(")
                    .append(AppUtils.getVipText(getActivity()))
                    .append(")")
                    .toString();
        }
        companyView.setText(companyText);

        if (zhongjieId == 0) {
            companyView.setText(getString(R.string.no_company));
        }

        // The no-company hint shows only when there is no company. Cancel-apply shows only for
        // someone in a company whose application is still pending (staffState 0).
        if (zhongjieId == 0) {
            noCompanyView.setVisibility(View.VISIBLE);
            cancelApplyView.setVisibility(View.GONE);
        } else {
            noCompanyView.setVisibility(View.GONE);
            if (staffState == 0) {
                cancelApplyView.setVisibility(View.VISIBLE);
            } else {
                cancelApplyView.setVisibility(View.GONE);
            }
        }

        // The invite row and the company-info icon appear only when all three hold: a nonzero
        // company id, company state 1 and staff state 1.
        if (zhongjieId == 0 || zhongjieState != 1 || staffState != 1) {
            inviteLayout.setVisibility(View.GONE);
            companyInfoIcon.setVisibility(View.GONE);
        } else {
            inviteLayout.setVisibility(View.VISIBLE);
            companyInfoIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts above 99 are capped, so 150 shows "99+" and 5 shows "5". The badge is hidden for 0 or
     * below.
     */
    public static void updateApplyNum(MyFragment fragment) {

        String numText = fragment.applyNum > 99 ? "99+" : String.valueOf(fragment.applyNum);
        fragment.applyNumView.setText(numText);
        if (fragment.applyNum > 0) {
            fragment.applyNumView.setVisibility(View.VISIBLE);
        } else {
            fragment.applyNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, with a WeakReference, so queued messages do not keep the fragment alive. Messages
     * that arrive after it has been collected are dropped.
     */
    public static class MyFragmentHandler extends Handler {

        public final WeakReference<MyFragment> fragmentRef;

        public MyFragmentHandler(Looper looper, MyFragment fragment) {
            super(looper);
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null) {
                return;
            }
            // msg.what is the request code passed to HttpClient
            switch (msg.what) {
                case 0:
                    handleInfoResult(fragmentRef.get(), (String) msg.obj);
                    break;
                case 1:
                    handleInviteResult(fragmentRef.get(), (String) msg.obj);
                    break;
                case 2:
                    handleStaffDelResult(fragmentRef.get(), (String) msg.obj);
                    break;
            }
        }

        /**
         * Clears loading and the spinner before checking the result, so a failed load still ends
         * the refresh. The staffInfo and zhongjieInfo sections are handled separately, and a
         * missing section leaves its prefs untouched.
         */
        private static void handleInfoResult(MyFragment fragment, String result) {

            fragment.loading = false;
            fragment.swipeRefresh.setRefreshing(false);
            if ("error".equals(result)) {
                return;
            }
            try {
                JSONObject responseObject = new JSONObject(result);

                JSONObject staffInfoObject = responseObject.optJSONObject("staffInfo");
                if (staffInfoObject != null) {
                    String name = staffInfoObject.optString("username");
                    String mobile = staffInfoObject.optString("mobile");
                    fragment.nameView.setText(name);
                    String photoUrl = staffInfoObject.optString("photourl");
                    fragment.avatarView.setImageUrl(photoUrl, fragment.imageLoader);
                    // optInt yields 0 when the key is absent. updateCompanyStatus reads a company
                    // id of 0 as no company.
                    int zhongjieId = staffInfoObject.optInt("zhongjieid");
                    int staffState = staffInfoObject.optInt("state");

                    fragment.prefs.setName(name);
                    fragment.prefs.setMobile(mobile);
                    fragment.prefs.setPhotoUrl(photoUrl);
                    fragment.prefs.setZhongjieId(zhongjieId);
                    fragment.prefs.setStaffState(staffState);
                }

                JSONObject zhongjieInfoObject = responseObject.optJSONObject("zhongjieInfo");
                if (zhongjieInfoObject != null) {
                    String zhongjieName = zhongjieInfoObject.optString("name");
                    int zhongjieState = zhongjieInfoObject.optInt("state");
                    String vipDate = zhongjieInfoObject.optString("vipdate");
                    int staffNum = zhongjieInfoObject.optInt("staffnum");
                    int maxNum = zhongjieInfoObject.optInt("maxnum");
                    String logoPhotoUrl = zhongjieInfoObject.optString("logophotourl");

                    fragment.prefs.setZhongjie(zhongjieName);
                    fragment.prefs.setZhongjieState(zhongjieState);
                    fragment.prefs.setVipDate(vipDate);
                    fragment.prefs.setStaffNum(staffNum);
                    fragment.prefs.setMaxNum(maxNum);
                    fragment.prefs.setLogoUrl(logoPhotoUrl);

                    // For example, staffnum 3 and maxnum 10 show as "3/10".
                    String memberText = staffNum + "/" + maxNum;
                    fragment.memberNumView.setText(memberText);
                    // Only when the stored staff id equals the company's staffid are the member
                    // count shown and the apply count broadcast. That broadcast comes back to this
                    // fragment's own receiver, which sets applyNum and draws the badge. Otherwise
                    // both views are hidden.
                    if (TextUtils.equals(fragment.prefs.getStaffId(), zhongjieInfoObject.optString("staffid"))) {
                        fragment.memberNumView.setVisibility(View.VISIBLE);
                        Intent intent = new Intent();
                        intent.setAction("COMPANY_STAFF_APPLYNUM_INIT");
                        intent.putExtra("applyStaffNum", responseObject.optInt("applyStaffNum"));
                        LocalBroadcastManager
                                .getInstance(MyApplication.instance)
                                .sendBroadcast(intent);
                    } else {
                        fragment.memberNumView.setVisibility(View.GONE);
                        fragment.applyNumView.setVisibility(View.GONE);
                    }
                }

                // Runs whether or not either section was present, redrawing the label and
                // visibility from prefs.
                fragment.updateCompanyStatus();

            } catch (Exception e) {
                // JSON errors are only printed. The loading flag and spinner were already reset
                // above.
                e.printStackTrace();
            }
        }

        /**
         * When ret is 1, the invite_text template has its {code}, {name}, {company} and {url}
         * placeholders filled. {url} is app_url with the package name appended. The dialog's
         * confirm button becomes "copy" and runs CopyTextCallback. Any other ret shows the
         * server's message as a toast.
         */
        private static void handleInviteResult(MyFragment fragment, String result) {

            if ("error".equals(result)) {
                return;
            }

            try {
                JSONObject responseObject = new JSONObject(result);
                int ret = responseObject.optInt("ret");
                if (ret == 1) {
                    String inviteCode = responseObject.optString("invitecode");
                    String text = fragment.getString(R.string.invite_text)
                            .replace("{code}", inviteCode)
                            .replace("{name}", fragment.prefs.getName())
                            .replace("{company}", fragment.prefs.getZhongjie())
                            .replace("{url}", fragment.getString(R.string.app_url) + fragment.getActivity().getPackageName());
                    InputDialog inviteDialog = new InputDialog(fragment.getActivity(), text);
                    inviteDialog.setEnsureText(fragment.getString(R.string.copy));
                    inviteDialog.confirmListener = new CopyTextCallback(fragment);
                    inviteDialog.show();

                } else {
                    String message = responseObject.optString("message");
                    ToastUtil.show(
                            fragment.getActivity(),
                            message,
                            Toast.LENGTH_SHORT
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * When ret is 1, company membership is cleared in prefs and COMPANY_QUIT is broadcast. The
         * receiver then calls updateCompanyStatus. The -1 states match neither the applying check
         * (staffState 0) nor the verifying check (zhongjieState 0), and with id 0 the label
         * becomes no_company while the invite row is hidden.
         */
        private static void handleStaffDelResult(MyFragment fragment, String result) {

            if ("error".equals(result)) {
                return;
            }

            try {
                JSONObject responseObject = new JSONObject(result);
                int ret = responseObject.optInt("ret");
                if (ret == 1) {
                    fragment.prefs.setZhongjieId(0);
                    // The company name is written through the raw editor and committed at once,
                    // while the other fields go through their setters.
                    fragment.prefs.editor.putString("zhongjie", "");
                    fragment.prefs.editor.commit();
                    fragment.prefs.setStaffState(-1);
                    fragment.prefs.setZhongjieState(-1);
                    Intent intent = new Intent();
                    intent.setAction("COMPANY_QUIT");
                    LocalBroadcastManager
                            .getInstance(MyApplication.instance)
                            .sendBroadcast(intent);

                } else {
                    String message = responseObject.optString("message");
                    ToastUtil.show(
                            fragment.getActivity(),
                            message,
                            Toast.LENGTH_SHORT
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
