package com.gemius.sdk.adocean.internal.communication;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.gemius.sdk.Config;
import com.gemius.sdk.adocean.AdOceanConfig;
import com.gemius.sdk.adocean.internal.preview.PreviewSettings;
import com.gemius.sdk.internal.utils.DisplayUtils;
import com.gemius.sdk.internal.utils.SDKLog;
import com.gemius.sdk.internal.utils.Size;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds ad request.
 */
public class AdRequest {

    /**
     * setCustomRequestParam ignores these keys. "id" always comes from placementId, and "key" is
     * set by setKeywords.
     */
    public final Set<String> reservedKeys = new HashSet<>(Arrays.asList("id", "key"));

    /**
     * Key-value structure for custom parameters in the request.
     */
    public final Map<String, String> customParams = new HashMap<>();

    public String placementId;

    /**
     * An empty key throws. An empty or null value removes the key instead of storing it.
     */
    public final void putParam(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("custom request parameter key is null or empty");
        }

        if (!TextUtils.isEmpty(value)) {
            customParams.put(key, value);
        } else {
            customParams.remove(key);
        }
    }

    public Map<String, String> getCustomRequestParams() {
        return customParams;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Creates an URL for ad request.
     * Supports set of query parameters, which are added by calling {@link AdRequest#putParam(String, String)}.
     * If "x" or "y" is not among the custom params, it is added based on display measurements.
     *
     * @param context context for display properties.
     * @return new URL string with query parameters added, or null when no emitter host is set.
     */
    public String getUri(Context context) {

        long timestamp = System.currentTimeMillis();

        String url;
        // A preview url replaces the whole request: custom params, display size and placement id
        // are not added. Only one placeholder form is replaced, and upper case is checked first.
        if (PreviewSettings.getPreviewRequestUrl() != null) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append(PreviewSettings.getPreviewRequestUrl());
            if (sb1.indexOf("[TIMESTAMP]") != -1) {
                url = sb1.toString().replace("[TIMESTAMP]", String.valueOf(timestamp));
            } else if (sb1.indexOf("[timestamp]") != -1) {
                url = sb1.toString().replace("[timestamp]", String.valueOf(timestamp));
            } else {
                url = sb1.toString();
            }
            return url;
        }

        if (AdOceanConfig.getEmitterHost() == null) {
            return null;
        }

        String host = AdOceanConfig.getEmitterHost();
        if (!host.endsWith("/")) {
            host += "/";
        }
        // For a host "h" at timestamp 1700000000000, this gives "h/_1700000000000/ad.js".
        host += "_" + timestamp + "/ad.js";

        Uri.Builder uriBuilder = Uri.parse(host).buildUpon();

        boolean keyParamAdded = false;
        boolean xParamAdded = false;
        boolean yParamAdded = false;
        String keyParam = null;

        for (Map.Entry<String, String> entry : customParams.entrySet()) {
            String k = entry.getKey();
            if (k.equals("key")) {
                // "key" bypasses the builder because appendQueryParameter would encode it again.
                // setKeywords has already encoded each keyword, and the commas must stay literal.
                keyParam = "&key=" + entry.getValue();
                keyParamAdded = true;
            } else {
                uriBuilder.appendQueryParameter(k, String.valueOf(entry.getValue()));
            }
            // A custom "x" or "y" takes precedence over the display size below.
            if (k.equals("x")) {
                xParamAdded = true;
            } else if (k.equals("y")) {
                yParamAdded = true;
            }
        }

        Size displaySizeDp = DisplayUtils.getDisplaySize(context, DisplayUtils.Unit.DP);
        if (!xParamAdded) {
            uriBuilder.appendQueryParameter("x", String.valueOf(displaySizeDp.getWidth()));
        }
        if (!yParamAdded) {
            uriBuilder.appendQueryParameter("y", String.valueOf(displaySizeDp.getHeight()));
        }
        // The "&" prefixes are valid because x and y are always present, so the built url already
        // has a query.
        StringBuilder sb = new StringBuilder(uriBuilder.build().toString());
        sb.append("&id=").append(getPlacementId());
        if (keyParamAdded) {
            sb.append(keyParam);
        }
        sb.append("&aousetimestamp=").append(1);
        sb.append("&aocodetype=").append(5000);
        sb.append("&aoissdkmobile=").append(1);
        if (!Config.cookiesEnabled()) {
            sb.append("&nc=").append(1);
        }
        return sb.toString();
    }

    /**
     * Adds "ADD_[clusterName]" and "REM_[clusterName]" params for each cluster.
     * Positive values set their bits in the ADD param, negative ones in the REM param.
     *
     * @param clusterVariables map with set of positive or negative values to cluster
     * @throws IllegalArgumentException when clusterVariables is null
     */
    public void setClusterVariables(Map<String, List<Integer>> clusterVariables) {
        // Each value n sets bit n-1: [1, 3] gives ADD "5.0" and REM "0.0". The sums are doubles,
        // so they print with ".0". A duplicate value counts twice. A value of 0 goes to REM and
        // adds 0.5.
        if (clusterVariables == null) {
            throw new IllegalArgumentException("setClusterVariables - null parameter");
        }

        for (Map.Entry<String, List<Integer>> entry : clusterVariables.entrySet()) {
            double add = 0;
            double rem = 0;
            for (Integer value : entry.getValue()) {
                if (value > 0) {
                    add += Math.pow(2, value - 1);
                } else {
                    rem += Math.pow(2, Math.abs(value) - 1);
                }
            }
            putParam("ADD_" + entry.getKey(), String.valueOf(add));
            putParam("REM_" + entry.getKey(), String.valueOf(rem));
        }
    }

    /**
     * Add specific params to AdRequest
     *
     * @param key   key may not be "key" or "id"
     * @param value value of param, stored as given; getUri encodes it
     */
    public void setCustomRequestParam(String key, String value) {
        if (reservedKeys.contains(key)) {
            return;
        }
        putParam(key, value);
    }

    /**
     * Add specific params (key) to AdRequest. If keywords is null, then {@link IllegalArgumentException} is thrown;
     * an empty list clears the previous key value.
     *
     * @param keywords list of keywords
     */
    public void setKeywords(List<String> keywords) {
        if (keywords == null) {
            throw new IllegalArgumentException("setKeywords - null parameter");
        }

        StringBuilder sb = new StringBuilder();
        for (String keyword : keywords) {
            try {
                sb.append(URLEncoder.encode(keyword, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                SDKLog.w(keyword + " is not supported encode UTF-8");
                sb.append(keyword);
            }
            // Each keyword is followed by a comma, and the last one is trimmed below: ["a b", "c"]
            // gives "a+b,c". An empty list yields "", which removes "key".
            sb.append(',');
        }

        String s = sb.toString();

        if (s.endsWith(",")) {
            s = s.substring(0, s.length() - 1);
        }

        putParam("key", s);
    }

    /**
     * Add specific numerical params to AdRequest. If nvp is empty, then no param is set.
     *
     * @param nvp map with additional numerical parameters
     */
    public void setNumericalVariables(Map<String, Long> nvp) {
        if (nvp == null) {
            throw new IllegalArgumentException("setNumericalVariables - null parameter");
        }
        for (Map.Entry<String, Long> entry : nvp.entrySet()) {
            // A null value is stored as the string "null". An empty key throws from putParam.
            putParam(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }


    @Override
    public String toString() {
        return "AdRequest{" +
                "placementId='" + getPlacementId() +
                "'}";
    }
}
