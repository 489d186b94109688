/*
 * Holds process-wide static state for the app and helpers over it. init fills the fields in a set
 * order: server domain, external storage folders, device id, SharedPreferences with a shared
 * editor and Gson, version info, the Volley queue, and finally the saved user. loadUserInfo reads
 * prefs and decodes with Gson, so it must come after those are set up. The preference, JSON and
 * request helpers dereference fields set by init, so init must run first. mUser is the shared user
 * record; login, logout and updateLoginInfoIsComplete change it and write it back as JSON under
 * Key.USER_INFO.
 */
package com.obdario.lovekeeper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.obdario.common.util.L;
import com.obdario.common.util.TelephoneUtil;
import com.obdario.common.util.VersionUtil;
import com.obdario.lovekeeper.constants.Key;
import com.obdario.lovekeeper.model.Customer;
import com.obdario.lovekeeper.model.User;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Global vars and functions
 */
public class F {
    private static final String PREFS_NAME = "match_maker";
    private static final boolean isDebug = true;
    public static String packageName;
    public static String domain;
    public static String deviceId;
    public static String imagesFolder;
    public static String downloadFolder;
    /**
     * Falls back to 1 when the package lookup fails.
     */
    public static int VERSION_CODE;
    public static String VERSION_NAME;

    private static String appDataFolderPath;

    private static RequestQueue mVolleyQueue;
    private static SharedPreferences mPrefs;
    /**
     * One editor from mPrefs is reused for every put call.
     */
    private static SharedPreferences.Editor mEditor;
    private static Gson mGson;

    /**
     * Null until init runs loadUserInfo; isLogin and saveUserInfo dereference it.
     */
    public static User mUser;
    public static Customer mCustomer;

    public static void init(Context context) {
        // isDebug is the constant true, so logging is switched on at every init.
        if (isDebug) {
            L.enableLogging();
        }
        initDomain(context);
        initAppDataFolderPath(context);
        initDeviceId(context);

        initPrefAndGson(context);
        initVersionInfo(context);

        initRequestQueue(context);

        loadUserInfo(context);
    }

    private static void initDomain(Context context) {
        domain = context.getString(R.string.domain);
        L.d("domain", domain);
    }

    private static void initAppDataFolderPath(Context context) {
        packageName = context.getPackageName();
        // Folders sit under the external storage root, for example <root>/<package>/images and
        // <root>/<package>/download.
        appDataFolderPath = Environment.getExternalStorageDirectory()
                + "/" + packageName;

        imagesFolder = appDataFolderPath + "/images";
        File imagesDir = new File(imagesFolder);
        // mkdirs also creates the package folder, and folders that already exist are left as they
        // are.
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }

        downloadFolder = appDataFolderPath + "/download";
        File downloadDir = new File(downloadFolder);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
    }

    private static void initDeviceId(Context context) {
        deviceId = TelephoneUtil.getLocaldeviceId(context);
    }

    private static void initPrefAndGson(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        mGson = new Gson();
    }

    private static void initVersionInfo(Context context) {
        VERSION_CODE = getVersionCode(context);
        VERSION_NAME = getVersionName(context);
    }

    private static int getVersionCode(Context context) {
        int versionCode = 1;
        try {
            versionCode = VersionUtil.getVersionCode(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    private static String getVersionName(Context context) {
        String versionName;
        try {
            versionName = VersionUtil.getVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The version name falls back to a string resource instead of staying unset.
            versionName = context.getString(R.string.default_version_name);
        }

        return versionName;
    }

    private static void initRequestQueue(Context context) {
        mVolleyQueue = Volley.newRequestQueue(context);
    }

    private static void loadUserInfo(Context context) {
        L.d("user info", getString(Key.USER_INFO, toJson(new User())));
        // With no saved entry, the default is a fresh User serialized to JSON, so a first run
        // decodes to a default User.
        mUser = F.fromJson(getString(Key.USER_INFO,
                F.toJson(new User())), User.class);
        // Push stays enabled unless MSG_REMIND was stored as false.
        boolean msgRemind = getBoolean(
                Key.MSG_REMIND, true);
        if (msgRemind) {
            JPushInterface.resumePush(context);// 恢复消息推送
        } else {
            JPushInterface.stopPush(context);// 禁止消息推送
        }
        // A restored login registers the user number as the push alias again, so pushes reach that
        // account after a restart.
        if (mUser.isLogin()) {
            L.d("IDNO:", mUser.getUserNumber());
            JPushInterface.setAlias(context, mUser.getUserNumber(), null);
        }
    }

    public static boolean isLogin() {
        return mUser.isLogin();
    }

    public static void login(Context context, User user) {
        // The flag is set before saving so that the stored JSON records the logged-in state.
        user.setIsLogin(true);

        saveUserInfo(user);
        L.d("IDNO:", user.getUserNumber());
        JPushInterface.setAlias(context, user.getUserNumber(), null);// 设置身份别名
    }

    public static void logout(Context context) {
        // The alias is cleared, then mUser is updated from a fresh User and persisted.
        JPushInterface.setAlias(context, "", null);// 清空别名
        saveUserInfo(new User());
    }

    private static void saveUserInfo(User user) {
        // mUser keeps its identity and is updated in place from the given user, so holders of the
        // same reference see the change before it is written out.
        mUser.update(user);
        updateUserInfo();
    }

    public static void updateLoginInfoIsComplete(boolean isComplete) {
        mUser.setLoginInfoIsComplete(isComplete);
        updateUserInfo();
    }

    private static void updateUserInfo() {
        F.putString(Key.USER_INFO, F.toJson(mUser));
    }

    public static void putString(String name, String value) {
        // commit writes synchronously on the calling thread before returning.
        mEditor.putString(name, value).commit();
    }

    public static String getString(String name, String dValue) {
        // The given default comes back only when the key is absent.
        return mPrefs.getString(name, dValue);
    }

    public static void putBoolean(String name, boolean value) {
        mEditor.putBoolean(name, value).commit();
    }

    public static boolean getBoolean(String name, boolean dValue) {
        return mPrefs.getBoolean(name, dValue);
    }

    public static void putLong(String name, long value) {
        mEditor.putLong(name, value).commit();
    }

    public static long getLong(String name, long dValue) {
        return mPrefs.getLong(name, dValue);
    }

    public static String toJson(Object src) {
        return mGson.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    /**
     * Use this overload for generic targets, such as a list type built with Gson's TypeToken.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return mGson.fromJson(json, typeOfT);
    }

    public static void addRequest(Request<?> request) {
        // Replaces the request's retry policy: 15 * 1000 = 15000 ms initial timeout, with Volley's
        // default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mVolleyQueue.add(request);
    }
}
