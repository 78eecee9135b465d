/*
 * Wraps one SharedPreferences file opened in private mode. Getters read a key and return a fixed
 * default when it is absent; setters write one key and commit at once. getInstance builds a single
 * shared instance on its first call, and later calls return that instance whatever context or
 * filename they pass. Reads go through prefs, and writes go through the one editor made in the
 * constructor. Some keys here are only written (maxnum, mobile, photourl, staffnum) and others
 * only read (job_channel_all, apptoken, look_me, staffid).
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("StaticFieldLeak")
public class AppPrefs {
    /**
     * Set only by the first getInstance call, so the file chosen then is the one every later
     * caller gets.
     */
    public static AppPrefs sInstance;
    public SharedPreferences prefs;

    public SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public AppPrefs(Context context, String filename) {
        prefs  = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // Created once and shared by all setters; because each setter commits straight after its
        // put, no write is left pending in the editor between calls.
        editor = prefs.edit();
    }

    /**
     * Synchronized so two threads making the first call cannot each construct an instance and
     * overwrite sInstance.
     */
    public static synchronized AppPrefs getInstance(Context context, String filename) {
        if (sInstance == null) {
            sInstance = new AppPrefs(context, filename);
        }
        return sInstance;
    }

    public boolean isJobChannelAll() {
        return prefs.getBoolean("job_channel_all", false);
    }

    public String getAppToken() {
        return prefs.getString("apptoken", "");
    }

    public String getLogoUrl() {
        return prefs.getString("logourl", "");
    }

    public int getLookMe() {
        return prefs.getInt("look_me", 0);
    }

    public String getName() {
        return prefs.getString("name", "");
    }

    public String getRecord() {
        return prefs.getString("record", "");
    }

    public String getStaffId() {return prefs.getString("staffid","");}

    public int getStaffState() {
        // Defaults to -1 when the key is absent, unlike look_me and zhongjieid, which default to
        // 0.
        return prefs.getInt("staff_state", -1);
    }

    public String getVipDate() {
        return prefs.getString("vipdate", "");
    }

    public String getZhongjie() {
        return prefs.getString("zhongjie", "");
    }

    public int getZhongjieState() {
        return prefs.getInt("zhongjie_state", -1);
    }

    public int getZhongjieId() {return prefs.getInt("zhongjieid",0);}

    public void setLogoUrl(String val) {
        editor.putString("logourl", val);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded; every setter here discards that result.
        editor.commit();
    }

    public void setMaxNum(int val) {
        editor.putInt("maxnum", val);
        editor.commit();
    }

    public void setMobile(String val) {
        editor.putString("mobile", val);
        editor.commit();
    }

    public void setName(String val) {
        editor.putString("name", val);
        editor.commit();
    }

    public void setPhotoUrl(String val) {
        editor.putString("photourl", val);
        editor.commit();
    }

    public void setRecord(String val) {
        editor.putString("record", val);
        editor.commit();
    }

    public void setStaffNum(int val) {
        editor.putInt("staffnum", val);
        editor.commit();
    }

    public void setStaffState(int val) {
        editor.putInt("staff_state", val);
        editor.commit();
    }

    public void setVipDate(String val) {
        editor.putString("vipdate", val);
        editor.commit();
    }

    public void setZhongjie(String val) {
        editor.putString("zhongjie", val);
        editor.commit();
    }

    public void setZhongjieState(int val) {
        editor.putInt("zhongjie_state", val);
        editor.commit();
    }

    public void setZhongjieId(int val) {
        editor.putInt("zhongjieid", val);
        editor.commit();
    }
}
