/*
 * Shows a swipeable pager of bundled photo assets, one PhotoViewerFragment per position, built
 * from three parallel string arrays of files, titles and captions. A shared captionsShown flag
 * survives recreation through the saved-instance bundle and is pushed into fragments as pages
 * scroll or when the captions menu item toggles it. Share and wallpaper actions, reached from the
 * options or context menu, act on the pager's current item. Sharing copies the asset into the
 * files directory behind a file provider. Wallpaper passes a storage permission check, then either
 * streams the asset to WallpaperManager or saves a public copy, registers it with MediaStore and
 * offers an attach-data chooser.
 */
package com.mivorio.dev784524.app956044;

import android.Manifest;
import android.app.Dialog;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev784524.app956044.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery198663_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Joined with an entry of the photo files array to form an asset path; getPhotoAssetPath
	 * repeats the same literal, so both must change together.
	 */
	public static final String ASSET_BASE = "Gallery198663/gallery_0/";
	/**
	 * Bundle key for captionsShown; a missing key reads back as true in both onCreate and
	 * onRestoreInstanceState.
	 */
	public static final String PREF_CAPTION_STATE = "CaptionState";
	/**
	 * Static, so one checker is shared by every instance; it is only consulted by
	 * isParentReachable.
	 */
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    private boolean restoreIndexEnabled = true;
	/**
	 * Evaluated once when the activity object is built; when false the wallpaper menu item and
	 * context entry are left out and setWallpaper and launchSetAs return at once.
	 */
	private boolean wallpaperEnabled = !DeviceInfo.isWallpaperRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Current caption visibility, starting from captionsEnabled; it is the value every fragment
	 * update and every newly built fragment receives.
	 */
	private boolean captionsShown = captionsEnabled;

	/**
	 * Used by the rationale dialog's permission request; checkPermissionAndSetWallpaper sets it to
	 * 2 first so it matches the only code onRequestPermissionsResult acts on.
	 */
	private int permissionRequestCode;

	int selectedPosition = -1;

	private ImageCache imageCache = null;

	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide fragments representing each
	 * object in a collection.
	 */
	PhotoPagerAdapter pagerAdapter;

	/**
	 * The {@link ViewPager} that will display the object collection.
	 */
	PhotoViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery198663_activity_title);

        // On a fresh launch captions follow captionsEnabled; after recreation the saved flag wins.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean(PREF_CAPTION_STATE, true) : captionsEnabled;

		imageCache = ImageCache.getInstance(this);

		// Registered here and unregistered in onDestroy; the two must stay paired, since
		// unregistering a receiver that was never registered throws.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		// ViewPager and its adapters use support library
		// fragments, so use getSupportFragmentManager.
		pagerAdapter =
				new PhotoPagerAdapter(
						getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the screen density, e.g. 32 px at density 2.0.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// The starting page comes from the launching intent's "index_position" extra; a missing
		// extra or -1 leaves the pager on page 0, and false makes the jump without animation.
		if (restoreIndexEnabled) {
            //if the restore index is enabled, get the index value and go to that page
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            //if there was a valid index, go there
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

		// onDelayedAdLoad repeats this call with the same layout and placement.
		AdHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery198663_activity_title);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		// Up navigation to the parent is offered only while the theme checker reports the material
		// theme.
		return themeChecker.usesTheme(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected int getDetailOverridesResId() {
		// Swaps either unpinned detail style for its pinned counterpart; any other style id passes
		// through unchanged.
		int resid = super.getDetailOverridesResId();
		if (resid == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}

		if (resid == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}

		return resid;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.putBoolean(PREF_CAPTION_STATE, captionsShown);
		}
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the flag the same way as onCreate, so both lifecycle paths agree on the default.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean(PREF_CAPTION_STATE, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop(){
        super.onStop();

    }

    @Override
	public void onDestroy() {
		super.onDestroy();

		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// The captions and wallpaper items come from the XML menu and are removed when their
		// feature is off; share is added in code and always shown as an action with its icon.
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			if (item != null) {
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The page on screen is updated with animation; the loop then updates every other
				// instantiated page without it.
				captionsShown = ! captionsShown;
				int index = viewPager.getCurrentItem();
				updateFragment(index, captionsShown, true);

				//also update the others in the set
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment registered = null;
					// Entries exist only for positions the adapter has instantiated, and a cleared
					// reference yields null, so such pages are skipped and get the flag later from
					// updateFragment or getItem.
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						registered = ref.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) registered;

					if (i == index) {
						continue;
					}

					if (fragment != null) {
						fragment.setCaptionsVisible(captionsShown, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				checkPermissionAndSetWallpaper();
				return true;
			case R.id.share:
				// A null chooser means sharing is off or the asset copy failed, and nothing is
				// launched.
				Intent chooser = createShareChooser(viewPager.getCurrentItem());
				if (chooser != null) {
					startActivity(chooser);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The group id carries the action (1 for wallpaper, 3 for share) while both item ids are
		// 0, so onContextItemSelected dispatches on the group.
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3,0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = viewPager.getCurrentItem();
		if (position != -1) {
			// Group 2 is consumed without an action; unknown groups fall through to the
			// superclass.
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {

						checkPermissionAndSetWallpaper();

					}
					break;
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent shareIntent = createShareChooser(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 2, the one checkPermissionAndSetWallpaper uses, is handled here; a
        // denial or empty result does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Only one permission is ever requested, so the first result decides.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            setWallpaper(viewPager.getCurrentItem());

        }
    }

    /**
     * If the permission is already granted, the wallpaper is set at once; otherwise the request's
     * answer arrives in onRequestPermissionsResult, which sets it for whatever page is current
     * then.
     */
    private void checkPermissionAndSetWallpaper() {

        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // The dialog gives both buttons this listener, so the which check is what limits
                // the request to the OK button.
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == Dialog.BUTTON_POSITIVE){
                            // The explanation was accepted, request the permission.
                            ActivityCompat.requestPermissions(Gallery198663_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }

                    }
                });

            } else {

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }

        } else {

            //permission granted
            setWallpaper(viewPager.getCurrentItem());

        }

    }

    @Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, the page at position and the one to its right can both be visible, so
		// both get the flag; position+1 past the last page is dropped by updateFragment's range
		// check.
		updateFragment(position, captionsShown, false);
		updateFragment(position+1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Clears the pager's outerSwipeListener whenever a new page settles as selected.
		viewPager.outerSwipeListener = null;
		updateFragment(position, captionsShown, false);
	}

	private void updateFragment(int position, boolean captionsShown, boolean animate) {
		// Valid positions run from 0 to getCount() minus 1; anything else is ignored.
		if (position < 0 || position >= pagerAdapter.getCount()) {
			return;
		}
		// Returns the existing fragment or builds one through getItem, and records it in
		// fragmentRefs as a side effect.
		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
		if (fragment != null) {
			fragment.setCaptionsVisible(captionsShown, animate);
		}
	}

	/**
	 * The state adapter destroys off-screen fragments and keeps their saved state; fragmentRefs
	 * holds only weak references so the map never keeps a destroyed fragment alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			// Our object collection is just a collection of strings
			Resources res = getResources();
			if (res != null) {
				// All three arrays are indexed by the same position, so the titles and captions
				// arrays need at least as many entries as the files array, whose length getCount
				// reports.
				String[] photoFiles = res.getStringArray(R.array.Gallery198663_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery198663_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery198663_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// Create a new fragment for the photo at this position
					fragment = PhotoViewerFragment.newInstance(ASSET_BASE + photoFiles[position], photoTitles[position], photoCaptions[position], captionsShown, imageCache);
				}
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Save a reference to the fragment since it is 'valid' on return
			Object registeredFragment = super.instantiateItem(container, position);

			// Any earlier reference for the position is cleared and replaced, so the map always
			// points at the latest fragment for it.
			if (registeredFragment != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)registeredFragment;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}

			return registeredFragment;
		}

		/**
		 * Remove any old references to the destroyed item if we can
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// The key stays in the map with a cleared reference, which later reads as null.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public int getCount() {
			// Reads the array from resources on every call instead of caching its length.
			return getResources().getStringArray(R.array.Gallery198663_photo_files).length;
		}

	}

	private String getPhotoAssetPath(int index) {
		// Returns "" for an index outside the array or an empty file name; e.g. an entry "c.jpg"
		// gives "Gallery198663/gallery_0/c.jpg".
		String assetName = "";

		// Our object collection is just a collection of strings
		Resources res = getResources();
		String[] photos = res.getStringArray(R.array.Gallery198663_photo_files);

		if (index >= 0 && index < photos.length && !photos[index].isEmpty()) {
			assetName = "Gallery198663/gallery_0/" + photos[index];
		}

		return assetName;
	}
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Set just before a WallpaperManager write and cleared on IOException or when the change
	 * broadcast arrives, so the success toast appears only for a change made here.
	 */
	private boolean wallpaperPending = false;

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
	 * Saves a public copy of the asset, resolves it to a MediaStore content URI and offers it
	 * through an ACTION_ATTACH_DATA chooser with read and write grants.
	 */
	private void launchSetAs(int index) {

		if (!wallpaperEnabled) {
			return;
		}

		String assetPath = getPhotoAssetPath(index);

		if ("" == assetPath) {
			return;
		}

		Uri uri = saveImage(index, wallpaperEnabled);

		uri = getMediaStoreUri(this, new File(uri.getPath()));

        if (uri != null) {
            Intent launchIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            launchIntent.setDataAndType(uri, "image/*");
            launchIntent.putExtra("mimeType", "image/*");
            launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            //use create chooser to add title to the dialog
            Intent chooser = Intent.createChooser(launchIntent, getString(R.string.set_as_chooser_title));

            //start the chooser in a new task
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooser);
                return;
            } catch (ActivityNotFoundException e) {
                // If no activity handles attach-data, the WallpaperSupport fallback is tried
                // first, then a direct WallpaperManager write of the asset.
                if (WallpaperSupport.hasFallback()) {
                    WallpaperSupport.openFallback(this);
                    return;
                }

                //if the action attach data activity wasn't found, go ahead and try to set as wallpaper using the wallpaper manager
                try {
                    if (assetPath != "") {
                        try {
                            wallpaperPending = true;
                            // The try-with-resources block closes the asset stream even when
                            // setStream throws.
                            try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                WallpaperManager.getInstance(this).setStream(stream);
                            }
                            getActivityTitleForAnalytics();
                        } catch (IOException ioe) {
                            wallpaperPending = false;
                            Toast.makeText(Gallery198663_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException npe) {
                    return;
                }
            }
        }

	}

	private void setWallpaper(int index) {

		if (!wallpaperEnabled) {
			return;
		}

        //check to see if we should just set the wallpaper directly or launch set as
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useSetAsChooser())) {

            String assetPath = getPhotoAssetPath(index);

            if (assetPath != "") {
                try {
                    wallpaperPending = true;
                    try (InputStream stream = getResources().getAssets().open(assetPath)) {
                        WallpaperManager.getInstance(this).setStream(stream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery198663_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        } else {
            //launch set as to set the wallpaper
            launchSetAs(index);
        }
	}

	/**
	 * Each call writes a new file named after the current time in milliseconds plus the asset's
	 * extension, and hands its file-provider URI, with read permission, to the share target.
	 */
	private Intent createShareIntent(int index) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String assetPath = getPhotoAssetPath(index);
			if ("" != assetPath) {
				//copy the asset into the files dir and share it through the file provider
				String ext = assetPath.contains(".") ? assetPath.substring(assetPath.lastIndexOf(".")) : "";
				String filename = String.valueOf(System.currentTimeMillis()) + ext;
				File imagePath = new File(getFilesDir(), filename);

				try (InputStream is = getAssets().open(assetPath);
						FileOutputStream out = new FileOutputStream(imagePath)) {
					byte[] buf = new byte[1024];
					int len;
					// Copies 1 KB at a time until read reports no more bytes.
					while((len = is.read(buf, 0, 1024)) > 0) {
						out.write(buf, 0, len);
					}
					out.close();
					is.close();

					// The authority is the package name followed by ".provider".
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imagePath);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

					return shareIntent;
				} catch (Exception e) {
					return null;
				}
			}
		}

		return null;
	}

	private Intent createShareChooser(int index) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(index);
			if (shareIntent != null) {
				// Wraps the send intent in a chooser titled with share_using; a null intent makes
				// this return null too.
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {

		// OK and Cancel share the listener, which must tell them apart by the which argument.
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	private Uri saveImage(int index, boolean wallpaperSave) {
		Uri uri = null;
		File imagePath = null;
		String assetPath = getPhotoAssetPath(index);
		if ("" != assetPath) {

			uri = Uri.parse(assetPath);
			if (uri != null) {
				String name = uri.getLastPathSegment();
				String ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
				// For a wallpaper save, "flower.png" gives base "wallpaper" and extension ".png",
				// and a name without a dot falls back to ".jpg".
				if (wallpaperSave) {
					if (name.contains(".")) {
						ext = name.substring(name.lastIndexOf("."));
					} else {
						ext = ".jpg";
					}
					name = "wallpaper";
				} else {
					if (name != null && !"".equals(name)) {
					} else {
						name = "image";
						ext = ".jpg";
					}
				}

				String url;
				File folder;

				//pick the public pictures folder
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Saludos. Buenos días");
				} else {
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Saludos. Buenos días");
				}

				if (!folder.exists()) {
					folder.mkdirs();
				}
				url = folder.getAbsolutePath();
				if (url != null) {
					// Picks the first free name, so repeat saves sit beside earlier ones instead
					// of overwriting them.
					url = uniqueFileUrl(url, name, ext);
				}

				if (url != null) {
					uri = Uri.parse(url);
					if (uri != null) {
                        imagePath = new File(uri.getPath());
                    }
				} else {
					uri = null;
				}

			}
		}

		// The copy runs only when a target file was worked out; the scanner broadcast lets the
		// gallery index the new file.
		if (imagePath != null) {
			try {
				// openFd works only for assets stored uncompressed in the package; for a
				// compressed asset it throws and the catch path runs.
				AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
				copyAsset(afd, imagePath);

				//broadcast the new file so the media scanner picks it up
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} catch (IOException e) {
				e.printStackTrace();
				// No partial copy is left for getMediaStoreUri to register and offer.
				imagePath.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return uri;
	}

	/**
	 * Buffers the copy in 8 KB blocks; a read or write error is logged and rethrown, and the
	 * finally block closes the input before the output, rethrowing a failed close as well.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File file) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			//create a buffer
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));

			//copy the asset into the file
			int read;
			while((read = in.read(buffer)) != -1){
				out.write(buffer, 0, read);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();

			throw e;
		}
		finally{

			//close streams
			try{
				if (in != null){
					in.close();
				}
				if (out != null){
					out.close();
				}
			}
			catch(IOException e){
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static String uniqueFileUrl(String folderPath, String name, String ext) {
		int copyCount = 0;

		String fullName = name + ext;
		File f = new File(folderPath, fullName);
		while (f.exists()) {
			copyCount++;
			fullName = name + copyCount + ext;
			f = new File(folderPath, fullName);
		}

		fullName = "file://" + folderPath + File.separator + fullName;
		return fullName;
	}


    /**
     * Looks the file up by its absolute path in the DATA column; a row with id 42 gives the images
     * content URI ending in /42.
     */
    private static Uri getMediaStoreUri(Context context, File filePath) {
        String filePathStr = filePath.getAbsolutePath();

        try (Cursor c = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{ BaseColumns._ID },
                    MediaStore.Images.ImageColumns.DATA + "=? ",
                    new String[]{ filePathStr }, null)) {

            // With no matching row, a file that exists on disk is inserted as a new row holding
            // only its path, and a missing file yields null.
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(BaseColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (filePath.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePathStr);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

}
