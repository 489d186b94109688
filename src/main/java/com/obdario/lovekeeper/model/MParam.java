package com.obdario.lovekeeper.model;

import com.obdario.lovekeeper.constants.API;

import java.util.HashMap;
import java.util.Map;

/**
 * One request: its API, whether a progress HUD is shown, and the body parameters. The signed URL
 * is built when the request is sent, so it carries the phone and code that initParams has set.
 */
public class MParam {
    private final API api;
    private final boolean loadHint;
    private final Map<String, Object> params = new HashMap<>();

    public MParam(API api, boolean loadHint) {
        this.api = api;
        this.loadHint = loadHint;
    }

    public API getApi() {
        return api;
    }

    public boolean isLoadHint() {
        return loadHint;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public void addParams(Map<String, ?> values) {
        params.putAll(values);
    }

    public String getRequestUrl() {
        return api.getUrl();
    }
}
