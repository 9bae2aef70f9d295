/*
 * Every test runs once per gallery: the runner feeds each row of galleries() to the constructor,
 * giving a grid screen, its viewer screen, the asset folder of its photos, and its titles and
 * captions arrays. The tests drive the real activities under Robolectric. They read back what was
 * started through the activity shadows: chooser intents, permission requests, the wallpaper bitmap
 * and toasts. Images load off the main thread, so checks on drawables go through waitFor, which
 * idles the main looper until the results have been posted.
 */
package com.mivorio.dev784524.app956044;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.function.BooleanSupplier;

/** Both galleries, each through its own grid and viewer. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The pattern {0} labels each run with the row's first value, the gallery name, which the
     * constructor otherwise ignores.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        return Arrays.asList(new Object[][] {
                {"Gallery198663", Gallery198663.class, Gallery198663_Content.class, "Gallery198663/gallery_0/",
                        R.array.Gallery198663_photo_titles, R.array.Gallery198663_photo_captions},
                {"Gallery198664", Gallery198664.class, Gallery198664_Content.class, "Gallery198664/gallery_1/",
                        R.array.Gallery198664_photo_titles, R.array.Gallery198664_photo_captions}});
    }

    private final Class<? extends Activity> grid;
    private final Class<? extends Activity> viewer;
    private final String folder;
    private final String[] titles;
    private final String[] captions;
    private final Application app = RuntimeEnvironment.getApplication();

    public GalleryTest(String name, Class<? extends Activity> grid, Class<? extends Activity> viewer,
                       String folder, int titles, int captions) {
        this.grid = grid;
        this.viewer = viewer;
        this.folder = folder;
        // The resource ids are resolved to text here so that assertPage can compare a page's title
        // and caption by index.
        this.titles = app.getResources().getStringArray(titles);
        this.captions = app.getResources().getStringArray(captions);
    }

    @Test
    public void gridShowsThumbnailsAndOpensTheViewerAtTheTappedPhoto() {
        Activity activity = Robolectric.buildActivity(grid).setup().get();
        ViewGroup cells = activity.findViewById(R.id.recycler);
        // Each gallery shows three photos, indexed 0 to 2 in the tests below.
        assertEquals(3, cells.getChildCount());
        // Thumbnails load asynchronously, so this polls until cells 0 and 2 both have drawables.
        waitFor(() -> thumbnail(cells, 0).getDrawable() != null && thumbnail(cells, 2).getDrawable() != null);

        // A second grid built after those loads must show cell 1 at once from the cache, and that
        // thumbnail carries no tag.
        ViewGroup cached = Robolectric.buildActivity(grid).setup().get().findViewById(R.id.recycler);
        assertNotNull(thumbnail(cached, 1).getDrawable());
        assertNull(thumbnail(cached, 1).getTag());

        cells.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void gridSharesTheAssetThroughTheAssetProvider() throws IOException {
        Activity activity = Robolectric.buildActivity(grid).setup().get();
        ViewGroup cells = activity.findViewById(R.id.recycler);
        // contextItem builds the menu the cell would show; group 3 is the share item.
        activity.onContextItemSelected(contextItem(cells.getChildAt(1), 3));
        Uri uri = sharedUri(activity);
        // The grid shares the asset in place, under the asset provider's authority followed by the
        // gallery folder and the file name.
        assertEquals("content://com.mivorio.dev784524.app956044.provider.FileAssetProvider/" + folder + "photo_1.jpg",
                uri.toString());
        // Reading through the content resolver reaches FileAssetProvider.openAssetFile, so the
        // bytes must equal the asset's.
        assertArrayEquals(asset("photo_1.jpg"), read(app.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void gridSetsTheWallpaperOnceStorageIsGranted() throws IOException {
        Activity activity = Robolectric.buildActivity(grid).setup().get();
        // Group 1 is the set-as-wallpaper item; the same MenuItem is also passed to the second
        // grid below.
        MenuItem wallpaper = contextItem(((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(2), 1);

        // Without the storage permission, the item must first request it, with request code 2.
        activity.onContextItemSelected(wallpaper);
        assertPermissionRequested(activity);
        // A denied request must leave the grid starting nothing.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a rationale due, a fresh grid must first show a dialog, whose positive button leads
        // to the same permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity = Robolectric.buildActivity(grid).setup().get();
        activity.onContextItemSelected(wallpaper);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertPermissionRequested(activity);

        // Granting resumes the pending action: the photo is saved as wallpaper.jpg and offered to
        // the set-as chooser.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAs(activity, "wallpaper.jpg", "photo_2.jpg");
        // Once the permission is held, the item acts without asking, and the second save must be
        // named wallpaper1.jpg, beside the first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onContextItemSelected(wallpaper);
        assertSetAs(activity, "wallpaper1.jpg", "photo_2.jpg");
    }

    @Test
    public void wallpaperManagerTakesThePhotoWhenNoAppTakesTheChooser() {
        // checkActivities(true) makes starting an unresolved intent fail, so the chooser cannot
        // start and the photo must reach WallpaperManager instead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        Activity activity = Robolectric.buildActivity(grid).setup().get();
        activity.onContextItemSelected(contextItem(((ViewGroup) activity.findViewById(R.id.recycler)).getChildAt(0), 1));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The success toast follows the wallpaper-changed broadcast, which reaches its receiver
        // once the main looper is idled.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerShowsThePhotoAtTheIndexAndSwipesOnePage() {
        // Opened at index 1, the middle of three pages, the viewer can be swiped once in each
        // direction.
        Activity activity = Robolectric.buildActivity(viewer, viewerIntent(1)).setup().get();
        PhotoViewPager pager = activity.findViewById(R.id.pager);
        assertPage(pager, 1);
        waitFor(() -> ((ImageView) page(pager).findViewById(R.id.photo)).getDrawable() != null);

        // A drag from x 300 to x 20 moves to the next page. Repeating it on the last page, 2,
        // stays there, and a drag from 20 to 300 returns to page 1.
        swipe(pager, 300, 20);
        assertPage(pager, 2);
        swipe(pager, 300, 20);
        assertPage(pager, 2);
        swipe(pager, 20, 300);
        assertPage(pager, 1);
    }

    @Test
    public void captionsAndThePageShownStayAcrossRecreation() {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(viewer, viewerIntent(1)).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // The captions toggle must reach every page fragment the pager holds, not only the page
        // being shown.
        for (int page = 0; page < 3; page++) {
            assertEquals(View.GONE, captionPanel(controller.get(), page));
        }
        swipe(controller.get().findViewById(R.id.pager), 300, 20);

        // Recreation must restore both the current page, 2, and the hidden captions; toggling
        // again shows them on page 2 and on its neighbour, page 1.
        controller.recreate();
        assertPage(controller.get().findViewById(R.id.pager), 2);
        assertEquals(View.GONE, captionPanel(controller.get(), 2));
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionPanel(controller.get(), 2));
        assertEquals(View.VISIBLE, captionPanel(controller.get(), 1));
    }

    @Test
    public void viewerSharesACopyThroughTheFileProviderOrNothingWhenTheCopyFails() throws IOException {
        // The viewer shares a copy under the FileProvider authority, which differs from the grid's
        // asset-provider authority.
        Activity activity = Robolectric.buildActivity(viewer, viewerIntent(2)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.share);
        Uri uri = sharedUri(activity);
        assertEquals("com.mivorio.dev784524.app956044.provider", uri.getAuthority());
        assertArrayEquals(asset("photo_2.jpg"), read(app.getContentResolver().openInputStream(uri)));

        PhotoViewPager pager = activity.findViewById(R.id.pager);
        // The share item in the photo's context menu, group 3, must deliver the same bytes.
        activity.onContextItemSelected(contextItem(page(pager).findViewById(R.id.photo), 3));
        assertArrayEquals(asset("photo_2.jpg"), read(app.getContentResolver().openInputStream(sharedUri(activity))));

        File files = activity.getFilesDir(); // a plain file in its place: the copy cannot be written
        assertTrue(files.renameTo(new File(files.getParentFile(), "old")) && files.createNewFile());
        // Once the copy fails, sharing must start no chooser at all.
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void viewerSetsTheCurrentPhotoAsWallpaper() throws IOException {
        // The permission is granted up front, so the menu item saves and offers photo 1 without
        // any permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(viewer, viewerIntent(1)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAs(activity, "wallpaper.jpg", "photo_1.jpg");
    }

    @Test
    public void upFinishesTheScreen() {
        Activity activity = Robolectric.buildActivity(viewer, viewerIntent(0)).setup().get();
        // Up must be shown in the action bar, and selecting home must finish the screen.
        assertTrue((activity.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /**
     * Idles first so that a request posted to the main looper has been made. The shadow then holds
     * its request code and the started system permission activity.
     */
    private static void assertPermissionRequested(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * The chooser wraps an ATTACH_DATA intent for a MediaStore image Uri. The saved file, in a
     * folder under the public Pictures directory, must hold the photo's exact bytes.
     */
    private void assertSetAs(Activity activity, String savedName, String photo) throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getDataString().startsWith(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Saludos. Buenos días/" + savedName);
        assertArrayEquals(asset(photo), Files.readAllBytes(saved.toPath()));
    }

    private Intent viewerIntent(int index) {
        return new Intent(app, viewer).putExtra("index_position", index);
    }

    /**
     * Checks the pager's index, and that the one visible page shows the title and caption for that
     * index.
     */
    private void assertPage(PhotoViewPager pager, int index) {
        assertEquals(index, pager.getCurrentItem());
        assertEquals(titles[index], ((TextView) page(pager).findViewById(R.id.title)).getText().toString());
        assertEquals(captions[index], ((TextView) page(pager).findViewById(R.id.caption)).getText().toString());
    }

    /**
     * Idles so that page changes are laid out, then returns the single VISIBLE child. It fails if
     * two are visible and returns null if none is.
     */
    private static View page(ViewGroup pager) {
        shadowOf(Looper.getMainLooper()).idle();
        View shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertNull("one page shown", shown);
                shown = pager.getChildAt(i);
            }
        }
        return shown;
    }

    /**
     * Finds the page fragment by its tag "page:<index>" and returns its caption panel's
     * visibility, VISIBLE or GONE.
     */
    private static int captionPanel(Activity activity, int page) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag("page:" + page).getView()
                .findViewById(R.id.caption_panel).getVisibility();
    }

    /**
     * Sends a down, two moves and an up, 50 ms apart, at y 100. For 300 to 20, the moves pass x
     * 160 and then x 20, a leftward drag of 280 px.
     */
    private static void swipe(View pager, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, toX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Builds the context menu the view registers and returns the first item whose group id
     * matches, since the tests pick actions by group.
     */
    private static MenuItem contextItem(View view, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no item in group " + group);
    }

    /**
     * The shared intent is an ACTION_SEND wrapped in a chooser, and its EXTRA_STREAM holds the
     * Uri.
     */
    private static Uri sharedUri(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static ImageView thumbnail(ViewGroup cells, int index) {
        return cells.getChildAt(index).findViewById(R.id.thumbnail);
    }

    /**
     * Asset names are resolved inside this run's gallery folder, for example
     * Gallery198664/gallery_1/photo_2.jpg.
     */
    private byte[] asset(String photo) throws IOException {
        return read(app.getAssets().open(folder + photo));
    }

    /**
     * Closes the stream it is given, even when a read fails.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper after each sleep so
     * that a finished background load can post its result. It fails if the condition is still
     * false.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            SystemClock.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
