/*
 * Shows a swipeable gallery of images bundled as app assets, one PhotoViewerFragment per page,
 * with each page's file, title and caption taken from the same index of three parallel string
 * arrays. The options menu and a long-press context menu offer caption toggling, sharing and
 * setting the current image as wallpaper. Sharing copies the asset into the app's internal files
 * and hands it out through a file-provider URI. Setting a wallpaper either streams the asset
 * straight to WallpaperManager, or copies it into a public Pictures subfolder, registers it with
 * MediaStore and opens a "set as" chooser. A receiver registered in onCreate and unregistered in
 * onDestroy shows a success toast only while awaitingWallpaperSet is true, and caption visibility
 * is shared state that survives recreation under the "CaptionState" key.
 */
package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

public class Photogallery_1578562319_3ebf6c3925_f67453b125_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    int pendingPosition = -1;
    /******* PHOTO PAGER ADAPTER *******/
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to a weak reference to the fragment last instantiated there, so
         * caption toggling can reach live off-screen pages without keeping destroyed fragments
         * from being collected.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Builds a page from the same index into the files, titles and captions arrays, so the
         * titles and captions arrays need at least as many entries as the files array that
         * getCount counts. Returns null only when resources are unavailable.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1578562319_3ebf6c3925_f67453b125_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1578562319_3ebf6c3925_f67453b125_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1578562319_3ebf6c3925_f67453b125_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1578562319_3ebf6c3925_f67453b125/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Re-reads the array on each call, and the page count is its length; for example, 12
            // file entries give pages 0 to 11.
            return getResources().getStringArray(R.array.Photogallery_1578562319_3ebf6c3925_f67453b125_photo_files).length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The superclass removes the fragment first; the weak reference is then cleared so
            // caption toggling skips this position. The map entry stays but yields null.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already attached for this position, or creates
            // one through getItem. The cast assumes every page is a PhotoViewerFragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
                // Any older reference for this position is cleared before it is replaced, so the
                // map holds at most one reference per position.
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
    /******* INTERNAL INSTANCE DATA *******/
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Set to 2 in setAsWallpaper and passed to the rationale dialog's permission request;
     * onRequestPermissionsResult handles code 2.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the page given by the launching intent's "index_position" extra.
     */
    private boolean useIntentPosition = true;
    /**
     * Computed once when the activity is constructed. It gates the wallpaper menu item, the
     * context menu entry, applyWallpaper and launchSetAs.
     */
    private boolean wallpaperAllowed = !DeviceUtil.isRestricted();
    private boolean shareAllowed = true;
    /**
     * Because this is false, onCreateOptionsMenu removes the captions item, and captions start
     * hidden on a fresh launch.
     */
    private boolean captionsAvailable = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before WallpaperManager.setStream and reset on IOException or when the
     * receiver fires. A wallpaper change made by anything else therefore shows no success toast.
     */
    private boolean awaitingWallpaperSet = false;
    /**
     * Field initializers run in textual order, so captionsAvailable already holds its value when
     * it is copied here.
     */
    private boolean captionsVisible = this.captionsAvailable;
    /**
     * Assigned in onCreate before the adapter exists, and handed to every fragment that getItem
     * creates.
     */
    private ImageCache imageCache = null;
    /**
     * Static, so every instance of this activity shares one ad state.
     */
    private static AndromoActivity.AdState adState = new AndromoActivity.AdState();

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.Photogallery_1578562319_3ebf6c3925_f67453b125_activity_title);
        if (savedInstanceState != null) {
            // A restored bundle without the key falls back to true. A fresh launch uses
            // captionsAvailable instead.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsAvailable;
        }
        this.imageCache = ImageCache.getInstance(this);
        // Registered before any wallpaper action can run, so the ACTION_WALLPAPER_CHANGED
        // broadcast caused by setStream is caught. onDestroy pairs this with the unregister call.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // register a receiver to notify the user that the wallpaper has been set.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; for example, a density of 2.0 gives
        // 32 px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);

        if (useIntentPosition) {
            Bundle extras = getIntent().getExtras();
            // -1 means no index was passed, and the pager then stays on page 0.
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // smoothScroll is false, so the chosen page opens without animating from the first
                // page.
                viewPager.setCurrentItem(index, false);
            }
        }
        // refreshAds repeats this call for the same content ad slot.
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    protected final void setupLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isAdEnabled() {
        return adState.isEnabled(this, "none");
    }

    @Override
    public final int getThemeResId() {
        int themeId = super.getThemeResId();
        // Swaps the two unpinned detail themes for their pinned counterparts. Any other theme id
        // passes through unchanged.
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1578562319_3ebf6c3925_f67453b125_activity_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registration in onCreate for this instance.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected final boolean isDetailView() {
        return true;
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling, both the page being left and the next one are updated. For the last
        // page, position + 1 falls outside the range and updateCaption ignores it.
        this.updateCaption(position, captionsVisible, false);
        this.updateCaption(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Drops the pager's gestureView reference whenever a new page is selected.
        this.viewPager.gestureView = null;
        // Reapplies the current caption flag to the newly selected page without animation.
        this.updateCaption(position, this.captionsVisible, false);
    }

    /**
     * Copies the page's asset into getFilesDir() under a timestamp name that keeps the asset's
     * extension; for example, the time 1234567 and "x.png" give "1234567.png". It returns an
     * ACTION_SEND intent carrying a file-provider URI, or null when sharing is off, the position
     * has no asset, or any step throws.
     */
    private Intent getShareIntent(int position) {
        Intent intent = null;
        if (this.shareAllowed) {
            String fileName;
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            fileName = this.getAssetPath(position);
            if (!fileName.equals("")) {
                // The extension keeps its leading dot, so appending it to the millisecond count
                // gives a valid file name.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String uniqueFileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), uniqueFileName);
                try {
                    InputStream input = this.getAssets().open(fileName);
                    int length;
                    byte[] buffer = new byte[1024];

                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            // Copies in 1 KB chunks until read returns 0 or -1. The output is
                            // closed before the input, and both closes sit in finally blocks.
                            while ((length = input.read(buffer, 0, 1024)) > 0) {
                                output.write(buffer, 0, length);
                            }
                        } finally {
                            output.close();
                        }
                    } finally {
                        input.close();
                    }
                    // The authority is the package name plus ".provider", so a provider with that
                    // authority has to be configured for the URI to be produced.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // The read grant lets the receiving app open the content URI without storage
                    // permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    intent = null;
                }
            } else {
                intent = null;
            }
        }
        return intent;
    }

    private Intent getShareChooserIntent(int position) {
        Intent intent = null;
        if (this.shareAllowed) {
            intent = this.getShareIntent(position);
            if (intent != null) {
                // Wrapping the intent makes the system show a chooser each time instead of using a
                // default app.
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Returns "" when the position is out of range. Callers treat "" as having no image and skip
     * their work.
     */
    private String getAssetPath(int position) {
        String asset = "";
        String[] files = getResources().getStringArray(R.array.Photogallery_1578562319_3ebf6c3925_f67453b125_photo_files);
        if (position >= 0 && position < files.length && files[position] != "") {
            asset = "Photogallery_1578562319_3ebf6c3925_f67453b125/gallery_0/" + files[position];
        }
        return asset;
    }

    private void updateCaption(int position, boolean visible, boolean animate) {
        // The range check lets onPageScrolled pass position + 1 on the last page safely.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // instantiateItem returns the attached fragment for this position or creates one
            // through getItem.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (fragment != null) {
                fragment.showCaption(visible, animate);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Removes items the activity can't serve: captions when none are available, and
            // wallpaper when the device is restricted.
            if (!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareAllowed) {
            // The share item is added in code rather than inflated, and it is always shown in the
            // action bar with the share icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the shared flag, animates the change on the current page, then applies it
                // without animation to every other fragment still held in the cache. Pages created
                // later pick up the flag through getItem.
                this.captionsVisible = !this.captionsVisible;
                int position = this.viewPager.getCurrentItem();
                this.updateCaption(position, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment cachedFragment = null;
                    WeakReference<Fragment> weakReference = this.pagerAdapter.fragmentCache.get(i);
                    if (weakReference != null) {
                        cachedFragment = weakReference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
                    if (i != position && fragment != null) {
                        fragment.showCaption(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                this.setAsWallpaper();
                return true;
            case R.id.share:
                // Shares the page that is currently shown.
                Intent shareIntent = this.getShareChooserIntent(this.viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Asks for WRITE_EXTERNAL_STORAGE because launchSetAs copies the image into the public
     * Pictures folder. If the permission is missing, the request is made after a rationale dialog
     * or directly; the result arrives in onRequestPermissionsResult with code 2. If it is already
     * granted, the current page is applied at once.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(Photogallery_1578562319_3ebf6c3925_f67453b125_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1578562319_3ebf6c3925_f67453b125_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1578562319_3ebf6c3925_f67453b125_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // Uses the literal 2, the same value that permissionRequestCode holds here.
                ActivityCompat.requestPermissions(Photogallery_1578562319_3ebf6c3925_f67453b125_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // permission is granted
            this.applyWallpaper(this.viewPager.getCurrentItem());
        }
    }

    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
        // OK and Cancel share one listener, which tells them apart through the which argument.
        new AlertDialog.Builder(Photogallery_1578562319_3ebf6c3925_f67453b125_Content.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Applies the page that is current when the result arrives, not the page
                    // current when the request was made.
                    this.applyWallpaper(this.viewPager.getCurrentItem());
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Each entry is identified by its group id, because all item ids are 0: group 1 is
        // wallpaper and group 3 is share.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.viewPager.getCurrentItem();
        // Guards against a pager that reports no current item.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            // Group 0 and unknown groups go to the superclass. Group 2 is consumed and does
            // nothing.
            case 0:
                return super.onContextItemSelected(item);
            case 1:
                // Wallpaper
                if (this.wallpaperAllowed) {
                    this.setAsWallpaper();
                }
                return true;
            case 2:
                return true;
            case 3:
                // Share
                if (this.shareAllowed) {
                    Intent intent = this.getShareChooserIntent(position);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    private void applyWallpaper(int position) {
        if (wallpaperAllowed) {
            // Streams the asset straight to WallpaperManager only below Gingerbread and when
            // WallpaperCompat reports no "set as" support. Every other case goes through
            // launchSetAs and its chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAs()) {
                String asset = this.getAssetPath(position);

                if (asset != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that setStream
                        // triggers finds the flag set and shows the success toast.
                        this.awaitingWallpaperSet = true;
                        InputStream inputStream = this.getResources().getAssets().open(asset);
                        try {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException ioe) {
                        // Cleared on failure so a later wallpaper change from elsewhere doesn't
                        // show the success toast.
                        this.awaitingWallpaperSet = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                this.launchSetAs(position);
            }
        }
    }

    /**
     * Copies the asset into public storage, gets a MediaStore content URI for that file, and sends
     * ACTION_ATTACH_DATA through a chooser with read and write grants. If no activity can handle
     * the chooser, it opens the system wallpaper picker when one exists, or else sets the
     * wallpaper directly from the asset.
     */
    private void launchSetAs(int position) {
        if (wallpaperAllowed) {
            String asset = this.getAssetPath(position);
            if (asset != "") {
                Uri storedUri = prepareWallpaperUri(position, wallpaperAllowed);
                Uri uriToUse = getMediaUriForFile(this, new File(storedUri.getPath()));
                if (uriToUse != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uriToUse, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
                    // NEW_TASK lets the chooser start as its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anfe1) {
                        // There is no Activity associated with this Intent.
                        if (WallpaperCompat.hasWallpaperPicker()) {
                            WallpaperCompat.showWallpaperPicker(this);
                        } else {
                            // Set the wallpaper directly from the asset.
                            try {
                                if (asset != "") {
                                    try {
                                        // Same direct path as in applyWallpaper: the flag is set
                                        // before setStream and cleared on IOException.
                                        this.awaitingWallpaperSet = true;
                                        InputStream inputStream = this.getResources().getAssets().open(asset);
                                        try {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException ioe) {
                                        this.awaitingWallpaperSet = false;
                                        Toast.makeText(this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe1) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path; for example, a row
     * with id 42 yields the images URI with "/42" appended. With no row, an existing file gets a
     * new row holding only its path, and the insert's URI is returned. A missing file gives null.
     */
    private static Uri getMediaUriForFile(Context context, File fileToLookFor) {
        String path = fileToLookFor.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (fileToLookFor.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // Runs on every return path, so the cursor is always closed once the query has
            // produced one.
            if (cursor != null) cursor.close();
        }
    }

    private Uri prepareWallpaperUri(int position, boolean wallpaperOnly) {
        Uri wallpaperUri = null;
        String asset = this.getAssetPath(position);
        File wallpaperFile = null;
        if (asset != "") {
            Uri uri = Uri.parse(asset);
            if (uri != null) {

                String filename = uri.getLastPathSegment();
                // The extension includes the dot, as in ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));
                if (wallpaperOnly) {
                    if (filename != null && !"".equals(filename)) {
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }

                File saveDir = null;
                // FROYO and later use the platform's public Pictures directory. Older builds
                // assemble the same folder under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Dragon Wallpaper");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dragon Wallpaper");
                }
                if (!saveDir.exists()) {
                    // mkdirs also creates any missing parent folders.
                    saveDir.mkdirs();
                }
                String saveFileName = saveDir.getAbsolutePath();
                if (saveFileName != null) {
                    saveFileName = makeUniqueFileUri(saveFileName, filename, extension);
                }
                if (saveFileName != null) {
                    wallpaperUri = Uri.parse(saveFileName);
                    if (wallpaperUri != null) {
                        wallpaperFile = new File(wallpaperUri.getPath());
                    }
                }

                if (wallpaperFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK; a
                        // compressed asset throws an IOException here, which is caught below. The
                        // URI is then still returned but the failure is shown and no file is left,
                        // so getMediaUriForFile finds nothing and launchSetAs starts nothing.
                        AssetFileDescriptor assetFileDescriptor = this.getResources().getAssets().openFd(asset);
                        copyAssetToFile(assetFileDescriptor, wallpaperFile);
                        // The scan broadcast asks the media scanner to index the new file so
                        // galleries can see it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file, so a failed copy leaves nothing behind.
                        wallpaperFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return wallpaperUri;
    }

    private static String makeUniqueFileUri(final String dir, final String base, final String extn) {
        String filename = base + extn;
        File file = new File(dir, filename);
        int count = 0;
        while (file.exists()) {
            filename = base + (++count) + extn;
            file = new File(dir, filename);
        }
        return "file://" + dir + File.separator + filename;
    }

    /**
     * Copies through 8 KB buffers; the descriptor's input stream reads only this asset's bytes.
     * Errors are printed and rethrown to prepareWallpaperUri, and closing the buffered output
     * flushes its last chunk.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File toFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            final byte[] buffer = new byte[8192];
            int length;

            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(toFile));

            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /*************** ACTIVITY LIFECYCLE OVERRIDES *******************/
    @Override
    public void onSaveInstanceState(Bundle savedInstanceData) {
        super.onSaveInstanceState(savedInstanceData);
        if (savedInstanceData != null) {
            // Uses the same key that onCreate and onRestoreInstanceState read back.
            savedInstanceData.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle restoreData) {
        if (restoreData != null) {
            // Reapplies the saved flag before the superclass restores state, and defaults to true
            // when the key is absent.
            this.captionsVisible = restoreData.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(restoreData);
    }

    @Override
    public void onStart() {
        // This and the following lifecycle overrides only delegate to the superclass.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*************** BROADCAST RECEIVER *******************/
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the flag limits the
            // toast to changes this activity started. Clearing it gives one toast per set.
            if (awaitingWallpaperSet) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperSet = false;
            }
        }
    }
}
