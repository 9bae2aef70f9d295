/*
 * Shows a grid of bundled image assets as square thumbnails and lets the user open one in a detail
 * screen, set it as wallpaper, or share it. onCreate sizes the thumbnails from the display and
 * attaches PhotoAdapter. Its ThumbnailHolder rows forward taps to onItemClick and build a context
 * menu whose item ids are adapter positions. Choosing the wallpaper item goes through a storage
 * permission check before setWallpaper runs. setWallpaper either hands a copy of the asset to
 * other apps through a chooser or streams it straight to WallpaperManager. The shared
 * wallpaperPending flag ties that direct path to WallpaperReceiver, which confirms success when
 * the system reports a wallpaper change.
 */
package com.mivorio.dev784524.app956044;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is also the ItemClickListener given to the adapter, so a tap on any thumbnail ends
 * up in onItemClick with that row's position.
 */
public class Gallery198664 extends MivorioActivity implements ItemClickListener {

    /**
     * Created in onCreate only when the layout has a recycler view; otherwise it stays null.
     */
    Gallery198664.PhotoAdapter adapter;
    // The RecyclerView
    protected RecyclerView recyclerView;
    // The RecyclerView layout manager
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means the theme id has not been read yet; onCreate fills it once from ConfigLoader.
     */
    int themeResId = -1;
    private int lastLayoutId = -1;
    /**
     * Set to true just before the asset is streamed directly to WallpaperManager. It is cleared on
     * IOException or by WallpaperReceiver after its toast. The chooser path leaves it alone, so no
     * success toast appears there.
     */
    private boolean wallpaperPending = false;
    /**
     * Static and evaluated once when the class loads. It gates the wallpaper menu item, the
     * context menu listener and both wallpaper methods.
     */
    private static boolean canSetWallpaper = !DeviceInfo.isWallpaperRestricted();
    private static boolean canShare = true;
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Saved before asking for storage permission, because the answer arrives later in
     * onRequestPermissionsResult, which needs to know what to do and for which row.
     */
    int pendingAction;
    private int pendingPosition;
    /**
     * Both stay 0 until onCreate derives them from the display size.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * onCreate picks both the layout manager and whether spacing is added from this value.
     */
    private int layoutType = LAYOUT_GRID;
    private static final int LAYOUT_GRID = 1;
    private static final int LAYOUT_LIST = 0;
    /**
     * Serves both as the permission request code and as the pendingAction value, so the dialog
     * path and the direct path send the same code.
     */
    private static final int WALLPAPER_PERMISSION = 2;

    private Uri copyAssetToGallery(int position, boolean set) {
        String assetPath = getAssetPath(position);
        Uri source = ((assetPath != "") ? Uri.parse(assetPath) : null);
        Uri target = null;
        if (source != null) {
            String filename = source.getLastPathSegment();
            int extPosition = filename.lastIndexOf(".");
            // The extension keeps its dot: "photo.png" gives ".png", and a name with no dot gives
            // "".
            String extension = (extPosition >= 0) ? filename.substring(extPosition) : "";
            String base;
            if (set) {
                if ((filename == null) || "".equals(filename)) {
                    base = "wallpaper";
                    extension = ".jpg";
                } else {
                    extension = (extPosition >= 0) ? filename.substring(extPosition) : ".jpg";
                    base = "wallpaper";
                }
            } else {
                if ((filename == null) || "".equals(filename)) {
                    base = "image";
                    extension = ".jpg";
                } else {
                    base = filename;
                }
            }

            File targetDirPath;
            // From FROYO on, the platform's public Pictures directory is used; older versions
            // build the same Pictures path under external storage by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                targetDirPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Saludos. Buenos días");
            } else {
                targetDirPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Saludos. Buenos días");
            }

            // Creates any missing parent folders. If the folder still cannot be made, opening the
            // output file fails and lands in the IOException branch below.
            if (!targetDirPath.exists()) {
                targetDirPath.mkdirs();
            }
            String unique = targetDirPath.getAbsolutePath();
            if (unique != null)
                unique = uniqueFileUri(unique, base, extension);
            target = (unique != null) ? Uri.parse(unique) : null;
            File targetFile = (target != null) ? new File(target.getPath()) : null;
            if (targetFile != null) {
                try {
                    // openFd needs the asset to be stored uncompressed in the package; otherwise
                    // it throws and the catch below runs.
                    copyStream(getResources().getAssets().openFd(assetPath), targetFile);
                    // Asks the media scanner to index the new file so gallery apps and the media
                    // store can see it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target);
                    sendBroadcast(mediaScanIntent);
                } catch (IOException iox) {
                    iox.printStackTrace();
                    // No partial copy is left for findOrInsertMediaUri to register and offer.
                    targetFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return target;
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        final String path = file.getAbsolutePath();
        try (Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null
        )) {
            // moveToFirst is false on an empty result, so a path not yet indexed falls through to
            // the insert branch.
            if (c != null && c.moveToFirst()) {
                // An _ID of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                // The resolver returns the new row's Uri, or null if the insert is refused; either
                // is passed straight back.
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                );
            }
        }
        return null;
    }

    /**
     * Finds the first free name by appending a counter before the extension. If wallpaper.jpg and
     * wallpaper1.jpg both exist, the loop stops at count 2 and returns the path for
     * wallpaper2.jpg.
     */
    private static String uniqueFileUri(String targetDir, String filename, String extension) {
        String filePart = filename + extension;
        File uniqueFile = new File(targetDir, filePart);
        int count = 0;
        while (uniqueFile.exists()) {
            count++;
            filePart = filename + count + extension;
            uniqueFile = new File(targetDir, filePart);
        }
        return "file://" + targetDir + File.separator + filePart;
    }

    /**
     * Copies the asset's bytes into targetFile through buffered streams. Errors are printed and
     * rethrown so the caller can delete the partial file and report failure.
     */
    private static void copyStream(AssetFileDescriptor in, File targetFile) throws IOException {
        InputStream isIn = null;
        OutputStream osOut = null;
        try {
            byte[] buf = new byte[8192];
            isIn = new BufferedInputStream(in.createInputStream());
            osOut = new BufferedOutputStream(new FileOutputStream(targetFile));
            int len;
            // read returns -1 at end of stream; shorter reads are written by their actual length,
            // so the last partial block is not padded.
            while ((len = isIn.read(buf)) != -1) {
                osOut.write(buf, 0, len);
            }
        }
        catch (IOException iox) {
            iox.printStackTrace();
            throw iox;
        }
        finally {
            // Both streams are closed whether the copy succeeded or not; closing the output also
            // flushes its buffer to disk.
            try {
                if (isIn != null) {
                    isIn.close();
                }
                if (osOut != null) {
                    osOut.close();
                }
            }
            catch (IOException iox) {
                iox.printStackTrace();
                throw iox;
            }
        }
    }

    /**
     * Maps a list position to an asset path under Gallery198664/gallery_1/. The position must be
     * within the photo_files array. It comes from the adapter, which counts the photo_index_files
     * array, so both arrays are read with the same index.
     */
    private String getAssetPath(int selectedItem) {
        Resources resources = getResources();
        String[] items = resources.getStringArray(R.array.Gallery198664_photo_files);
        // An empty array entry yields "", which every caller checks before opening anything.
        return ((!items[selectedItem].isEmpty()) ? "Gallery198664/gallery_1/" + items[selectedItem] : "");
    }

    /**
     * Sets the asset at a position as wallpaper when the device allows it. From GINGERBREAD on, or
     * when WallpaperSupport asks for it, the choice goes to the system chooser. Otherwise the
     * asset is streamed straight into WallpaperManager.
     */
    private void setWallpaper(int position) {
        if (canSetWallpaper) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.useSetAsChooser()) {
                openSetAsIntent(position);
            } else {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before the stream is handed over, so the wallpaper-changed
                        // broadcast that follows finds it set and shows the success toast.
                        wallpaperPending = true;
                        try (InputStream in = getResources().getAssets().open(assetPath)) {
                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            wm.setStream(in);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException iox) {
                        // On failure the flag is lowered again so a later unrelated wallpaper
                        // change does not show a false success message.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into Pictures, gets a media store Uri for the copy, and offers it through
     * an ACTION_ATTACH_DATA chooser so another app can set it as wallpaper. If no app can take it,
     * it falls back to WallpaperSupport or to a direct WallpaperManager stream.
     */
    private void openSetAsIntent(int position) {
        if (canSetWallpaper) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // canSetWallpaper is true at this point, so the copy is always named as a
                // wallpaper file.
                Uri uri = copyAssetToGallery(position, canSetWallpaper);
                File file = new File(uri.getPath());
                Uri contentUri = findOrInsertMediaUri(this, file);
                // If the file is neither in the media store nor present on disk, nothing is
                // offered and the action ends here (a failed copy has already said so).
                if (contentUri != null) {
                    String mimeType = "image/*";
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(contentUri, mimeType);
                    attachIntent.putExtra("mimeType", mimeType);
                    // The grant flags let the receiving app open the content Uri, which it could
                    // not read otherwise.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start in its own task, apart from this activity's
                    // back stack.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException anf) {
                        // Used only when nothing handles the chooser; WallpaperSupport decides
                        // whether a device-specific screen exists.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.openFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Same direct path as in setWallpaper, so the receiver's
                                        // success toast works here too.
                                        wallpaperPending = true;
                                        try (InputStream in = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            wm.setStream(in);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException iox) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe) {
                                // Ignored.
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class<?> clss = Class.forName("com.mivorio.dev784524.app956044.Gallery198664_Content");
            Intent intent = new Intent(this, clss);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking a new
            // one for each tap.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The detail screen reads this key to know which image to show; the value is the
            // adapter position.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException cnfe) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return (getString(R.string.Gallery198664_activity_title));
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return (false);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return (false);
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen is reachable only when the current theme is the material one.
        return (themeChecker.usesTheme(this, "material"));
    }

    @Override
    protected boolean isToolbarEnabled() {
        return (true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This hook is called whenever an item in a context menu is selected. The
     * default implementation simply returns false to have the normal processing
     * happen (calling the item's Runnable or sending a message to its Handler
     * as appropriate).  You can use this method for any items for which you
     * would like to do processing without those other facilities.
     * <p>
     * Use {@link MenuItem#getMenuInfo()} to get extra information set by the
     * View that added this menu item.
     * <p>
     * Derived classes should call through to the base class for it to perform
     * the default menu handling.
     *
     * @param item The context menu item that was selected.
     * @return boolean Return false to allow normal context menu processing to
     * proceed, true to consume it here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position, because onCreateContextMenu added each item
        // with the row's position as its id.
        int position = item.getItemId();


        // This is the case where the context menu was
        // not invoked on a list item, so pass up the stack
        if (position == -1)
            return super.onContextItemSelected(item);

        // Group ids match the ones used in onCreateContextMenu: 1 for wallpaper and 3 for share.
        switch (item.getGroupId()) {
            case 1: {
                if (canSetWallpaper) {
                    // Stored before any permission request so the later callback can resume with
                    // the same row.
                    pendingAction = WALLPAPER_PERMISSION;
                    pendingPosition = position;
                    // Writing the copy into public Pictures needs external storage write access,
                    // so this is checked before any copy is attempted.
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale is due, a dialog explains why first. OK
                        // and Cancel share one listener, and only OK goes on to request the
                        // permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String msg = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // pendingAction was just set to WALLPAPER_PERMISSION, so
                                        // the result arrives at the same case as the direct
                                        // request below.
                                        ActivityCompat.requestPermissions(Gallery198664.this, new String[]{Manifest.permission
                                                .WRITE_EXTERNAL_STORAGE}, pendingAction);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(msg)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(Gallery198664.this, new String[]{Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE}, WALLPAPER_PERMISSION);
                        }
                    } else {
                        // With permission already held, the wallpaper is set at once and no
                        // callback is involved.
                        setWallpaper(pendingPosition);
                    }
                }
                return (true);
            }
            // Items in group 2 are consumed here with no further action.
            case 2: {
                return (true);
            }
            case 3: {
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            // For an entry "a.jpg", the path part of the Uri becomes
                            // Gallery198664/gallery_1/a.jpg after the authority.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev784524.app956044.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return (true);
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The base class runs first; setContentView is one of its hooks, so the views looked up
        // below should exist afterwards.
        super.onCreate(savedInstanceState);

        // Listens for system wallpaper changes so the direct WallpaperManager path can confirm
        // success.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);
        if (themeResId == -1) {
            themeResId = ConfigLoader.getThemeId(this);
        }

        setToolbarTitle(R.string.Gallery198664_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Sizes thumbnails so that at least three fit across the shorter screen side. Then it
            // rounds the column count up and stretches the thumbnails to fill the width exactly.
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbSize;
            // Rounds up whenever the division left a remainder. On a 1920x1080 display, thumbSize
            // starts at min(640, 360) = 360, so 1920 / 360 = 5 columns, which is less than 5.33
            // and becomes 6.
            if (columnCount < (double) display.getWidth() / thumbSize) {
                columnCount++;
            }
            // Continuing the example, 1920 / 6 gives 320-pixel thumbnails. On 1080x1920, the
            // values are 360 and 3 columns with no rounding.
            thumbSize = display.getWidth() / columnCount;

            // Fixed size is declared because item sizes come from thumbSize and do not change with
            // content.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case LAYOUT_LIST: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case LAYOUT_GRID: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new Gallery198664.PhotoAdapter(this, thumbSize, this);
            // Spacing is added only to the grid; 4.0f is the gap value given to SpacingDecoration.
            if (layoutType == LAYOUT_GRID) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // Ads load into the contentAdLayout container, which the layout from setContentView must
        // provide.
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return (super.onCreateOptionsMenu(menu));
    }

    @Override
    public void onDelayedAdLoad() {
        // Reloads ads into the same container when the base class signals a delayed load.
        super.onDelayedAdLoad();
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering an unregistered receiver would
        // throw, so the two must stay paired.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate). You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     * <p>
     * Derived classes should call through to the base class for it to
     * perform the default menu handling.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(
     *                     String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     *                     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only WALLPAPER_PERMISSION is handled here; other codes go to the base class.
        switch (requestCode) {
            case WALLPAPER_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in onContextItemSelected, since the callback itself
                    // carries no row.
                    setWallpaper(pendingPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout must hold R.id.recycler for the grid and R.id.contentAdLayout for ads; if the
        // recycler is missing, onCreate skips the grid setup.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Supplies one square thumbnail per entry of the photo index array. Each is loaded through the
     * shared ImageCache, and taps and context menus go to the given listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        String[] photoFiles;
        Resources resources;
        private int thumbSize;
        private ItemClickListener itemClickListener;
        // Photo index files
        int photoFilesRes = R.array.Gallery198664_photo_index_files;

        /**
         * Constructor that takes the context for inflating item layouts.
         *
         * @param context   context used to inflate item layouts.
         * @param thumbSize the size of square thumbnails of the grid.
         */

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The item count and the thumbnail paths both come from this array.
            photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbSize = thumbSize;
            itemClickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // Returns 0 for an empty array, so the grid then shows nothing.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // All holders are created by onCreateViewHolder as ThumbnailHolder, so the cast holds.
            ThumbnailHolder thumbnail = (ThumbnailHolder) holder;
            if ((thumbnail != null) && (thumbnail.thumbnail != null)) {
                // Uses the same folder prefix as getAssetPath, but the file name comes from the
                // index array.
                String assetPath = "Gallery198664/gallery_1/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(thumbnail.thumbnail, assetPath);
                // The tag records which path the view was last bound to before the cache lookup
                // starts. It is cleared when the cache returns a drawable at once.
                thumbnail.thumbnail.setTag(assetPath);
                // The cache returns a drawable when it already has one; otherwise it gets the task
                // to load the image later.
                BitmapDrawable cached = imageCache.loadDrawable(assetPath, task);
                if (cached != null) {
                    thumbnail.thumbnail.setImageDrawable(cached);
                    thumbnail.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View v = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            // Passes thumbSize and the listener so each row is sized and wired when it is created,
            // not on every bind.
            return new ThumbnailHolder(v, thumbSize, itemClickListener);
        }

        /**
         * Holds one thumbnail view and routes its click to the listener. Its long-press menu uses
         * the adapter position as the item id.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);

                // The menu listener is attached only if at least one menu action is possible, so
                // no empty menu can appear.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both thumbSize, so each cell is square and the columns
                    // fill the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) when the holder is not bound at
                    // click time; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Used as the menu item id. A value of -1 makes onContextItemSelected hand the
                // item to the base class.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Group 1 means wallpaper and group 3 means share, matching the switch in
                    // onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner class, so it reads and clears the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts from other wallpaper changes are ignored unless this activity has just
            // started a direct set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
