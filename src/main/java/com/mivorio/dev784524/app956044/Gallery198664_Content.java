/*
 * Shows a swipeable pager of photos bundled as assets under Gallery198664/gallery_1/, with files,
 * titles and captions read from parallel string arrays. onCreate builds PhotoPagerAdapter, opens
 * at the index_position extra, and registers a wallpaper-change receiver that onDestroy
 * unregisters. Caption visibility is kept in captionsVisible, saved under CaptionState, and pushed
 * to fragments on page events and on the captions menu toggle. Share copies the asset into
 * internal storage and sends it through a FileProvider URI. Set-as-wallpaper first checks
 * write-storage permission (request code 2), then either saves a copy to public Pictures and
 * offers an ACTION_ATTACH_DATA chooser, or streams the asset to WallpaperManager.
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

public class Gallery198664_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so it is shared by every instance; only isParentReachable uses it.
	 */
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	/**
	 * ensureStoragePermission sets this to 2, which must match case 2 in
	 * onRequestPermissionsResult, or the grant never reaches setAsWallpaper.
	 */
	private int permissionRequestCode;
	
	int pendingIndex = -1;
	
	/**
	 * When true, onCreate moves the pager to the page given by the index_position intent extra.
	 */
	private boolean restorePositionEnabled = true;
	/**
	 * Wallpaper actions are dropped from both menus and ignored when DeviceInfo.isWallpaperRestricted() is
	 * true as the activity is built.
	 */
	private boolean wallpaperEnabled = !DeviceInfo.isWallpaperRestricted();
	/**
	 * Gates both the share menu entries and createShareIntent/createShareChooser, which return
	 * null when it is false.
	 */
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	
	/**
	 * Set to true just before a direct WallpaperManager.setStream call, and cleared on IOException
	 * or after the success toast, so only wallpaper changes this activity starts produce the
	 * toast.
	 */
	private boolean wallpaperChangePending = false;
	
	/**
	 * Only the starting value; onCreate and onRestoreInstanceState overwrite it from saved state.
	 */
	private boolean captionsVisible = captionsEnabled;
	
	/**
	 * Stays null until onCreate fetches the shared instance; getItem hands it to every new
	 * fragment.
	 */
	private ImageCache imageCache = null;
	
	/**
	 * An inner (non-static) class, so it reads and clears the enclosing activity's
	 * wallpaperChangePending flag.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperChangePending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperChangePending = false;
			}
		}
	}
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	
	private Uri saveToGallery(int index, boolean isWallpaper)
	{
		Uri fileUri = null;
		File newFile;
		
		final String assetPath = getPhotoAssetPath(index);
		if (assetPath != "")
		{
			fileUri = Uri.parse(assetPath);
			if (fileUri != null)
			{
				String fileName = fileUri.getLastPathSegment();
				// The extension keeps its dot and starts at the last dot, so "a.b.jpg" gives
				// ".jpg"; with no dot it is "".
				String fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
				
				if (isWallpaper)
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
					else
					{
						// Wallpaper copies always use the base name "wallpaper"; the extension
						// falls back to .jpg when the asset name has no dot.
						fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".jpg";
						fileName = "wallpaper";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						fileExt = ".jpg";
					}
				}
				
				File targetFolder;
				
				// getExternalStoragePublicDirectory exists from FROYO (API 8) on; older builds
				// assemble the Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					targetFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Saludos. Buenos días");
				}
				else
				{
					targetFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Saludos. Buenos días");
				}

				// The result of mkdirs is not checked; if the folder is still missing, the
				// FileOutputStream in copyAsset throws and the catch below handles it.
				if (!targetFolder.exists())
					targetFolder.mkdirs();
				
				String targetFolderPath = targetFolder.getAbsolutePath();
				
				String saveFileUri = null;
				if (targetFolderPath != null)
					saveFileUri = buildUniqueFileUri(targetFolderPath, fileName, fileExt);				
				
				if (saveFileUri != null)
				{
					fileUri = Uri.parse(saveFileUri);
					newFile = fileUri != null ? new File(fileUri.getPath()) : null;
				}
				else
				{
					fileUri = null;
					newFile = null;
				}
				
				if (newFile != null)
				{
					try
					{
						// openFd yields an AssetFileDescriptor that copyAsset streams into
						// newFile.
						copyAsset(getResources().getAssets().openFd(assetPath), newFile);					
						
						// The scan broadcast lets MediaStore index the new file, so getMediaUri
						// can later find it by path.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(scanIntent);						
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// No partial copy is left for getMediaUri to register and offer.
						newFile.delete();
						// The same failure message is used here for a failed save.
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}									
			}
		}
		
		return (fileUri);
	}
	
	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns EXTERNAL_CONTENT_URI/<id>. If there is no row but the file exists, it inserts a row
	 * holding only DATA and returns the new URI. It returns null when the file is absent. The
	 * cursor is closed after whichever branch runs.
	 */
	private static Uri getMediaUri(Context context, File file)
	{
		Uri mediaUri;

		String filePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
			new String[] { BaseColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
			new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else if (file.exists())
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, filePath);
			mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		else
		{
			mediaUri = null;
		}
		if (cursor != null)
			cursor.close();

		return (mediaUri);
	}
	
	private static String buildUniqueFileUri(String folderPath, String fileName, String fileExt)
	{
		String modifiedFileName = fileName + fileExt;
		int fileIndex = 0;

		File newFile = new File(folderPath, modifiedFileName);
		
		while(newFile != null && newFile.exists())
		{
			fileIndex++;
			modifiedFileName = fileName + fileIndex + fileExt;
			newFile = new File(folderPath, modifiedFileName);
		}
		
		return("file://" + folderPath + File.separator + modifiedFileName);
	}
	
	/**
	 * When permission is already granted, this sets the current page as wallpaper at once.
	 * Otherwise it shows a rationale dialog when the platform asks for one, or else requests
	 * permission directly. The answer arrives in onRequestPermissionsResult.
	 */
	private void ensureStoragePermission()
	{
		permissionRequestCode = 2;
		int writePerm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (writePerm != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				showPermissionRationale(getString(R.string.file_save_permission_request),
					new DialogInterface.OnClickListener()
					{
						@Override
						public final void onClick(DialogInterface dialog, int which)
						{
							// Cancel shares this listener, so only the positive button goes on to
							// request permission.
							if (which == DialogInterface.BUTTON_POSITIVE)
								ActivityCompat.requestPermissions(Gallery198664_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
						}
					});
			}
			else
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
		}
		else
			setAsWallpaper(viewPager.getCurrentItem());
	}
	
	/**
	 * instantiateItem returns the page's existing fragment or creates one. Positions outside
	 * 0..getCount()-1 are ignored, so callers may pass position+1 past the last page.
	 */
	private void updateFragmentCaptions(int position, boolean visible, boolean animate)
	{
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment thisFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
			if (thisFragment != null)
				thisFragment.setCaptionsVisible(visible, animate);
		}
	}

	/**
	 * Copies in 8 KB chunks through buffered streams. An IOException is logged and rethrown; both
	 * streams are closed in finally, and a failure while closing is also rethrown.
	 */
	private static void copyAsset(AssetFileDescriptor asset, File target) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(target));

			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1)
				out.write(buf, 0, len);
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}


	/**
	 * OK and Cancel both call clickListener, which tells them apart by its which argument.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener)
	{
		new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener)
			.setNegativeButton(android.R.string.cancel, clickListener).create().show();
	}

	/**
	 * FragmentStatePagerAdapter creates a fragment per page and destroys pages that go offscreen.
	 * fragmentRefs keeps a weak reference per position, so the captions toggle can reach live
	 * fragments without keeping them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources res = getResources();
			if (res != null)
			{
				// The three arrays are parallel: index i gives a page's file, title and caption.
				// The titles and captions arrays need at least as many entries as photo_files,
				// whose length getCount reports.
				String[] photoFiles = res.getStringArray(R.array.Gallery198664_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery198664_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery198664_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null)
				{
					return (PhotoViewerFragment.newInstance("Gallery198664/gallery_1/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache));
				}
				else
					return (null);
			}
			else
				return (null);
		}

		@Override
		public final int getCount()
		{
			// Reads the resource array on every call; the page count is its length.
			return getResources().getStringArray(R.array.Gallery198664_photo_files).length;
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			Object item = super.instantiateItem(container, position);
			if (item != null)
			{
				PhotoViewerFragment viewer = (PhotoViewerFragment)item;
				// Any earlier reference for the same position is cleared before the new fragment
				// is stored.
				WeakReference<Fragment> fragRef = fragmentRefs.get(position);
				if (fragRef != null)
					fragRef.clear();
				fragmentRefs.put(position, new WeakReference<Fragment>(viewer));
			}
			
			return(item);
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// Clears the reference but keeps the map entry, so later lookups get null from get().
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null)
				fragmentRef.clear();
		}
	}

	/**
	 * Required by OnPageChangeListener; nothing needs doing when the scroll state changes.
	 */
	@Override
	public final void onPageScrollStateChanged(final int state)
	{
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
	{
		// Updates page position and the page after it without animation. Past the last page, the
		// second call does nothing.
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position+1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(final int position)
	{
		viewPager.outerSwipeListener = null;
		updateFragmentCaptions(position, captionsVisible, false);
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return (getString(R.string.Gallery198664_activity_title));
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return ("Photo");
	}

	/**
	 * Maps the two unpinned host styles to their pinned counterparts; any other style is returned
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId()
	{
		int hostResId = super.getDetailOverridesResId();
		
		if (hostResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return (R.style.DetailOverrides_PinnedWithBackgroundImage);
		else if (hostResId == R.style.DetailOverrides_UnpinnedNoImage)
			return (R.style.DetailOverrides_PinnedNoImage);
		else
			return (hostResId);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return (false);
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return (getResources().getStringArray(R.array.activity_000_classes));
	}

	@Override
	protected boolean isDetailActivity()
	{
		return (true);
	}
	
	@Override
	protected boolean isParentReachable()
	{
		// Parent navigation is offered only when ThemeChecker reports the "material" theme.
		return (themeChecker.usesTheme(this, "material"));
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return (true);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Group ids come from onCreateContextMenu: 1 is wallpaper and 3 is share. Group 2 is
		// consumed without doing anything, and any other group goes to super.
		int currentPhoto = viewPager.getCurrentItem();
		if (currentPhoto != -1)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
						ensureStoragePermission();
						
					return (true);

				case 2:
					return (true);

				case 3:
					if (shareEnabled)
					{
						Intent chooser = createShareChooser(currentPhoto);
						if (chooser != null)
							startActivity(chooser);
					}

					return (true);
			}
		}
		
		return (super.onContextItemSelected(item));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery198664_activity_title);

		// First launch uses captionsEnabled; after recreation the saved CaptionState is used,
		// defaulting to true.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
		imageCache = ImageCache.getInstance(this);
		
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregisterReceiver call in onDestroy.
		this.registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);

		// Converts 16 dp to pixels; for example, a display density of 2.0 gives 32 px.
		int pageMarginPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

		viewPager.setPageMargin(pageMarginPx);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		if (restorePositionEnabled)
		{
			Bundle extras = this.getIntent().getExtras();
			// A missing extra gives -1, which leaves the pager on page 0.
			int index = extras != null ? extras.getInt("index_position", -1) : -1;
			if (index != -1)
				viewPager.setCurrentItem(index, false);
		}
		
		AdHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		// These group ids must match the cases in onContextItemSelected.
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			if (!captionsEnabled)
				menu.removeItem(R.id.captions);
			
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		if (shareEnabled)
		{
			// Added in code with R.id.share, so the case in onOptionsItemSelected matches; it is
			// always shown in the action bar.
			MenuItem addItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (addItem != null)
			{
				addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				addItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return (super.onCreateOptionsMenu(menu));
	}

//===========================================================================
//============================ Advertising ==================================
//===========================================================================

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		
		AdHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Unregister since the activity is about to be closed.
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.captions:
				// The current page is animated; other live fragments reached through fragmentRefs
				// change without animation. Fragments created later pick up the flag through
				// getItem.
				captionsVisible = !captionsVisible;
				
				int currentIndex = viewPager.getCurrentItem();
				updateFragmentCaptions(currentIndex, captionsVisible, true);
				
				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					// Missing or cleared references yield null and are skipped.
					PhotoViewerFragment frag = (PhotoViewerFragment)(pagerAdapter.fragmentRefs.get(i) != null ? pagerAdapter.fragmentRefs.get(i).get() : null);
					if (i != currentIndex && frag != null)
						frag.setCaptionsVisible(captionsVisible, false);
				}
				
				return (true);

			case R.id.share:
				// If sharing is disabled or the copy fails, createShareChooser returns null and
				// nothing is started.
				Intent chooser = createShareChooser(viewPager.getCurrentItem());
				if (chooser != null)
					startActivity(chooser);
				return (true);

			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				return (true);

			default:
				return (super.onOptionsItemSelected(item));
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{

		switch (requestCode)
		{
			case 2:
				// Only one permission is requested, so only the first result is checked; a denial
				// does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					setAsWallpaper(viewPager.getCurrentItem());
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		// Written after super so the caption flag is saved with the rest of the activity state.
		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Copies the asset into getFilesDir() as "<currentTimeMillis><ext>", then wraps the file in a
	 * content URI from the "<package>.provider" authority with a read grant. Any exception during
	 * the copy or the URI lookup makes it return null. It also returns null for an index with no
	 * asset.
	 */
	private Intent createShareIntent(int photoIndex)
	{
		Intent intent;
		if (shareEnabled)
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String photoPath = getPhotoAssetPath(photoIndex);
			if (photoPath != "")
			{
				String photoSuffix = photoPath.contains(".") ? photoPath.substring(photoPath.lastIndexOf(".")) : "";
				File shareFile = new File(this.getFilesDir(), System.currentTimeMillis() + photoSuffix);

				try (InputStream in = this.getAssets().open(photoPath);
						FileOutputStream out = new FileOutputStream(shareFile))
				{
					byte[] buff = new byte[1024];
					int len;

					while ((len = in.read(buff, 0, buff.length)) > 0)
					{
						out.write(buff, 0, len);
					}
					out.close();
					in.close();

					Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
					
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, contentUri);
				}
				catch (Exception e)
				{
					intent = null;
				}
			}
			else
				intent = null;
		}
		else
			intent = null;

		return (intent);
	}

	/**
	 * Wraps the share intent in a chooser titled share_using; a null intent passes through as
	 * null.
	 */
	private Intent createShareChooser(int photoIndex)
	{
		Intent intent;
		if (shareEnabled)
		{
			intent = createShareIntent(photoIndex);
			if (intent != null)
				intent = Intent.createChooser(intent, getString(R.string.share_using));
		}
		else
			intent = null;

		return (intent);
	}

	/**
	 * Returns "" for an index out of range or an empty array entry; callers test for "" before
	 * using the path.
	 */
	private String getPhotoAssetPath(int photoIndex)
	{
		String[] photoFiles = getResources().getStringArray(R.array.Gallery198664_photo_files);
		String photoPath;
		if (photoIndex >= 0 && photoIndex < photoFiles.length && !photoFiles[photoIndex].isEmpty())
			photoPath = "Gallery198664/gallery_1/" + photoFiles[photoIndex];
		else
			photoPath = "";

		return (photoPath);
	}
	
	/**
	 * On API 9 and later, or on API 8 and earlier when WallpaperSupport.useSetAsChooser() is true,
	 * this goes through attachAsWallpaper's chooser. Otherwise it streams the asset straight into
	 * WallpaperManager. The pending flag is set first so the broadcast receiver shows the success
	 * toast.
	 */
	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO && WallpaperSupport.useSetAsChooser()))
				attachAsWallpaper(index);
			else
			{
				final String assetPath = getPhotoAssetPath(index);
				if (assetPath != "")
				{
					try
					{
						wallpaperChangePending = true;
						try (InputStream wallpaperStream = getResources().getAssets().open(assetPath))
						{
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(wallpaperStream);
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperChangePending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Saves a copy of the image (the flag passed is true here because of the guard), turns it into
	 * a MediaStore content URI, and offers an ACTION_ATTACH_DATA chooser with read and write
	 * grants. If no activity can take the chooser, it opens the WallpaperSupport fallback when one
	 * exists, or else streams the asset directly.
	 */
	private void attachAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			final String assetPath = getPhotoAssetPath(index);
			if (assetPath != "")
			{
				Uri imageUri = saveToGallery(index, wallpaperEnabled);
				
				final Uri fileUri = getMediaUri(this, new File(imageUri.getPath()));
				if (fileUri != null)
				{
					Intent attachDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachDataIntent.setDataAndType(fileUri, "image/*");
					attachDataIntent.putExtra("mimeType", "image/*");
					attachDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(attachDataIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					getActivityTitleForAnalytics();
					
					try
					{
						// If an activity can handle the intent, start it.
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException e)
					{
						// When WallpaperSupport offers a fallback screen, it takes priority over
						// setting the stream directly.
						if (WallpaperSupport.hasFallback())
							WallpaperSupport.openFallback(this);
						else
						{
							// Fall back to setting the wallpaper stream directly if nothing else works.
							try
							{
								if (assetPath != "")
								{
									try
									{
										// The same direct path as in setAsWallpaper, with the same
										// pending-flag handling.
										wallpaperChangePending = true;
										try (InputStream wallpaperStream = getResources().getAssets().open(assetPath))
										{
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(wallpaperStream);
										}
										getActivityTitleForAnalytics();
									}
									catch (IOException ioe)
									{
										wallpaperChangePending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe)
							{
							}
						}
					}
				}
			}
		}
	}


	@Override
	protected void setContentView()
	{
		// The photo_main layout has to provide the R.id.pager and R.id.contentAdLayout views that
		// onCreate looks up.
		setContentView(R.layout.photo_main);
	}
}
