/*
 * Fetches one ad definition as JSON and turns it into an AdResponse. getUrl takes its address from
 * the AdRequest, and parseResponse reads the whole stream into a string, parses it, and writes
 * every entry of the "ads" array into that one AdResponse. Each entry sets code, data url, base
 * url, format and hit urls, and most fields are optional: missing ones are skipped silently. A
 * missing format is an error only when code or a data url is present. After parsing, the scheme
 * and host of the first parseable hit url are stored as the hit domain in the cookie helper
 * config.
 */
package com.gemius.sdk.adocean.internal.communication;

import android.content.Context;
import android.text.TextUtils;

import com.gemius.sdk.adocean.internal.common.AdType;
import com.gemius.sdk.internal.communication.HTTPClient;
import com.gemius.sdk.internal.communication.HttpRequest;
import com.gemius.sdk.internal.communication.RequestException;
import com.gemius.sdk.internal.config.Config;
import com.gemius.sdk.internal.utils.SDKLog;
import com.gemius.sdk.internal.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HttpRequest that loads and parses an ad response JSON.
 */
public class AdJsonHttpRequest extends HttpRequest<AdResponse> {
    /**
     * Supplies the URL; nothing else is read from it.
     */
    public final AdRequest request;

    public AdJsonHttpRequest(HTTPClient httpClient, AdRequest request) {
        super(httpClient);
        this.request = request;
    }

    @Override
    public URL getUrl(Context context) throws RequestException, MalformedURLException {
        // getUri returns null when neither a preview URL nor an emitter host is set, and that case
        // becomes a RequestException here.
        String uri = request.getUri(context);
        if (uri == null) {
            throw new RequestException("Error in HTTP request: Emitter URL null.");
        }
        return new URL(uri);
    }

    @Override
    public AdResponse parseResponse(InputStream inputStream) throws RequestException {
        AdResponse adResponse = null;
        try {
            String json = Utils.convertStreamToString(inputStream);
            // An empty body gives null rather than an exception; the finally block still closes
            // the stream.
            if (json == null || TextUtils.isEmpty(json)) {
                SDKLog.e("RequestJsonAd", " ServiceHandler : Couldn't get any data: " + json);
                return null;
            }
            try {
                adResponse = new AdResponse();
                JSONObject jsonObj = new JSONObject(json);
                parseAds(adResponse, jsonObj);

                setCookieHitDomain(adResponse);
            } catch (JSONException e) {
                // This also covers a missing "ads" array, since getJSONArray throws JSONException.
                throw new RequestException("Error while parsing ad definition", e);
            }
        } catch (IOException e) {
            throw new RequestException("Could not get content", e);
        } finally {
            // Runs on every path, including the early return for an empty body and both exception
            // paths.
            Utils.closeQuietly(inputStream);
        }
        return adResponse;
    }

    public final void setCookieHitDomain(AdResponse adResponse) {
        // Tried in the order onLoaded, onVisible, onClose. A null or unparseable URL makes
        // parseUri return null, so the next one is tried.
        URI hitDomainUri = parseUri(adResponse.getHitUrlOnLoaded());
        if (hitDomainUri == null) {
            hitDomainUri = parseUri(adResponse.getHitUrlOnVisible());
        }
        if (hitDomainUri == null) {
            hitDomainUri = parseUri(adResponse.getHitUrlOnClose());
        }
        if (hitDomainUri != null) {
            Config.get().getCookieHelperConfig().setHitDomain(hitDomainUri.getScheme() + "://"+ hitDomainUri.getHost(), false);
        }

    }

    public final URI parseUri(String hitUrlOnLoaded) {
        URI uri = null;
        try {
            // "[TIMESTAMP]" is replaced with 0 because URI.create rejects square brackets outside
            // an IPv6 host. Any exception, including a NullPointerException for null input, makes
            // this return null.
            uri = URI.create(hitUrlOnLoaded.replace("[TIMESTAMP]", "0"));
        } catch (Exception e) {
        }
        return uri;
    }

    public final void parseAds(AdResponse adResponse, JSONObject jsonObj) throws RequestException, JSONException {
        JSONArray ads = jsonObj.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            JSONObject e = ads.getJSONObject(i);
            // Every entry writes into the same AdResponse, so a field set by a later ad overwrites
            // the earlier value, and a field a later ad lacks keeps the earlier value.
            parseResponseObject(adResponse, e);
        }
    }

    public static void parseResponseObject(AdResponse adResponse, JSONObject jsonObj) throws RequestException, JSONException {
        // Runs first so that the format check below can see whether code was found.
        parseCode(adResponse, jsonObj);

        try {
            String dataUrl = jsonObj.getString("url");
            // A blank value (after trimming) is stored as null, not as an empty string.
            if (TextUtils.isEmpty(dataUrl.trim())) {
                dataUrl = null;
            }
            adResponse.setDataUrl(dataUrl);
        } catch (Exception e) {
            // data url is optional
        }
        try {
            String baseUrl = jsonObj.getString("baseUrl");
            if (TextUtils.isEmpty(baseUrl.trim())) {
                baseUrl = null;
            }
            adResponse.setBaseUrl(baseUrl);
        } catch (Exception e) {
            // base url is optional
        }
        try {
            JSONObject formatObject = jsonObj.getJSONObject("format");
            parseFormat(adResponse, formatObject);
        } catch (Exception e) {
            // Format is required only when code or data url is specified.
            if (adResponse.getData() != null || adResponse.getDataUrl() != null) {
                // For example, an entry with "code" but no "format" fails here. An entry with
                // neither code nor url, and no format, passes.
                throw new RequestException("Response error: cannot read format->type JSON field", e);
            }
        }
        if (jsonObj.has("hitUrls")) {
            // A "hitUrls" value that is not an object throws JSONException, which becomes a
            // RequestException in parseResponse.
            parseHitUrls(adResponse, jsonObj.getJSONObject("hitUrls"));
        }
    }

    public static void parseCode(AdResponse adResponse, JSONObject jsonObj) {
        try {
            String data = jsonObj.getString("code");
            if (TextUtils.isEmpty(data.trim())) {
                data = null;
            }
            adResponse.setData(data);
        } catch (Exception e) {
            // code is optional
        }
        try {
            // Succeeds only when "code" is an object that has "adUnit". A blank unit id is stored
            // as null.
            JSONObject codeObject = jsonObj.getJSONObject("code");
            String adMobUnitId = codeObject.getString("adUnit");
            adResponse.setAdMobAdUnitId(TextUtils.isEmpty(adMobUnitId.trim()) ? null : adMobUnitId);
        } catch (Exception e) {
            // AdMob unit id is optional
        }
    }

    public static void parseFormat(AdResponse adResponse, JSONObject formatObject) throws JSONException {
        final String type = formatObject.getString("type");
        // An unknown type matches no case and leaves the type unchanged. A missing "type" throws,
        // and parseResponseObject handles that.
        switch (type) {
            case "billboard":
                adResponse.setType(AdType.BILLBOARD);
                break;
            case "interstitial":
                adResponse.setType(AdType.INTERSTITIAL);
                break;
            case "googleAdMob":
                adResponse.setType(AdType.GOOGLE_ADMOB);
                break;
            case "empty":
                adResponse.setType(AdType.EMPTY);
                break;
        }

        try {
            // A missing or non-numeric width leaves the earlier value unchanged.
            int width = formatObject.getInt("width");
            adResponse.setWidth(width);
        } catch (Exception e) {
            // width is optional
        }
        try {
            int height = formatObject.getInt("height");
            adResponse.setHeight(height);
        } catch (Exception e) {
            // height is optional
        }
    }

    public static void parseHitUrls(AdResponse adResponse, JSONObject hitUrlsObj) throws JSONException {
        // Each key is optional, and setters run only for keys that are present.
        if (hitUrlsObj.has("onVisible")) {
            adResponse.setHitUrlOnVisible(hitUrlsObj.getString("onVisible"));
        }
        if (hitUrlsObj.has("onLoaded")) {
            adResponse.setHitUrlOnLoaded(hitUrlsObj.getString("onLoaded"));
        }
        if (hitUrlsObj.has("onOpen")) {
            // "onOpen" must be an object; anything else throws JSONException.
            JSONObject onOpenObj = hitUrlsObj.getJSONObject("onOpen");

            parseOpenHitUrls(adResponse, onOpenObj);
        }
        if (hitUrlsObj.has("onClose")) {
            adResponse.setHitUrlOnClose(hitUrlsObj.getString("onClose"));
        }
    }

    /**
     * Reads the open hit urls: "default" sets the default one, any other key sets the url for that open type.
     */
    public static void parseOpenHitUrls(AdResponse adResponse, JSONObject json) throws JSONException {
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = json.getString(key);

            if (key.equals("default")) {
                adResponse.setHitUrlOnOpen(value);
            } else {
                // Any key other than "default" is passed through as the open type for its URL,
                // with no check on the key.
                adResponse.setHitUrlOnOpen(key, value);
            }
        }
    }
}
