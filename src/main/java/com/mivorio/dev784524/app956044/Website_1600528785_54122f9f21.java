/*
 * Shows one web page in a WebView inside an activity, hands links with other schemes to outside
 * apps, and, when geolocationEnabled is set, asks for location permission for the page. onCreate
 * configures the WebView, installs PermissionChromeClient and UrlWebViewClient, then loads an
 * asset page named by an intent extra, the saved WebView state, or the URL from a string resource.
 * For every navigation, UrlWebViewClient.handleUrl decides whether the WebView loads it or an
 * intent opens it, and records lastUrl so a later about:blank can replay it. The client and the
 * activity share currentUrl, loading and resumed for refresh, the menu spinner and the retry
 * dialog. A pending geolocation prompt is held in geoCallback and geoOrigin until the rationale
 * dialog or onRequestPermissionsResult answers it.
 */
package com.mivorio.dev784524.app956044;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev784524.app956044.ads.AdPlacement;

public class Website_1600528785_54122f9f21 extends MivorioActivity {

  /**
   * Grants storage quota and answers the page's geolocation prompts, using the activity's
   * permission state.
   */
  final class PermissionChromeClient extends WebChromeClient {
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                        long estimatedSize, long totalUsedQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
      // Sets the new quota to twice the page's estimate, so an estimatedSize of 5,000,000 bytes
      // yields a quota of 10,000,000.
      quotaUpdater.updateQuota(2 * estimatedSize);
    }

    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

      // The constructor sets geolocationEnabled to false, so unless it is changed every prompt is
      // denied here; the last false tells WebView not to remember the answer.
      if (!geolocationEnabled) {
        callback.invoke(origin, false, false);
        return;
      }

      // Both fine and coarse location must be granted before the page is allowed without asking.
      boolean hasPermission = false;
      if (ContextCompat.checkSelfPermission(Website_1600528785_54122f9f21.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
          ContextCompat.checkSelfPermission(Website_1600528785_54122f9f21.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        hasPermission = true;
      }

      if (hasPermission) {
        callback.invoke(origin, true, false);
      } else {
        // The callback is kept until the user answers; a second prompt that arrives before the
        // answer overwrites the first pending origin and callback.
        geoCallback = callback;
        geoOrigin = origin;

        // When the system says a rationale should be shown, a dialog explains first: OK starts the
        // permission request, while Cancel or dismissing the dialog denies the page.
        if (ActivityCompat.shouldShowRequestPermissionRationale(Website_1600528785_54122f9f21.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
            ActivityCompat.shouldShowRequestPermissionRationale(Website_1600528785_54122f9f21.this, Manifest.permission.ACCESS_COARSE_LOCATION))
        {
          String message = getString(R.string.location_permission_request);

          DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                  ActivityCompat.requestPermissions(Website_1600528785_54122f9f21.this,
                      locationPermissions,
                      REQUEST_LOCATION);
                  break;
                case DialogInterface.BUTTON_NEGATIVE:
                  geoCallback.invoke(geoOrigin, false, false);
                  break;
              }
            }
          };

          DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
              geoCallback.invoke(geoOrigin, false, false);
            }
          };

          new AlertDialog.Builder(Website_1600528785_54122f9f21.this)
              .setMessage(message)
              .setPositiveButton(android.R.string.ok, onClickListener)
              .setNegativeButton(android.R.string.cancel, onClickListener)
              .setOnCancelListener(onCancelListener)
              .create()
              .show();
        } else {
          // The answer arrives in onRequestPermissionsResult, which matches it by
          // REQUEST_LOCATION.
          ActivityCompat.requestPermissions(Website_1600528785_54122f9f21.this,
              locationPermissions,
              REQUEST_LOCATION);
        }
      }
    }
  }

  /**
   * Routes each navigation by scheme through handleUrl and reacts to load errors, page start and
   * finish, and renderer crashes.
   */
  final class UrlWebViewClient
      extends WebViewClient
  {
    // The last URL seen by this WebViewClient.  Used by the "about:blank" hack to
    // reload the previous URL when a handled URI is unloaded.
    String lastUrl = "";

    /**
     * lastUrl is set before the launch so the about:blank branch of handleUrl can replay this URI.
     * Any exception from building or starting the intent gives false and a toast, unless
     * errorMessageID is 0.
     */
    private boolean launchAction(String action, Uri uri, int errorMessageID)
    {
      lastUrl = uri.toString();
      boolean result = true;
      try {
        Intent intent = new Intent(action, uri);
        startActivity(intent);
      } catch (Exception ex) {
        result = false;
        if (errorMessageID != 0) {
          Toast.makeText(getApplicationContext(), errorMessageID, Toast.LENGTH_SHORT).show();
        }
      }
      return result;
    }

    /**
     * Like launchAction, but DeviceInfo builds the intent from the scheme and the failure toast is
     * fixed.
     */
    private boolean launchUri(Uri uri, String scheme)
    {
      lastUrl = uri.toString();
      boolean result = true;
      try {
        Intent intent = DeviceInfo.createMessageIntent(uri, scheme);
        startActivity(intent);
      } catch (Exception ex) {
        result = false;
        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
      }
      return result;
    }

    /**
     * Returns true when the URL is consumed here and false when the WebView should load it itself.
     * The checks run in order, so matched app URIs win over any scheme test. sms and smsto reach
     * the general branch when useNativeHandling is on. The intent helpers' results are ignored, so
     * a failed launch is still reported as consumed.
     */
    private boolean handleUrl(WebView view, Uri uri)
    {
      String scheme = uri.getScheme();
      String uriString = uri.toString();

      // Handle Mivorio URLs before processing any other scheme.
      if (UrlUtils.isMivorioUri(uri)) {
        if (!DeviceInfo.openMivorioUri(Website_1600528785_54122f9f21.this, uri)) {
          String message = getString(R.string.failed_to_open_url, UrlUtils.toDisplayString(uri));
          Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        lastUrl = uri.toString();
        return true;
      }

      // Handle tel scheme.
      if ("tel".equals(scheme)) {
        // The tel URI is converted by UrlUtils and opened with the DIAL action, which shows the
        // number in a dialer rather than calling it.
        launchAction("android.intent.action.DIAL", IntentUtils.prepareUri(UrlUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
        return true;
      }

      // Handle sms and smsto schemes unless native handling is enabled.
      if (!useNativeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
        launchUri(IntentUtils.prepareUri(uri, 5432), scheme);
        return true;
      }

      // Handle mailto scheme.
      if ("mailto".equals(scheme)) {
        launchAction(Intent.ACTION_VIEW, IntentUtils.prepareUri(uri, 5418), R.string.no_email_clients_configured);
        return true;
      }

      // Handle geo scheme.
      if ("geo".equals(scheme)) {
        launchAction(Intent.ACTION_VIEW, IntentUtils.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
        return true;
      }

      // Handle market scheme.
      if ("market".equals(scheme)) {
        launchAction(Intent.ACTION_VIEW, IntentUtils.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
        return true;
      }

      // Handle vnd.youtube scheme.
      if ("vnd.youtube".equals(scheme)) {
        launchAction(Intent.ACTION_VIEW, IntentUtils.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
        return true;
      }

      // Handle all other URLs if the preference is set.
      if (useNativeHandling) {
        Uri intentUri = null;
        String intentUrl = null;
        try {
          // These URLs are loaded in the WebView itself.
          if (UrlUtils.isInlineUrl(uri)) {
            lastUrl = uriString;
            return false;
          }

          // A throw from resolving or from toString leaves intentUri as it was, and the outer
          // catch uses that to pick its message.
          intentUri = IntentUtils.resolveExternalUri(uri);
          intentUrl = intentUri.toString();

          // Open the resolved URL externally.
          try {
            DeviceInfo.openExternalUrl(view.getContext(), intentUrl);
          } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
          }
          lastUrl = intentUrl;
          return true;
        } catch (Exception ex) {
          // Report the failure and consume the URL.
          if (UrlUtils.isInlineUrl(uri)) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.formatDisplayString(UrlUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
          } else if (intentUri != null) {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
            lastUrl = intentUrl;
            return true;
          } else {
            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UrlUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
          }

          lastUrl = uriString;
          return true;
        }
      }

      // Let the WebView load its internal asset base URL.
      if ("file:///android_asset/webkit/".equals(uriString)) {
        return false;
      }

      // On about:blank, handle the previous URL again or reload it.
      if ("about:blank".equalsIgnoreCase(uriString)) {
        Uri lastUri = Uri.parse(lastUrl);
        boolean lastUrlHandledLocally = false;
        if (lastUri != null) {
          String lastScheme = lastUri.getScheme();
          lastUrlHandledLocally = "mivorio".equals(lastScheme) ||
              "tel".equals(lastScheme) ||
              "mailto".equals(lastScheme) ||
              "geo".equals(lastScheme) ||
              "market".equals(lastScheme) ||
              "vnd.youtube".equals(lastScheme) ||
              "sms".equals(lastScheme) ||
              "smsto".equals(lastScheme);
        }

        if (lastUrlHandledLocally) {
          // Handle the previous URI again.
          handleUrl(view, lastUri);
        } else {
          view.loadUrl(lastUrl);
        }
        return true;
      } else {
        // Every URL the WebView loads itself becomes lastUrl.
        lastUrl = uriString;
        return false;
      }
    }

    /**
     * Failures whose URL is not the current page, such as subresources, are ignored. The page is
     * blanked first, and the dialog is skipped while the activity is paused or finishing, so no
     * dialog is attached to an activity that is not in front. Retry reloads currentUrl, which
     * about:blank never replaces.
     */
    private void showRetryDialog(final WebView view, String failingUrl)
    {
      // Only react when the failing URL is the current page.
      if (currentUrl != null && currentUrl.equals(failingUrl)) {
        view.loadUrl("about:blank");
        if (!resumed || isFinishing()) {
          return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Website_1600528785_54122f9f21.this);
        dialogBuilder.setTitle("No Internet connection");
        dialogBuilder.setMessage("Please check your connection and try again.");
        dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            if (currentUrl != null) {
              view.loadUrl(currentUrl);
            }
          }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        dialogBuilder.create().show();
      }
    }

    // Noop.
    public void onLoadResource(WebView webView, String url) {}

    /**
     * Ends the loading state, collapses the refresh spinner and flushes cookies. After
     * about:blank, history is cleared so Back cannot land on the blank page or the pages before
     * it.
     */
    public void onPageFinished(android.webkit.WebView view, String url)
    {
      loading = false;
      if (refreshItem != null)
        android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
      CookieSyncManager.getInstance().sync();
      if (url.equals("about:blank")) {
        view.clearHistory();
      }
    }

    /**
     * about:blank is not recorded, so refresh and retry still target the real page after an error
     * blanks the view.
     */
    public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon)
    {
      if (!url.equals("about:blank")) {
        currentUrl = url;
      }
      loading = true;
      updateRefreshItem();
    }

    @TargetApi(Build.VERSION_CODES.N)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      int statusCode = error.getErrorCode();
      String url = request.getUrl().toString();
      // Currently, we just handle all received errors.
      showRetryDialog(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      showRetryDialog(view, failingUrl);
    }

    /**
     * Destroys the crashed view and nulls the activity's field; returning true tells the system
     * the crash is handled so the app is not killed. Later code checks webView for null and skips
     * it.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      if (webView != null) {
        webView.destroy();
        webView = null;
      }
      return true;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }

    /**
     * On newer platforms the request's Uri goes straight to handleUrl.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      return handleUrl(view, request.getUrl());
    }

    /**
     * Older callback. A null or empty URL is consumed without loading and stored as lastUrl.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl)
    {
      if (overrideUrl == null || overrideUrl.equals("")) {
        lastUrl = overrideUrl;
        return true;
      }

      return handleUrl(view, Uri.parse(overrideUrl));
    }
  }

  /**
   * Shared by all instances; isParentReachable asks it whether the material theme is in use.
   */
  private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();

  /**
   * URL of the last page started other than about:blank; used by refresh and by the retry dialog.
   */
  private String currentUrl;

  private boolean loading;

  /**
   * True between onResume and onPause; the retry dialog is shown only while it is true.
   */
  private boolean resumed;

  WebView webView;

  int themeId;

  private int lastId;

  /**
   * Chooses between the per-scheme handling and the general branch in handleUrl; the constructor
   * sets it false.
   */
  private boolean useNativeHandling;

  private boolean geolocationEnabled;
  private GeolocationPermissions.Callback geoCallback;
  private String geoOrigin;
  /**
   * Request code used to start and then match the location permission request.
   */
  private int REQUEST_LOCATION = 1;
  private static String[] locationPermissions = {
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION
  };

  /**
   * Null until onCreateOptionsMenu runs; its action view is expanded while a page loads and
   * collapsed when it finishes.
   */
  MenuItem refreshItem;

  /**
   * One flag drives five zoom and viewport settings in onCreate.
   */
  private boolean zoomEnabled;

  public Website_1600528785_54122f9f21()
  {
    themeId = -1;
    lastId = -1;
    useNativeHandling = false;
    loading = false;
    geolocationEnabled = false;
    zoomEnabled = true;
    geoCallback = null;
    geoOrigin = null;
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Website_1600528785_54122f9f21_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Website";
  }

  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  protected boolean isDetailActivity() {
    return false;
  }

  /**
   * The parent is reachable only when the themeChecker finds the material theme.
   */
  protected boolean isParentReachable() {
    return themeChecker.usesTheme(this, "material");
  }

  protected boolean isToolbarEnabled() {
    return true;
  }

  /**
   * Calls a public no-argument WebView method by name through reflection. Lookup and call errors
   * are swallowed, and nothing happens when webView is null.
   */
  private void invokeWebViewMethod(String methodName) {
    if (webView != null) {
      try {
        java.lang.reflect.Method method = android.webkit.WebView.class.getMethod(methodName);
        method.invoke(webView);
      }
      catch (java.lang.NoSuchMethodException err) {
      }
      catch (java.lang.IllegalAccessException err) {
      }
      catch (java.lang.reflect.InvocationTargetException err) {
      }
    }
  }

  public void onBackPressed()
  {
    super.onBackPressed();
  }

  /**
   * CookieSyncManager.createInstance must run before the getInstance calls in onPageFinished,
   * onPause and onResume. Both clients and all settings are installed before the first load, so
   * the first page already uses them.
   */
  public void onCreate(android.os.Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The theme id is read from configuration only once per instance.
    if (themeId == -1) {
      themeId = ConfigLoader.getThemeId(this);
    }

    setToolbarTitle(R.string.Website_1600528785_54122f9f21_activity_title);

    android.webkit.CookieSyncManager.createInstance(this);

    webView = findViewById(R.id.webView1);

    webView.setWebChromeClient(new PermissionChromeClient());

    if (geolocationEnabled)
      webView.getSettings().setGeolocationEnabled(true);

    webView.setWebViewClient(new UrlWebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLightTouchEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    // Web databases are kept in the app's private databases directory, built from the package
    // name.
    webView.getSettings().setDatabasePath(
        "/data/data/" + getPackageName() + "/databases/");
    webView.getSettings().setDomStorageEnabled(true);

    // From Lollipop on, mixed content follows compatibility mode and the WebView accepts
    // third-party cookies.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
      CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    // setPluginState is called only from Froyo on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      webView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
    }
    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(zoomEnabled);
    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
    webView.getSettings().setUseWideViewPort(zoomEnabled);
    // A download is offered to any app that views its URL and MIME type; without one, the URL is
    // opened outside.
    webView.setDownloadListener(new DownloadListener()
    {
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
      {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimetype);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException ex) {
          DeviceInfo.openExternalUrl(webView.getContext(), url);
        }
      }
    });

    String navigateTo = "";
    android.content.Intent intent = getIntent();
    if (intent != null) {
      navigateTo = intent.getStringExtra("com.mivorio.dev784524.app956044.NAVIGATION_PAGE");
    }

    if (navigateTo != null && !"".equals(navigateTo)) {
      String assetUri = "file:///android_asset/" +
          "Website_1600528785_54122f9f21" +
          navigateTo;
      webView.loadUrl(assetUri);
    } else if (savedInstanceState != null) {
      webView.restoreState(savedInstanceState);
    } else {
      webView.loadUrl(getString(R.string.Website_1600528785_54122f9f21_webview_content));
    }

    // Content ads are loaded here and again in onDelayedAdLoad.
    LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
    AdHelper.loadAds(this, contentAdLayout, AdPlacement.CONTENT);
  }

  /**
   * If a page began loading before the menu existed, onPageStarted found no item to expand, so the
   * spinner is expanded now.
   */
  public boolean onCreateOptionsMenu(android.view.Menu menu)
  {
    getMenuInflater().inflate(R.menu.webview_options_menu, menu);
    refreshItem = menu.findItem(R.id.refresh);
    if (loading) {
      updateRefreshItem();
    }

    return super.onCreateOptionsMenu(menu);
  }

  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
    AdHelper.loadAds(this, contentAdLayout, AdPlacement.CONTENT);
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back first moves through the WebView's history, and leaves the
    // activity only when there is no history left, or no WebView since its render process died.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) &&
        (webView.canGoBack())) {
      webView.goBack();

      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  /**
   * Refresh loads currentUrl instead of reload() because after an error the view shows
   * about:blank; reload() is used only before any page has started.
   */
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() ==  R.id.refresh) {
      if (webView != null) {
        if (currentUrl != null)
          webView.loadUrl(currentUrl);
        else {
          webView.reload();
        }
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Pauses the WebView, stops cookie syncing and clears resumed, which keeps the retry dialog from
   * appearing while the activity is in the background.
   */
  public void onPause()
  {
    super.onPause();
    invokeWebViewMethod("onPause");
    CookieSyncManager.getInstance().stopSync();
    resumed = false;
  }

  protected final void updateRefreshItem()
  {
    if (refreshItem != null)
      android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
  }

  /**
   * Other request codes, or a result with no pending prompt, go to the superclass. Access is
   * granted only if at least one result came back and all were granted, so an empty result (a
   * cancelled request) denies. The pending prompt is then cleared so a repeat result is not
   * delivered twice.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    if ((requestCode != REQUEST_LOCATION) || (geoCallback == null) || (geoOrigin == null)) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    boolean granted = false;
    if (grantResults.length > 0) {
      granted = true;
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          granted = false;
          break;
        }
      }
    }
    geoCallback.invoke(geoOrigin, granted, false);
    geoCallback = null;
    geoOrigin = null;
  }

  public void onResume() {
    super.onResume();
    invokeWebViewMethod("onResume");
    android.webkit.CookieSyncManager.getInstance().startSync();
    resumed = true;
  }

  /**
   * Saves the WebView's back and forward list, which onCreate restores when no asset page is
   * requested.
   */
  public void onSaveInstanceState(android.os.Bundle outState) {
    super.onSaveInstanceState(outState);
    if (webView != null) {
      webView.saveState(outState);
    }
  }

  public void onStart()
  {
    super.onStart();
  }

  public void onStop() {
    super.onStop();
  }

  /**
   * The layout must contain webView1 and contentAdLayout, which onCreate looks up by id.
   */
  protected void setContentView()
  {
    setContentView(R.layout.webview_main);
  }
}
