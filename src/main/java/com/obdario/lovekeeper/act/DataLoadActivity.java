/*
 * Runs one network request cycle for its subclasses, and also has static helpers that forward JSON
 * and preference calls to F. loadData(api, hint) checks the network, may show a progress HUD, then
 * wraps the API in an MParam for the subclass's initParams, which must call loadData(MParam) to
 * send it. That method picks GET or POST from the API's HTTP method and queues a Volley
 * JsonObjectRequest through F.addRequest. The response text goes to the subclass's disposeResult,
 * or null on a request error, through a private wrapper that dismisses the HUD and catches
 * exceptions.
 */
package com.obdario.lovekeeper.act;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obdario.common.activity.BaseActivity;
import com.obdario.common.util.L;
import com.obdario.common.util.NetworkUtil;
import com.obdario.common.util.OAuthUtil;
import com.obdario.lovekeeper.F;
import com.obdario.lovekeeper.R;
import com.obdario.lovekeeper.constants.API;
import com.obdario.lovekeeper.model.MParam;

import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class DataLoadActivity extends BaseActivity {
    private static final String TAG = "ServerApi";

    public static String toJson(Object src) {
        return F.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return F.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return F.fromJson(json, typeOfT);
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

    /**
     * When offline, disposeResult gets null at once, so subclasses handle it the same way as a
     * failed request.
     */
    protected void loadData(API api, boolean loadHint) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showNetworkConnection(false);
            disposeResult(api, null, false);
            return;
        }
        if (loadHint) {
            showProgressHUD();
        }
        initParams(api, loadHint);
    }

    private void initParams(API api, boolean loadHint) {
        MParam param = new MParam(api, loadHint);
        initParams(param);
    }

    /**
     * The default does nothing, so no request is sent unless a subclass overrides this and calls
     * loadData(param).
     */
    protected void initParams(MParam param) {
    }

    protected void loadData(final MParam param) {
        if (param.getApi().getHttpMethod() == OAuthUtil.HttpMethod.GET) {
            volleyGetJson(param);
        } else {
            try {
                // Building the JSONObject from the serialized params can throw; the exception is
                // logged here, not passed on.
                volleyPostJson(param);
            } catch (Exception e) {
                L.e(TAG, "volleyPostJson exception: " + e.getMessage());
            }
        }
    }

    private void volleyGetJson(final MParam param) {
        L.d(TAG, "Get-JSON-Request:" + param.getRequestUrl() + ",params:" + toJson(param.getParams()));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, param.getRequestUrl(), new
                JSONObject(param.getParams()), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                L.d(TAG, "Get-JSON-Response: " + response.toString());
                disposeResult(param.getApi(), response.toString(), param.isLoadHint());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed LOGIN request skips the generic failure toast; every other API shows
                // it.
                if (param.getApi() != API.LOGIN) {
                    showToast(R.string.request_failed);
                }
                disposeResult(param.getApi(), null, param.isLoadHint());
            }
        }) {
        };
        F.addRequest(request);
    }

    private void volleyPostJson(final MParam param) throws Exception {
        L.d(TAG, "Post-JSON-Request:" + param.getRequestUrl() + ",params:" + toJson(param.getParams()));
        // Params go through toJson and are parsed back into a JSONObject, so nested values such as
        // Criteria lists are encoded. With a non-null body, Volley sends this constructor's
        // request as POST.
        JsonObjectRequest request = new JsonObjectRequest(param.getRequestUrl(), new JSONObject(toJson(param.getParams
                ())), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                L.d(TAG, "Post-JSON-Response: " + response.toString());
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

    private void disposeResult(API api, String response, boolean loadHint) {
        // Dismissed on every result, even when no HUD was shown.
        dismissProgressHUD();
        try {
            disposeResult(api, response);
        } catch (Exception e) {
            showToast(R.string.process_data_error);
            e.printStackTrace();
        }
    }

    protected void disposeResult(API api, String response) {

    }
}
