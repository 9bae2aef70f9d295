/*
 * Drives Website_1600528785_54122f9f21 under Robolectric through its WebView. The tests cover the
 * asset page it loads, how its WebViewClient sends other schemes to other apps or app screens, the
 * toasts when nothing takes them, the retry dialog on load errors, the refresh menu, back through
 * history, a lost render process, refused geolocation and downloads. Each test opens the activity
 * with open() and then calls the captured client and listeners directly, as the WebView would.
 */
package com.mivorio.dev784524.app956044;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The deprecation warnings come from the String-URL overloads of shouldOverrideUrlLoading and
 * onReceivedError that the tests call.
 */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
  private static final String BASE = "file:///android_asset/Website_1600528785_54122f9f21/";
  private final Application app = RuntimeEnvironment.getApplication();
  private Website_1600528785_54122f9f21 activity;
  private WebView web;
  private WebViewClient client;

  private void open(Intent intent) {
    activity = Robolectric.buildActivity(Website_1600528785_54122f9f21.class, intent).setup().get();
    web = activity.findViewById(R.id.webView1);
    // The shadow hands back the client the activity installed, so tests can call it the way the
    // WebView would.
    client = shadowOf(web).getWebViewClient();
  }

  private void open() { open(new Intent(app, Website_1600528785_54122f9f21.class)); }

  /** Follows a link the app handles itself and returns what it started. */
  private Intent follow(String url) {
    // True means the activity took the URL itself; the URL is the failure message. The result is
    // null when nothing was started.
    assertTrue(url, client.shouldOverrideUrlLoading(web, url));
    return shadowOf(app).getNextStartedActivity();
  }

  private void back() {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    // Runs what the key handling posted to the main looper before the test checks its effects.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void opensContentPageOrNavigationPage() {
    open();
    assertEquals(BASE + "index.html", shadowOf(web).getLastLoadedUrl());
    open(new Intent(app, Website_1600528785_54122f9f21.class)
        .putExtra("com.mivorio.dev784524.app956044.NAVIGATION_PAGE", "/p.html"));
    // The extra's leading slash is dropped when it is joined to BASE.
    assertEquals(BASE + "p.html", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void routesLinksToOtherApps() {
    open();
    Intent dial = follow("tel:123");
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals(Uri.parse("tel:123"), dial.getData());
    for (String scheme : new String[] {"sms", "smsto"}) {
      Intent sms = follow(scheme + ":555?body=hi");
      assertEquals(Intent.ACTION_SENDTO, sms.getAction());
      assertEquals(Uri.parse(scheme + ":555"), sms.getData());
      // The query is cut from the URI and handed on as the sms_body extra.
      assertEquals("hi", sms.getStringExtra("sms_body"));
    }
    for (String url : new String[] {"mailto:a@b.com", "geo:1,2", "market://details?id=x", "vnd.youtube:abc"}) {
      Intent view = follow(url);
      assertEquals(Intent.ACTION_VIEW, view.getAction());
      assertEquals(Uri.parse(url), view.getData());
    }
    // Web links return false, so the WebView loads them itself and nothing is started.
    assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/"));
    assertFalse(client.shouldOverrideUrlLoading(web, "http://example.com/"));
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void eachLinkKindTellsWhenNoAppTakesIt() {
    open();
    shadowOf(app).checkActivities(true);
    String[] urls = {"tel:123", "vnd.youtube:abc", "mailto:a@b.com", "sms:555", "geo:1,2", "market://details?id=x"};
    // Indexed in step with urls; sms and vnd.youtube share the generic message.
    int[] toasts = {R.string.dialer_not_available, R.string.no_app_found_to_open_url,
        R.string.no_email_clients_configured, R.string.no_app_found_to_open_url,
        R.string.no_app_found_to_open_map_location, R.string.no_app_found_to_open_market_link};
    for (int i = 0; i < urls.length; i++) {
      assertNull(follow(urls[i]));
      assertEquals(urls[i], app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
    }
  }

  @Test
  public void mivorioLinksOpenAppScreens() {
    open();
    assertEquals(Gallery198664.class.getName(), follow("mivorio://Gallery198664").getComponent().getClassName());
    // An unknown screen name starts nothing and toasts the failed URL.
    assertNull(follow("mivorio://NoSuchScreen"));
    assertEquals(app.getString(R.string.failed_to_open_url, "mivorio://NoSuchScreen"), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aboutBlankRepeatsHandledLinkOrReloadsPage() {
    open();
    follow("tel:123");
    // about:blank after a handled link starts that link's intent again.
    Intent again = follow("about:blank");
    assertEquals(Intent.ACTION_DIAL, again.getAction());
    assertEquals(Uri.parse("tel:123"), again.getData());
    assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/a"));
    // Once a web page has gone through the WebView, about:blank starts nothing and reloads that
    // page instead.
    assertNull(follow("about:blank"));
    assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void loadErrorOnCurrentPageOffersRetry() {
    open();
    String url = "https://example.com/a";
    client.onPageStarted(web, url, null);
    client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "down", "https://example.com/img.png");
    // An error for another resource, here an image, shows no dialog.
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "down", url);
    // An error on the current page blanks the WebView and shows the dialog.
    assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The positive button loads the failed page again.
    assertEquals(url, shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void refreshReloadsCurrentPageNotBlank() {
    open();
    shadowOf(activity).clickMenuItem(R.id.refresh);
    // With no page recorded, refresh falls back to reload.
    assertEquals(1, shadowOf(web).getReloadInvocations());
    client.onPageStarted(web, "https://example.com/a", null);
    client.onPageStarted(web, "about:blank", null);
    shadowOf(activity).clickMenuItem(R.id.refresh);
    // about:blank is not taken as the current page, so refresh loads the last real one.
    assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void backGoesThroughHistoryThenLeaves() {
    open();
    shadowOf(web).pushEntryToHistory("https://example.com/a");
    shadowOf(web).pushEntryToHistory("https://example.com/b");
    back();
    assertEquals(1, shadowOf(web).getGoBackInvocations());
    assertEquals("https://example.com/a", web.getUrl());
    assertFalse(activity.isFinishing());
    back();
    // With no history left, back finishes the activity without another goBack.
    assertEquals(1, shadowOf(web).getGoBackInvocations());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backLeavesOnceTheRenderProcessIsGone() {
    open();
    // Returning true marks the crash as handled; afterwards back only leaves.
    assertTrue(client.onRenderProcessGone(web, null));
    back();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void geolocationIsRefused() {
    open();
    String[] got = new String[1];
    shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
        (origin, allow, retain) -> got[0] = origin + " " + allow + " " + retain);
    // The callback is told to deny the origin and not to remember the choice.
    assertEquals("https://example.com false false", got[0]);
  }

  @Test
  public void downloadOpensFileElseLink() {
    open();
    String url = "https://example.com/f.pdf";
    shadowOf(web).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", 10);
    Intent file = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, file.getAction());
    assertEquals(Uri.parse(url), file.getData());
    // The download is first offered as a file, typed by its MIME type.
    assertEquals("application/pdf", file.getType());

    shadowOf(app).checkActivities(true);
    ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
    ShadowPackageManager pm = shadowOf(app.getPackageManager());
    pm.addActivityIfNotPresent(browser);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("https");
    pm.addIntentFilterForActivity(browser, filter);
    // Now nothing opens a pdf-typed intent, but the registered browser takes a plain https link.
    shadowOf(web).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", 10);
    Intent link = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals(Uri.parse(url), link.getData());
    // The fallback intent carries no MIME type, only the link.
    assertNull(link.getType());
  }
}
