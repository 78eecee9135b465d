package com.galvabex.zhongjie.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvabex.zhongjie.model.Zhongjie;

import org.json.JSONObject;

import app.util.AppPrefs;
import app.util.ToastUtil;
import common.text.StringUtils;

/**
 * The company screens' replies: ret 1 stores the company the reply carries in the prefs and
 * announces the action; any other ret shows the server's message.
 */
public class CompanyReply {

    /** The reply's zhongjieInfo when ret is 1, else null (the message is shown). */
    public static Zhongjie read(Activity activity, Message msg) {
        String json = (String) msg.obj;
        if (TextUtils.equals(json, "error")) {
            return null;
        }
        try {
            JSONObject reply = new JSONObject(json);
            if (reply.optInt("ret") != 1) {
                ToastUtil.show(activity, reply.optString("message"), Toast.LENGTH_SHORT);
                return null;
            }
            return StringUtils.fromJson(reply.optString("zhongjieInfo", "{}"), Zhongjie.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The company and the user's state in it, as the login stores them. */
    public static void store(AppPrefs prefs, Zhongjie zhongjie, int staffState) {
        prefs.setZhongjieId(Integer.parseInt(zhongjie.getZhongjieid()));
        prefs.setZhongjie(zhongjie.getName());
        prefs.setZhongjieState(zhongjie.getState());
        prefs.setStaffState(staffState);
        prefs.setVipDate(zhongjie.getVipdate());
        prefs.setStaffNum(zhongjie.getStaffnum());
        prefs.setMaxNum(zhongjie.getMaxnum());
        prefs.setLogoUrl(zhongjie.getLogophotourl());
    }

    public static void announce(Activity activity, String action) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(action));
    }
}
