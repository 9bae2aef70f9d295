/*
 * Checks which link Googleplay_1589831597_2bf3904d18.runIntent starts from MainActivity. It starts
 * an Amazon or Huawei store link when Build reports that manufacturer, and the Play Store web page
 * when no app takes the market link but a browser does. When nothing takes either, it shows a
 * toast. Also checks how DeviceInfo.getLinkId rewrites a Play sublink into Amazon's form.
 */
package com.mivorio.dev784524.app956044;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
  private static final String ID = "com.mivorio.dev784524.app956044";
  /**
   * JUnit builds a new test instance for each test, so every test gets its own resumed
   * MainActivity.
   */
  private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

  private Uri run() {
    new Googleplay_1589831597_2bf3904d18().runIntent(main);
    // Null means runIntent started nothing.
    Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
    if (started == null) return null;
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    return started.getData();
  }

  @Test
  public void fallsBackToWebStoreElseToast() {
    // With activity checking on, starting an intent that nothing resolves throws
    // ActivityNotFoundException, and no store or browser is installed yet.
    shadowOf(main.getApplication()).checkActivities(true);
    assertNull(run());
    assertEquals(main.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

    ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
    ShadowPackageManager pm = shadowOf(main.getPackageManager());
    // Registers a browser for VIEW http links only, so the web store link resolves while the
    // market link still does not.
    pm.addActivityIfNotPresent(browser);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("http");
    pm.addIntentFilterForActivity(browser, filter);
    assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=" + ID), run());
  }

  @Test
  public void amazonDeviceOpensAmazonStore() {
    ShadowBuild.setManufacturer("Amazon");
    assertEquals(Uri.parse("amzn://apps/android?p=" + ID), run());
  }

  @Test
  public void huaweiDeviceOpensAppMarket() {
    ShadowBuild.setManufacturer("Huawei");
    assertEquals(Uri.parse("appmarket://details?id=" + ID), run());
  }

  @Test
  public void amazonLinkIdFollowsSublinkKind() {
    // A details link keeps its id under p, and a search link keeps its query under s.
    assertEquals("android?p=" + ID, DeviceInfo.getLinkId("details?id=" + ID));
    assertEquals("android?s=wallpapers", DeviceInfo.getLinkId("search?q=wallpapers"));
    // Any other sublink kind gives an empty id.
    assertEquals("", DeviceInfo.getLinkId("developer?id=Mivorio"));
  }
}
