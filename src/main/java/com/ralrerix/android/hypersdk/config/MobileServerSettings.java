package com.ralrerix.android.hypersdk.config;

import android.util.Patterns;
import android.webkit.URLUtil;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import config.CredentialStore;

import config.FlagConstants;

import app.util.JsonMapper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class MobileServerSettings is used to store
 * mobile server configuration data.
 */
public class MobileServerSettings {
    public static final String CREDENTIALS_INVALID = "crinv";
    public static final String CREDENTIALS_INVALID_REASON = "crinvr";
    public static final String DEFAULT_CONFIG_MODE = "dcmode";
    public static final String DEMO_SERVER = "dmo";
    public static final String LIBRARY_CACHE_WITH_LIGHT_GUL = "libraryCacheWithLightGUL";
    public static final String LOGIN_AUTH_MODE = "am";
    public static final String LOGIN_USER_NAME = "lo";
    public static final String MOBILE_AUTH_MODES = "authModes";
    public static final String MOBILE_SERVER_TYPE = "ty";
    public static final String MOBILE_SERVER_VERSION = "webVersion";
    public static final String REQUEST_TYPE = "rt";
    public static final String SERVER_CREDS = "wsc";
    public static final String USE_DEFAULT_SERVER_CREDS = "udc";
    public static final String WEB_CLIENT_VERSION = "webClientVersion";
    public static final String ISERVER_VERSION = "iServerVersion";

    // attributes to serialize to json.
    public static final String PATH = "pt";
    public static final String DEFAULT_PROJECT_CREDS = "pdc";
    public static final String SERVER_NAME = "nm";
    public static final String PORT = "po";
    public static final String PROJECT_LIST = "pl";
    public static final String VERSION_FOR_RECOMMENDATIONS = "10.11.0.00000";
    public static final String VERSION_FOR_LIGHT_GUL = "11.0.0.000000";
    public static final String VERSION_FOR_SEARCH_COLLABORATION_RECIPIENTS_API = "11.0.0.000000";
    public static final String VERSION_WITH_RESET_AND_RUN_FOR_RSD = "10.9.0.000000";
    public static final String VERSION_WITH_RESET_AND_RUN_FOR_DOSSIER = "11.1.0.000000";
    /**
     * Group 0 - Whole URL
     * Group 1 - Scheme
     * Group 2 - Server URL
     * Group 3 - Port Number
     * Group 4 - API Library
     * Group 5 - Dossier Path
     * *
     */
    public static final Pattern DOSSER_SERVER_REGEX = Pattern.compile("^(https?)://([^:/]+)(?::(\\d+))?/([^/]+)?(/.*)?$");

    // field names match the json keys
    private String nm, po, pt;
    private int rt;

    /**
     * Checks groups 1 to 4 only; spaces in the trailing dossier path do not count.
     */
    private static boolean getIsContainsSpaceInRealBodyFlag(Matcher matcher) {
        for (int i = 1; i <= 4; ++i) {
            if (matcher.group(i) != null && matcher.group(i).contains(" ")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidThroughAdditionalCheck(String originalUrl,
                                                        boolean isContainsInnerTrimInRealBody) {


        String trimmedUrlWithRemovedSpaces = originalUrl.replace(" ","");
        /*If we have spaces in whole string we can't trim all spaces and check with android
          patterns, because white spaces triming can merge couple of hosts into one (or vice versa)
        */
        return Patterns.WEB_URL.matcher(originalUrl).matches() || (
                !isContainsInnerTrimInRealBody && Patterns.WEB_URL.matcher(trimmedUrlWithRemovedSpaces).matches()
        );

    }

    /**
     * The URL constructor rejects an unknown protocol, and URLUtil then makes sure the scheme
     * prefix is one it recognizes.
     */
    private static boolean isValidThroughBasicCheck(String originalUrl) {
        try {
            //This asserts protocol and host part are not broken
            new URL(originalUrl);
            return URLUtil.isValidUrl(originalUrl);
        } catch (MalformedURLException ex) {
            return false;
        }
    }

    /**
     * The static method used to parse target URL
     * and get MobileServerSettings .
     *
     * @param targetServerUrl
     * @return an instance of MobileServerSettings class.
     */
    public static MobileServerSettings parse(String targetServerUrl) {
        MobileServerSettings mobileServerSettings = null;
        // Returns null for null or malformed input, and also when the regex or the later check
        // fails.
        if (targetServerUrl == null || !isValidThroughBasicCheck(targetServerUrl)) {
            return mobileServerSettings;
        }

        Matcher matcher = DOSSER_SERVER_REGEX.matcher(targetServerUrl);

        if (matcher.matches()) {
            JSONObject userJson = new JSONObject();
            try {
                boolean isSecure = "https".equals(matcher.group(1));
                userJson.put(REQUEST_TYPE, isSecure ? 1 : 0);
                userJson.put(SERVER_NAME, matcher.group(2));
                String port = matcher.group(3);
                if (port == null || port.isEmpty()) {
                    // When no port is given, the scheme default is stored explicitly: 443 for
                    // https, 80 for http.
                    port = isSecure ? "443" : "80";
                }
                userJson.put(PORT, port);
                // Only the first path segment is kept as the path; group 5 is dropped.
                userJson.put(PATH, matcher.group(4));
                userJson.put(MOBILE_SERVER_TYPE, 0);
                userJson.put(DEFAULT_CONFIG_MODE, 0);

                boolean isContainsInnerTrimInRealBody = getIsContainsSpaceInRealBodyFlag(matcher);

                if (!isValidThroughAdditionalCheck(targetServerUrl,isContainsInnerTrimInRealBody)) {
                    return mobileServerSettings;
                }
                JsonMapper objectMapper = JsonMapper.getInstance();
                mobileServerSettings = objectMapper.fromJson(userJson.toString(), MobileServerSettings.class);
            } catch (JSONException e) {
                HyperLog.error("Error parsing JSON");
            }
        }

        return mobileServerSettings;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MobileServerSettings) {
            // Equality compares the full JSON of both objects. hashCode uses only nm, po, pt and
            // rt, so both stay consistent only while the JSON holds just those fields.
            return o.toString().equals(this.toString());
        }
        return false;
    }

    /**
     * Gets the base URL.
     *
     * @return baseURL
     */
    public String getBaseURL() {
        return getHostURL() + (getPath() == null ? "" : getPath());
    }

    /**
     * @return the base URL without the path info.
     */
    public String getHostURL() {
        StringBuilder baseURL = new StringBuilder("http");

        if (getRequestType() != 0) {
            baseURL.append("s");
        }

        baseURL.append("://").append(getName());

        String port = getPort();

        if (port != null && !port.equals("0") && !port.equals("-1")) {
            baseURL.append(":").append(port);
        }

        return baseURL.append("/").toString();
    }

    public CredentialStore getMobileCredential() {
        return CredentialStore.getInstance();
    }

    /**
     * Gets the name of this <tt>MobileServerSettings</tt>.
     *
     * @return name
     */
    public String getName() {
        return nm;
    }

    /**
     * Gets the path of this <tt>MobileServerSettings</tt>.
     *
     * @return path
     */
    public String getPath() {
        return pt;
    }

    /**
     * Gets the port connected of this <tt>MobileServerSettings</tt>.
     *
     * @return port
     */
    public String getPort() {
        return po;
    }

    /**
     * Gets the request type of this <tt>MobileServerSettings</tt>.
     *
     * @return requestType
     */
    public int getRequestType() {
        return rt;
    }

    /**
     * @return true if and only if mobileCredential exists and its auth mode is one of the accepted modes
     */
    public boolean hasCredentials() {
        CredentialStore mobileCredential = getMobileCredential();
        boolean hasCredentials = false;
        if (mobileCredential != null) {
            // The return value is ignored; this call has no effect on the result.
            mobileCredential.getUserName();
            int authMode = mobileCredential.getAuthMode();
            // Any other auth mode counts as having no credentials.
            if (authMode == FlagConstants.authModeLdap
                    || authMode == FlagConstants.authModeStandard
                    || authMode == FlagConstants.authModeGuest) {
                hasCredentials = true;
            }
        }
        return hasCredentials;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nm, po, pt, rt);
    }

    public void setName(String name) {
        this.nm = name;
    }

    @Override
    public String toString() {
        JsonMapper mapper = JsonMapper.getInstance();
        return mapper.toJson(this);
    }

}
