package com.galvabex.zhongjie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galvabex.zhongjie.activity.IndexActivity;
import com.galvabex.zhongjie.activity.MyApplication;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.common.callback.MyFragment;
import app.util.AppPrefs;
import app.util.HttpClient;
import common.util.AppUtils;
import zhongjie.stub.ApiServer;

/**
 * Starts the API stand-in on a free port with the seed data and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public ApiServer api;

    /** The controller of each launched activity, to close it as back does. */
    public java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

    @Before
    public void startApi() throws Exception {
        api = new ApiServer(0, Paths.get("stubs/api/seed.json")).start();
        AppUtils.apiBase = api.baseUrl();
        AppPrefs.sInstance = null;
        HttpClient.sInstance = null;
        // FileProvider keeps the folders of the first test's app; each test has its own.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    public AppPrefs prefs() {
        return AppPrefs.getInstance(MyApplication.context, "staff");
    }

    /** Stores a session as a login would, and the agreed terms. */
    public void loggedIn() {
        loggedIn("1");
    }

    public void loggedIn(String staffid) {
        prefs().editor.putBoolean("main_term", true).putString("staffid", staffid)
                .putString("apptoken", api.newToken(staffid)).commit();
    }

    /** A stored account: mobile 1390000000N, password "pass". */
    public JsonObject account(String staffid, int zhongjieid, int state) {
        JsonObject staff = new JsonObject();
        staff.addProperty("staffid", staffid);
        staff.addProperty("mobile", "1390000000" + staffid);
        staff.addProperty("passwd", "pass");
        staff.addProperty("username", "员工" + staffid);
        staff.addProperty("photourl", "");
        staff.addProperty("zhongjieid", zhongjieid);
        staff.addProperty("state", state);
        api.table("staff").add(staff);
        return staff;
    }

    /** A row of the home screen's More tab. */
    public static android.view.View moreRow(IndexActivity index, int row) {
        ui.more.MoreFragment more = (ui.more.MoreFragment) index.fragments.get(index.titles.indexOf(index.getString(R.string.tab_more)));
        return more.rootView.findViewById(row);
    }

    /** The home screen's My tab, its info loaded. */
    public MyFragment myTab() throws InterruptedException {
        IndexActivity index = launch(IndexActivity.class);
        MyFragment my = (MyFragment) index.fragments.get(index.titles.indexOf(index.getString(R.string.tab_my)));
        waitFor(() -> !my.loading);
        return my;
    }

    /** The company made VIP (the My tab loads its date), then the reminders opened from the Orders tab. */
    public com.galvabex.zhongjie.activity.order.RemindsActivity vipReminds(IndexActivity index, app.order.list.OrderListFragment tab) throws InterruptedException {
        api.find("zhongjie", "zhongjieid", "1").addProperty("vipdate", "2099-12-31");
        MyFragment my = myTab();
        waitFor(() -> AppUtils.getVipType(my.getActivity()) == 1);
        tab.remindLayout.performClick();
        return next(index, com.galvabex.zhongjie.activity.order.RemindsActivity.class);
    }

    public <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type), type);
    }

    public <T extends Activity> T launch(Intent intent, Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.put(controller.setup().get(), controller);
        return controller.get();
    }

    /** Presses back; the activity, finished, is paused, stopped and destroyed. */
    public void back(Activity activity) {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controllers.get(activity).pause().stop().destroy();
    }

    /** The activity that this one started next; fails when it started none of that type. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return launch(intent, type);
    }

    /** The row view at this position of a list (header and footer aside). */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the ensure button of the dialog on top. */
    public static void ensureDialog() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in). */
    public void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
