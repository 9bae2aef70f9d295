/*
 * Shows a grid of bundled image assets and lets the user open one in a detail screen, set it as
 * wallpaper, or share it. onCreate sizes square thumbnails from the display and attaches a
 * PhotoAdapter, whose holders send taps to onItemClick and long-press menus to
 * onContextItemSelected, with the adapter position as the menu item id. The wallpaper action first
 * checks write permission, keeping the position in pendingPosition until
 * onRequestPermissionsResult resumes it. It then either copies the asset into the Pictures album,
 * registers it with MediaStore and offers an attach chooser, or writes it through
 * WallpaperManager. Those WallpaperManager paths set wallpaperPending so that WallpaperReceiver,
 * registered in onCreate and unregistered in onDestroy, can confirm success with a toast.
 */
package com.mivorio.dev784524.app956044;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Gallery198663 extends MivorioActivity implements ItemClickListener {
    /**
     * Set to 2 before a permission request and passed as the request code from the rationale
     * dialog; onRequestPermissionsResult reacts only to code 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the image awaiting permission, read back when the asynchronous
     * permission result arrives.
     */
    private int pendingPosition;
	/**
	 * Computed once when the class loads and shared by all instances; it gates the wallpaper menu
	 * entry and every wallpaper path below.
	 */
	private static boolean wallpaperEnabled = !DeviceInfo.isWallpaperRestricted();
	private static boolean shareEnabled = true;
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	
	/**
	 * -1 means no theme id loaded yet; onCreate fills it from ConfigLoader.
	 */
	int themeResId = -1;

	private int lastSelected = -1;
	/**
	 * True only between a WallpaperManager.setStream call and the next wallpaper-changed
	 * broadcast, so the success toast appears only for changes made here.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Kept as one final instance because the same object must be passed to both registerReceiver
	 * and unregisterReceiver.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();


protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * thumbnailSize and spanCount are computed from the display in onCreate; layoutType 1 selects
     * the grid.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;


    private Uri saveAssetToPictures(int index, boolean useWallpaperName) {
        final String assetPath = getAssetPath(index);
        final Uri sourceUri = TextUtils.isEmpty(assetPath) ? null : Uri.parse(assetPath);

        if (sourceUri == null) return null;

        final String fileName = sourceUri.getLastPathSegment();
        String baseName = fileName;
        // Keeps the extension with its dot, e.g. "sunset.png" gives ".png"; a name with no dot
        // gives "".
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
        // Wallpaper copies are renamed but keep the source extension, so "sunset.png" becomes
        // "wallpaper.png" and "sunset" becomes "wallpaper.jpg".
        if (useWallpaperName) {
            baseName = "wallpaper";
            ext = ".jpg";
            if (fileName.contains(".")) {
                ext = fileName.substring(fileName.lastIndexOf("."));
            }
        } else if (TextUtils.isEmpty(fileName)) {
            baseName = "image";
            ext = ".jpg";
        }

        File path;
        // From API 8 the public Pictures directory is available; older builds assemble the same
        // Pictures subfolder path from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Saludos. Buenos días");
        } else {
            path = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "Pictures" + File.separator +
                    "Saludos. Buenos días");
        }

        // Creates the album folder on first use so uniqueFileUri probes a real directory.
        if (!path.exists()) {
            path.mkdirs();
        }

        String uri = path.getAbsolutePath();
        if (uri != null) {
            uri = uniqueFileUri(uri, baseName, ext);
        }
        Uri destinationUri = uri != null ? Uri.parse(uri) : null;
        File destFile = destinationUri != null ? new File(destinationUri.getPath()) : null;

        if (destFile != null) {
            try {
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(afd, destFile);

                // Asks the media scanner to index the new file so other gallery apps can see it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                sendBroadcast(intent);
            } catch (IOException e) {
                e.printStackTrace();
                // No partial copy is left for findOrInsertMediaUri to register and offer.
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return destinationUri;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content Uri, e.g. id 42 gives ".../images/media/42". With no row, it inserts one only if
     * the file exists on disk; otherwise it returns null, which makes setAsImage stop.
     */
    private static Uri findOrInsertMediaUri(Context context, final File destFile) {
        final String filePath = destFile.getAbsolutePath();
        final String mediaId = MediaStore.Images.Media._ID;
        Uri result = null;
        int id = -1;

        final ContentResolver resolver = context.getContentResolver();
        final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {mediaId}, MediaStore.Images.Media.DATA + "=? ", new String[] {filePath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex(mediaId));
                result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            // Closed whether or not a row matched, before any insert happens.
            cursor.close();
        }

        if (result == null) {
            // the image does not yet exist in the media store, insert a new row
            if (destFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
				result = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return result;
    }



    private static String uniqueFileUri(String dir, final String baseName, final String ext) {
        int suffixIndex = 0;
        String fileName = baseName + ext;
        File file = new File(dir, fileName);
        while (file.exists()) {
            suffixIndex++;
            fileName = baseName + suffixIndex + ext;
            file = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }


    /**
     * Streams the asset into destFile in 8 KB chunks, closing both streams in finally. Any
     * IOException is printed and rethrown, so saveAssetToPictures can delete the file and show its
     * failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] bytes = new byte[8192];

            // read this file into InputStream
            in = new BufferedInputStream(afd.createInputStream());

            // write the inputStream to a FileOutputStream
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int read = 0;

            // read returns -1 at end of stream; writing only read bytes keeps the last short chunk
            // from carrying stale buffer data.
            while ((read = in.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to an asset path through R.array.Gallery198663_photo_files.
     * Thumbnails come from a different array, so both arrays must list images in the same order,
     * and index must be within bounds. An empty entry yields "", which callers treat as no image.
     */
    private String getAssetPath(int index) {
        final String folder = "Gallery198663/gallery_0/";
        final Resources resources = getResources();
        final String[] resArray = resources.getStringArray(R.array.Gallery198663_photo_files);
        return resArray[index].isEmpty() ?
                "" :
                folder + resArray[index];
    }

    /**
     * Does nothing when wallpaper is disabled. From Gingerbread on, or when WallpaperSupport asks
     * for the chooser, it hands off to setAsImage; otherwise it writes the asset stream directly
     * as the wallpaper.
     */
    private void setWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }

        final boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useSetAsChooser();

        if (supported) {
            setAsImage(position);
        } else {
            // Set Wallpaper using WallpaperManager
            final String assetPath = getAssetPath(position);
            if (!assetPath.equals("")) {
                try {
                    // Set before setStream because the wallpaper-changed broadcast that follows is
                    // what shows the success toast; it is reset on failure so no success toast
                    // appears.
                    wallpaperPending = true;

                    try (InputStream stream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }

                    getActivityTitleForAnalytics();

				} catch (IOException e) {
                    wallpaperPending = false;
				    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

    /**
     * Saves the asset as a "wallpaper" file, resolves its MediaStore content Uri, and launches a
     * "set as" chooser for it.
     */
    private void setAsImage(int index) {
        if (!wallpaperEnabled) return;


        final String assetPath = getAssetPath(index);
        if (assetPath.equals("")) {
            return;
        }

        // wallpaperEnabled is true here because of the early return above, so the copy is always
        // named wallpaper, wallpaper1 and so on.
        Uri sourceUri = saveAssetToPictures(index, wallpaperEnabled);

        Uri imageUri = findOrInsertMediaUri(this, new File(sourceUri.getPath()));


        if (imageUri == null) {
            return;
        }

        final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        attachIntent.setDataAndType(imageUri, "image/*");
        attachIntent.putExtra("mimeType", "image/*");
        // Lets the app picked in the chooser read the content Uri without holding storage
        // permission itself.
        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        final Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
        // Required because the chooser may be started outside the current task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivityTitleForAnalytics();

        // When no app handles ACTION_ATTACH_DATA, it uses WallpaperSupport's fallback if one
        // exists; otherwise it sets the wallpaper directly, as setWallpaper does.
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // Set Wallpaper using WallpaperManager
            if (WallpaperSupport.hasFallback()) {
                WallpaperSupport.openFallback(this);
            } else {
                try {
                    if (assetPath.equals("")) {
                        return;
                    }

                    try {
                        wallpaperPending = true;

                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e1) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                } catch (NullPointerException npe) {
                    return;
                }
            }
        }
    }
	
	@Override
	public void onItemClick(int position) {
		try {
            final Class<?> clazz = Class.forName("com.mivorio.dev784524.app956044.Gallery198663_Content");
            final Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery198663_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		// The parent screen is reachable only while the material theme is in use.
		return themeChecker.usesTheme(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int position = item.getItemId();
		
		if (position == -1) {
			return super.onContextItemSelected(item);
		}
		
		switch(item.getGroupId()) {
			case 1:
				if (!wallpaperEnabled) {
					return true;
				}


                // Stored before the permission check because a granted request continues later in
                // onRequestPermissionsResult, which needs both values.
                permissionRequestCode = 2;
                pendingPosition = position;

				// Check for write permission
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Should we show an explanation?
                    if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Show an explanation; the permission is requested again once the user accepts it.

                        final String message = getString(R.string.file_save_permission_request);

                        // Used for both dialog buttons, but only BUTTON_POSITIVE requests
                        // permission, so Cancel just closes the dialog.
                        final DialogInterface.OnClickListener onDialogPositiveButtonClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (id == DialogInterface.BUTTON_POSITIVE) {
                                    android.support.v4.app.ActivityCompat.requestPermissions(Gallery198663.this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            permissionRequestCode);
                                }
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(this).setMessage(
                                message).setPositiveButton(android.R.string.ok, onDialogPositiveButtonClickListener).setNegativeButton(android.R.string.cancel, onDialogPositiveButtonClickListener).create().show();
                    } else {

                        // No explanation needed, we can request the permission.

                        android.support.v4.app.ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    }
                } else {
					// Permission is already held, so the wallpaper is set at once.
					setWallpaper(position);
				}

							
				return true;
			case 2:
				return true;
			case 3:
				if (!shareEnabled) {
					return true;
				}
				
				Intent shareIntent;
				if (shareEnabled) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");

					// Shares through a content Uri made of the FileAssetProvider authority plus
					// the asset path, wrapped in a chooser; an empty asset entry shares nothing.
					final String assetPath = getAssetPath(position);
		        	if (assetPath != "") {
		        		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev784524.app956044.provider.FileAssetProvider/" + assetPath));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		        	} else {
		        		shareIntent = null;
		        	}
		        
				} else {
		        	shareIntent = null;
		        }
				
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				
				return true;
		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; both calls must stay paired across the
        // lifecycle.
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		// themeResId is loaded from ConfigLoader only while it still has the -1 default.
		if (themeResId == -1) {
			themeResId = ConfigLoader.getThemeId(this);
		}
		
		setToolbarTitle(R.string.Gallery198663_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            // Example: on a 1000x1800 display, thumbnailSize = min(333, 600) = 333 and spanCount =
            // 1000/333 = 3. Since 3 < 3.003 it becomes 4, and thumbnailSize = 1000/4 = 250, so the
            // columns fill the width. On 1920x1080 the result is 6 columns of 320.
            final android.view.WindowManager windowManager = (android.view.WindowManager) this.getSystemService(WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;

            if (spanCount < ((double)display.getWidth()) / thumbnailSize)
                ++spanCount;

            thumbnailSize = display.getWidth() / spanCount; // fill the width


            recyclerView.setHasFixedSize(true);


            // layoutType is fixed at 1 here, so the grid is used; any other value falls back to a
            // vertical list.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);

            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only between grid cells.
            if (layoutType == 1) {

                final float SPACING_DP = 4;

                recyclerView.addItemDecoration(new SpacingDecoration(this, SPACING_DP));
            }
            recyclerView.setAdapter(adapter);
        }

        // onDelayedAdLoad repeats this load into the same container.
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2 belongs to this screen; empty grantResults mean the request was
        // cancelled. A grant resumes the action for the position saved in onContextItemSelected,
        // and other codes go to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pendingPosition);

                }
                return;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }




	
	/**
	 * Inner class so it can read and clear the activity's wallpaperPending; wallpaper changes not
	 * started by WallpaperManager here show no toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

    /**
     * Loads the thumbnail asset names from R.array.Gallery198663_photo_index_files once in its
     * constructor; the item count is that array's length, and every cell uses the same thumbnail
     * size and click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        private ImageCache imageCache = null;
        String[] photoFiles;
        int photoFilesRes = R.array.Gallery198663_photo_index_files;

        private ItemClickListener listener;

        Resources resources;
        private final LayoutInflater inflater;
        private int thumbnailSize;

        /**
         * Forwards taps to the listener, and builds the long-press menu only when wallpaper or
         * sharing is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);

                this.listener = listener;

                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
				    itemView.setOnCreateContextMenuListener(this);
				}

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes every cell a square of the size computed in onCreate, so a row of
                    // cells fills the screen width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            ImageView thumbnail = null;

            @Override
            public void onClick(View v) {
                // A holder made without a listener ignores taps.
                if (listener == null) return;

                final int position = getAdapterPosition();
                listener.onItemClick(position);
            }
		
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as the menu item id so onContextItemSelected can recover
				// it; group 1 is wallpaper and group 3 is share.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);			
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
            }

        }
		
        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);

            imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesRes);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
		}
		
        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            PhotoViewHolder vh = holder;
            if (vh != null) {
                if (vh.thumbnail != null) {
                        final String folder = "Gallery198663/gallery_0/";

                        // The full asset path serves as both the cache key and the view's tag.
                        final String assetId = folder + photoFiles[position];
                        final ImageLoadTask task = new ImageLoadTask(vh.thumbnail, assetId);
						
						// The tag stays on the view while the image still has to load, and is
						// cleared below when the cache already holds the drawable.
						vh.thumbnail.setTag(assetId);
						
                        // use the drawable right away when the cache returns one
                        final BitmapDrawable loaded = imageCache.loadDrawable(assetId, task);
                        if (loaded != null) {
                            vh.thumbnail.setImageDrawable(loaded);
							vh.thumbnail.setTag(null);
                        }
                }
            }
        }
    } 
}
