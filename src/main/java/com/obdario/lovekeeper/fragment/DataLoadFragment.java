/*
 * Base fragment for screens that call the server: loadData(API, boolean) checks connectivity, then
 * wraps the API in an MParam and hands it to the initParams(MParam) hook. Subclasses add their
 * parameters there and must call loadData(MParam), which queues a Volley GET or POST through F
 * according to the API's HTTP method. Both success and error callbacks end in the private
 * disposeResult, which closes the progress HUD and passes the raw response, or null on failure, to
 * the protected disposeResult(API, String) that subclasses override. The static helpers only
 * forward to F for JSON conversion and key-value storage.
 */
package com.obdario.lovekeeper.fragment;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.obdario.common.fragment.BaseFragment;
import com.obdario.common.util.L;
import com.obdario.common.util.NetworkUtil;
import com.obdario.common.util.OAuthUtil;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.MParam;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 需要与服务器交互的Fragment基类
 */
public abstract class DataLoadFragment extends BaseFragment {

    private static final String TAG = "ServerApi";

    /**
     * Forwards unchanged to F so that subclasses can call the JSON and key-value helpers without
     * qualifying them.
     */
    public static String toJson(Object src) {
        return F.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return F.fromJson(json, classOfT);
    }

    public static void putString(String key, String value) {
        F.putString(key, value);
    }

    public static String getString(String key, String defValue) {
        return F.getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        F.putBoolean(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return F.getBoolean(key, defValue);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return F.fromJson(json, typeOfT);
    }

    protected void loadData(API api, boolean loadHint) {
        // When offline the caller still receives a callback, with a null response and loadHint
        // false, because no HUD has been shown to dismiss.
        if (!NetworkUtil.isNetworkConnected(mContext)) {// 无网络连接
            showNetworkConnection(false);
            disposeResult(api, null, false);
        } else {
            if (loadHint)
                showProgressHUD();
            // The base initParams(MParam) is empty, so no request is sent unless a subclass
            // overrides it and calls loadData(MParam).
            initParams(api, loadHint);
        }
    }

    private void initParams(API api, boolean loadHint) {
        final MParam param = new MParam(api, loadHint);
        initParams(param);
    }

    /**
     * 初始化请求参数
     *
     * @param param
     *            请求参数
     */
    protected void initParams(MParam param) {}

    protected void loadData(MParam param) {
        // Any HTTP method other than GET is sent as a POST.
        if (param.getApi().getHttpMethod() == OAuthUtil.HttpMethod.GET) {
            volleyGetJson(param);
        } else {// 默认POST
            try {
                volleyPostJson(param);
            } catch (Exception e) {
                Log.e(TAG, "volleyPostJson exception: " + e.getMessage());
            }
        }
    }

    private void volleyGetJson(final MParam param) {
        L.d(TAG, "Get JSON Request Url:" + param.getRequestUrl() + ",params:" + toJson(param.getParams()));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, param.getRequestUrl(), new JSONObject(param.getParams()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                L.d(TAG, "Get JSON Response: " + response.toString());
                disposeResult(param.getApi(), response.toString(), param.isLoadHint());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failed LOGIN requests get no generic toast, but they still reach disposeResult
                // with a null response.
                if (param.getApi() != API.LOGIN) {// 登录界面的请求错误要另外处理
                    showToast(R.string.request_failed);
                }
                disposeResult(param.getApi(), null, param.isLoadHint());
            }
        }) {
        };
        F.addRequest(request);
    }

    private void volleyPostJson(final MParam param) throws Exception {
        L.d(TAG, "Post JSON Request Url:" + param.getRequestUrl() + ",params:" + toJson(param.getParams()));
        // The body is made by serializing the params with F.toJson and parsing that text into a
        // JSONObject. Volley's JsonObjectRequest(url, body, ...) sends a POST whenever the body is
        // non-null.
        JsonObjectRequest request = new JsonObjectRequest(param.getRequestUrl(),
                new JSONObject(toJson(param.getParams())), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                L.d(TAG, "Post JSON Response: " + response.toString());
                disposeResult(param.getApi(), response.toString(), param.isLoadHint());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.request_failed);
                disposeResult(param.getApi(), null, param.isLoadHint());
            }
        }) {
        };
        F.addRequest(request);
    }

    /**
     * 结果集过滤
     *
     * @param api
     *            请求相应的{@link API}
     * @param response
     *            请求结果集
     */
    private void disposeResult(API api, String response, boolean loadHint) {
        // The HUD is dismissed before the subclass handler runs, so it closes even if that handler
        // throws.
        if (loadHint)
            dismissProgressHUD();
        try {
            // Any exception from the subclass handler, such as a response that cannot be parsed,
            // becomes a process_data_error toast instead of a crash.
            disposeResult(api, response);
        } catch (Exception e) {
            showToast(R.string.process_data_error);
            e.printStackTrace();
        }
    }

    /**
     * Hook for subclasses; response is null when there is no network or the request failed. The
     * default ignores every result.
     */
    protected void disposeResult(final API api, final String response) {

    }

    protected void volleyPost(final API api, String url, final boolean loadHint) {
        // Without a method argument, Volley's StringRequest sends a GET. An error reaches
        // disposeResult as a null response.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                disposeResult(api, response, loadHint);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                disposeResult(api, null, loadHint);
            }
        });
        F.addRequest(stringRequest);
    }

}
