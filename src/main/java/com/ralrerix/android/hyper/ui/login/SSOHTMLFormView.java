package com.ralrerix.android.hyper.ui.login;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.webkit.WebViewClientCompat;

import app.injection.HyperSdk;
import util.IntentUtils;

import com.ralrerix.android.hyper.HyperApp;
import com.ralrerix.android.hyper.R;
import com.ralrerix.android.hypersdk.config.MobileConfig;
import com.ralrerix.android.hypersdk.logging.HyperLog;

/**
 * Hosts the SSO web form and reports each URL it reaches to one Callback2; the callback is dropped
 * after it handles its first URL.
 */
public class SSOHTMLFormView  extends FrameLayout {

  private boolean clearOnLoad = true;
  private String currentUrl;

  private WebView webView;
  private SSOHTMLFormView.Callback2 callback;

  /**
   * URLs containing this scheme are never loaded in the web view.
   */
  private static String SSO_SCHEME = "uniusher://";

  /**
   * Callback for handling and acting on navigation events to new URLs.
   */
  public interface Callback2 {

    /**
     * Called when the form view detects a URL change.
     *
     * <p>This callback should determine if it is interested in handling the URL, and return true if so.
     *
     * @param client The form view.
     * @param url URL the web view navigated to.
     * @return a boolean indicating whether the callback will handle the URL.
     */
    boolean shouldHandleUrl(SSOHTMLFormView client, String url);

    /**
     * Called by the form view after the callback returns true indicating that it can handle the URL.
     *
     * <p>Expectation is to handle the URL in this function.
     *
     * @param client The form view.
     * @param url URL that is being handled.
     */
    void onUrlHandled(SSOHTMLFormView client, String url);
  }

  WebViewClientCompat webViewClient = new WebViewClientCompat() {

    private boolean handleOverrideUrl(WebView view, String url) {

      HyperLog.info("onShouldOverrideUrlLoading URL: " + url);

      // URLs with the app scheme are not loaded in the web view
      if (url != null && url.contains(getSchemeUrl())) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no app can resolve the intent, only checkActivityContext runs, and that does
        // nothing visible; otherwise the intent is started.
        if (!IntentUtils.canResolve(SSOHTMLFormView.this.getContext(), intent)) {

          handleActivityContext(SSOHTMLFormView.this);
        } else {
          SSOHTMLFormView.this.getContext().startActivity(intent);
        }
        return true;
      } else {

        // Returning false lets the web view keep loading the URL while the callback is told about
        // it.
        onUrlChanged(SSOHTMLFormView.this, url);
        return false;
      }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      HyperLog.info("onPageFinished URL: " + url);
      onUrlChanged(SSOHTMLFormView.this, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

      // Redirects with no user gesture are never intercepted, so scheme URLs reached that way load
      // normally and are seen only through onPageFinished.
      if (!request.hasGesture()) {
        return false;
      } else {
        return handleOverrideUrl(view, request.getUrl().toString())
                || super.shouldOverrideUrlLoading(view, request);
      }
    }

  };

  public SSOHTMLFormView(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(getContext(), R.layout.sso_html_form_view, this);
  }

  private void setDeviceIdCookie() {

    String deviceId = HyperSdk.getAppComponent().getDeviceInfo().getDeviceId();
    // Skips the cookie when the device id is empty; a null id would throw here.
    if (deviceId.length() > 0) {
      CookieManager.getInstance().setCookie(MobileConfig.getInstance().getCurrentServer().getBaseURL(),
              "MSTRDEVICEID=" + deviceId);
    }
  }

  /**
   * Passes a URL change to the callback on a background thread.
   *
   * @param url the URL the web view navigated to
   */
  private void dispatchUrl(final String url) {
    // Each URL gets its own thread, so callbacks can run out of order; handleUrl serialises them
    // with a lock on this view.
    new Thread(() -> handleUrl(url)).start();
  }

  public static void clearCookies() {

    CookieManager.getInstance().removeAllCookies(null);
    CookieManager.getInstance().flush();
  }

  private void setupWebView(String url) {

    webView = (WebView) findViewById(R.id.web_view);
    webView.clearCache(true);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setSafeBrowsingEnabled(true);

    // Runs before setDeviceIdCookie, so clearing cookies never removes the device id cookie just
    // set.
    if (this.clearOnLoad) {
      clearCookies();
      webView.clearFormData();
    }

    setDeviceIdCookie();

    webView.setWebViewClient(webViewClient);
    webView.setWebChromeClient(new WebChromeClient());

    // Loads only once safe browsing is ready when the feature is supported; onSafeBrowsingReady
    // loads even when ready is false.
    if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {

      WebViewCompat.startSafeBrowsing(HyperApp.getInstance(),
              ready -> onSafeBrowsingReady(url, ready));
    } else {
      // if safe browsing is not supported then go forward and load the web page.
      loadUrl(url);
    }
  }

  /** Lets the callback handle the URL once if {@link Callback2#shouldHandleUrl(SSOHTMLFormView, String)} returns true. */
  private void handleUrl(String url) {

    // Locks so that two dispatch threads cannot both see a non-null callback and handle two URLs.
    synchronized (this) {

      // The blank page shown before or between loads is never passed to the callback.
      if (!"about:blank".equals(url)) {
        if (callback != null) {
          if (callback.shouldHandleUrl(SSOHTMLFormView.this, url)) {

            callback.onUrlHandled(SSOHTMLFormView.this, url);
            // Clearing the callback makes handling one-shot; later URLs are ignored until
            // setCallback is called again.
            callback = null;
          }
        }
      }
    }
  }

  private void onSafeBrowsingReady(String url, Boolean ready) {

    loadUrl(url);
  }

  private void checkActivityContext() {

    if (getContext() instanceof Activity) {
      Activity activity = (Activity)getContext();
    }
  }

  /**
   * The callback is set before setup, so URLs from the first load already reach it.
   */
  public void load(String url, SSOHTMLFormView.Callback2 callback) {

      setCallback(callback);
      setupWebView(url);
  }

  /**
   * setupWebView must have run first; before that webView is null and this throws.
   */
  public void loadUrl(String url) {

    this.currentUrl = url;
    webView.loadUrl(url);
  }

  public String getOrigin() {
    return this.currentUrl;
  }

  public void setCallback(SSOHTMLFormView.Callback2 callback2) {
    this.callback = callback2;
  }

  public void setParams(boolean clearOnLoad) {
    this.clearOnLoad = clearOnLoad;
  }

  static void onUrlChanged(SSOHTMLFormView view, String url) {
    view.dispatchUrl(url);
  }

  static String getSchemeUrl() {
    return SSOHTMLFormView.SSO_SCHEME;
  }

  static void handleActivityContext(SSOHTMLFormView view) {
    view.checkActivityContext();
  }
}
