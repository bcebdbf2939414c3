/*
 * Shows a grid of thumbnails read from an asset gallery folder and listed in a string array
 * resource. A tap opens the gallery's content activity at the tapped position, and a long press
 * offers a context menu to set the image as wallpaper or share it. The wallpaper path first checks
 * storage permission, keeping the chosen position in pendingPosition across the asynchronous
 * request, then either streams the asset into WallpaperManager or copies it into the public
 * Pictures folder, registers it with MediaStore and offers an ACTION_ATTACH_DATA chooser. The
 * wallpaperPending flag is set before each direct write and cleared by a receiver for
 * ACTION_WALLPAPER_CHANGED, which onCreate registers and onDestroy unregisters.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1578562319_3ebf6c3925_f67453b125 extends AndromoActivity implements ItemClickListener {

    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;

    /**
     * Static, so every instance of this activity shares one ad state; isAdEnabled queries it with
     * the key "none".
     */
    private static AndromoActivity.AdState adState = new AndromoActivity.AdState();

    /**
     * Computed once when the class loads; static so the static nested holder can read it when
     * deciding whether to attach a context menu.
     */
    private static boolean wallpaperAllowed = !DeviceUtil.isRestricted();

    private static boolean shareAllowed = true;

    /**
     * -1 marks "not yet loaded"; onCreate fills it from ConfigHelper only while it still holds
     * that value.
     */
    int savedIndex = -1;

    /**
     * Binds one square thumbnail per entry of the index array; the holder reports taps and long
     * presses back to the activity by adapter position.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        /**
         * Loaded once in the constructor, so the item count stays fixed for the adapter's
         * lifetime.
         */
        String[] fileNames;
        private final LayoutInflater inflater;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holderGen, int position) {
            // The cast holds because onCreateViewHolder only ever creates ThumbnailHolder
            // instances.
            ThumbnailHolder holder = (ThumbnailHolder)holderGen;

            if (holder != null && holder.thumbnail != null) {
                // Index entries are bare file names; for an entry "a.jpg" the asset path becomes
                // "Photogallery_1578562319_3ebf6c3925_f67453b125/gallery_0/a.jpg".
                String filePath = "Photogallery_1578562319_3ebf6c3925_f67453b125/gallery_0/" + fileNames[position];

                ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, filePath);
                // The tag records which path the view is waiting for; it is cleared below once a
                // drawable has been applied.
                holder.thumbnail.setTag(filePath);

                // The load task goes along with the lookup; a non-null result is applied at once,
                // while on null the view keeps its current drawable and its tag.
                BitmapDrawable drawable = imageCache.get(filePath, task);

                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        private ImageCache imageCache = null;
        Resources resources;
        /**
         * Thumbnail name array; getPhotoPath reads a separate full-size array at the same
         * position, so the two arrays must line up entry for entry.
         */
        int dataArrayId = R.array.Photogallery_1578562319_3ebf6c3925_f67453b125_photo_index_files;

        /**
         * Side length in pixels for each thumbnail, taken from thumbWidth as computed in onCreate.
         */
        private int thumbSize;
        private ItemClickListener clickListener;

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener ) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // Without either action the long press has nothing to show, so no menu listener is
                // attached.
                if (wallpaperAllowed || shareAllowed) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces a square cell of thumbSize by thumbSize pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Can be RecyclerView.NO_POSITION (-1) while a layout update is pending; the
                    // value is passed on as it is.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position travels as the menu item id and the action as the group id;
                // onContextItemSelected reads them back. Example: the share item for the third
                // thumbnail has group 3 and id 2.
                final int currentPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    menu.add(ID_SET_WALLPAPER, currentPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(ID_SHARE_IMAGE, currentPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the file names eagerly and takes the shared ImageCache for this context.
         */
        public PhotoIndexAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            fileNames = resources.getStringArray(dataArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the returned view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(itemView, thumbSize, clickListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Context menu group ids; the group id selects the action in onContextItemSelected.
     */
    private static final int ID_SET_WALLPAPER = 1;

    private static final int ID_SHARE_IMAGE = 3;

    /**
     * Set to 2 before a request so the rationale dialog's listener, which runs later, asks with
     * the same code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position; -1 skips all handling and goes to the
        // superclass.
        int currentPosition = item.getItemId();
        if (currentPosition != -1) {
            switch (item.getGroupId()) {
                case ID_SET_WALLPAPER:
                    if (wallpaperAllowed) {
                        permissionRequestCode = 2;
                        pendingPosition = currentPosition;
                        // When permission is already held the wallpaper is set at once; otherwise
                        // the request result reaches onRequestPermissionsResult, which uses
                        // pendingPosition.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat
                                    .shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                // One listener serves both buttons; only OK starts the request, so
                                // Cancel leaves the wallpaper untouched.
                                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dlg, int button) {
                                        if (button == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions
                                                    (Photogallery_1578562319_3ebf6c3925_f67453b125.this,
                                                            new
                                                                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, buttonListener)
                                        .setNegativeButton(android.R.string.cancel, buttonListener);
                                builder.create().show();
                            } else {
                                // The literal 2 matches permissionRequestCode and the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new
                                        String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setWallpaper(pendingPosition);
                        }
                    }
                    break;

                case 2:
                    break;

                case ID_SHARE_IMAGE:
                    Intent chooserIntent = null;
                    if (shareAllowed) {
                        if (shareAllowed) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // The content URI is the app's provider authority followed by this
                            // asset path, e.g. ".../gallery_0/b.jpg".
                            final String assetFullPath = getPhotoPath(currentPosition);
                            if (assetFullPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images.provider.FileAssetProvider/" + assetFullPath));
                                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                    }

                    if (chooserIntent != null) {
                        // chooserIntent stays null when the asset path is empty, so nothing
                        // starts, yet the item still counts as handled.
                        startActivity(chooserIntent);
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
            // Reports the selection as consumed for every matched group, including the empty case
            // 2.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Holds the chosen position across the permission round trip, since the result callback
     * receives no position.
     */
    private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults is empty when the request is interrupted; a denial or an empty
                // result leaves the wallpaper unchanged without a message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Get the image file path from the string array resource file.
     */
    private String getPhotoPath(int position) {
        // Full-size image names, indexed by the same position as the thumbnail array; for an entry
        // "b.jpg" the result is "Photogallery_1578562319_3ebf6c3925_f67453b125/gallery_0/b.jpg",
        // and an empty entry yields "".
        final String[] imageFiles = getResources().getStringArray(R.array.Photogallery_1578562319_3ebf6c3925_f67453b125_photo_files);
        String path = "";
        if (imageFiles[position] != "") {
            path = "Photogallery_1578562319_3ebf6c3925_f67453b125" + "/" + "gallery_0" + "/" + imageFiles[position];
        }

        return path;
    }

    /**
     * Set just before this activity writes a wallpaper so the receiver shows the success toast
     * once; cleared by the receiver or on an IOException.
     */
    private boolean wallpaperPending = false;

    private void setWallpaper(int position) {
        if (wallpaperAllowed) {
            // Only pre-Gingerbread devices without set-as support stream the asset directly; every
            // other device goes through launchSetAs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsSetAs()) {
                final String assetFullPath = getPhotoPath(position);

                if (assetFullPath != "") {
                    try {
                        // Raised before setStream because the wallpaper-changed broadcast can
                        // arrive as soon as the write completes.
                        wallpaperPending = true;
                        final InputStream is = getResources().getAssets().open(assetFullPath);
                        try {
                            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(is);
                        } finally {
                            // Closes the asset stream whether setStream succeeds or throws.
                            is.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetAs(position);
            }
        }
    }

    /*
	 * Show Android intent chooser dialog to set the image as wallpaper, falling back to setting it directly.
	 */
    private void launchSetAs(int position) {

        if (wallpaperAllowed) {
            final String assetFullPath = getPhotoPath(position);

            if (assetFullPath != "") {
                final Uri imageUri = copyToGallery(position, wallpaperAllowed);

                Uri mediaUri = getMediaUri(this, new File(imageUri.getPath()));
                if (mediaUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets whichever app the user picks access the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperCompat.hasWallpaperPicker()) {
                            WallpaperCompat.showWallpaperPicker(this);
                            return;
                        }
                        try {
                            if (assetFullPath != "") {
                                try {
                                    wallpaperPending = true;
                                    final InputStream is = getResources().getAssets().open(assetFullPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(is);
                                    } finally {
                                        is.close();
                                    }
                                } catch (IOException ioException) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // Ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the absolute path and returns the
     * images URI plus its id, e.g. id 42 gives ".../images/media/42". With no row, an existing
     * file is inserted as a new row and that URI is returned; a missing file gives null. The
     * cursor is closed in finally even on the early returns.
     */
    private static Uri getMediaUri(Context context, File imageFile) {
        final String imagePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { imagePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, imagePath);

                    return context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /*
	 * Copy the asset at the specified position to a new file in the public
	 * pictures directory.
	 */
    private Uri copyToGallery(int position, boolean isWallpaper) {
        // Stays null when the asset path is empty or no target file name can be built.
        Uri resultUri = null;
        final String assetFullPath = getPhotoPath(position);
        if (assetFullPath != "") {
            Uri uri = Uri.parse(assetFullPath);
            if (uri != null) {
                String lastPathSegment = uri.getLastPathSegment();
                // Keeps the leading dot: "x.png" gives ".png".
                String originalExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

                String newName;
                String newExtension;
                final String defaultFileName = "image";
                final String defaultWallpaperFileName = "wallpaper";
                final String defaultExtension = ".jpg";

                // A wallpaper copy is named "wallpaper" with the asset's own extension, so "x.png"
                // becomes "wallpaper.png" before the uniqueness check.
                if (isWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        newName = defaultWallpaperFileName;
                        newExtension = originalExtension;
                    } else {
                        newName = defaultWallpaperFileName;
                        newExtension = defaultExtension;
                    }
                } else {
                    if(lastPathSegment != null && !"".equals(lastPathSegment)) {
                        newName = lastPathSegment;
                        newExtension = originalExtension;
                    } else {
                        newName = defaultFileName;
                        newExtension = defaultExtension;
                    }
                }

                File sdCard;
                // From Froyo on, the public Pictures directory comes from the platform API; older
                // builds join the external storage root with "Pictures"; both end in the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    sdCard = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dragon Wallpaper");
                } else {
                    sdCard = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dragon Wallpaper");
                }
                if (!sdCard.exists()) {
                    // Creates the folder and any missing parents on first use.
                    sdCard.mkdirs();
                }
                String sdCardDirPath = sdCard.getAbsolutePath();
                String sdCardUri = null;
                if (sdCardDirPath != null) {
                    // Picks the first free name in the folder; see createUniqueFileUri.
                    sdCardUri = createUniqueFileUri(sdCardDirPath, newName, newExtension);
                }
                if (sdCardUri != null) {
                    resultUri = Uri.parse(sdCardUri);
                }
                File file = null;
                if (resultUri != null) {
                    file = new File(resultUri.getPath());
                }

                if (file != null) {
                    AssetFileDescriptor afd = null;
                    try {
                        afd = getResources().getAssets().openFd(assetFullPath);
                        copyAssetToFile(afd, file);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        final Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so launchSetAs finds no file and starts nothing.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return resultUri;
    }

    private static String createUniqueFileUri(String dirPath, String newName, String newExtension) {
        String fileUri;
        String fileName = newName + newExtension;
        File file = new File(dirPath, fileName);
        int uniqueid = 0;
        while (file.exists()) {
            uniqueid++;
            fileName = newName + uniqueid + newExtension;
            file = new File(dirPath, fileName);
        }
        fileUri = "file://" + dirPath + File.separator + fileName;
        return fileUri;
    }

    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream istr = null;
        OutputStream ostr = null;
        try {
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            final byte[] buffer = new byte[8192];
            int len;
            istr = new BufferedInputStream(afd.createInputStream());
            ostr = new BufferedOutputStream(new FileOutputStream(file));
            while ((len = istr.read(buffer)) != -1) {
                ostr.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Rethrown so copyToGallery deletes the partial file and shows the failure toast.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream also flushes its last buffered bytes to the file.
            try {
                if (istr != null) {
                    istr.close();
                }
                if (ostr != null) {
                    ostr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Inner rather than static so it can read and clear this activity's wallpaperPending;
     * wallpaper changes this activity did not start leave the flag false and show nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(final Context context, Intent intent)
        {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * A single instance, so the same object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private int thumbWidth = 0;
    private int spanCount = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any menu action can start a wallpaper write, so the success broadcast
        // is not missed.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if (savedIndex == -1) {
            savedIndex = ConfigHelper.getSavedIndex(this);
        }

        setActivityTitle(R.string.Photogallery_1578562319_3ebf6c3925_f67453b125_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Starts from a third of the shorter display side. Example: a 1000x1500 display gives
            // min(333, 500) = 333 and 1000 / 333 = 3 columns; 3 < 3.003, so the count rises to 4
            // and the final width is 1000 / 4 = 250.
            thumbWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbWidth;
            // Rounds the column count up so the columns fill the full display width with no
            // leftover strip.
            if (spanCount < display.getWidth() / (double)thumbWidth) spanCount++;
            // Find actual width of thumbnail to use
            thumbWidth = display.getWidth() / spanCount;

            // Use this setting to improve performance if we know changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // Use a grid layout manager
            switch (layoutType) {
                case LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Specify an adapter
            adapter = new PhotoIndexAdapter(this, thumbWidth, this);

            // Only the grid gets the 4.0f spacing decoration between cells.
            if (layoutType == LAYOUT_GRID) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Loads the content-placement ads into the layout's ad container.
        AdHelper.loadAds(this, contentAdLayout, AdConfig.AdPlacement.CONTENT);
    }

    private static final int LAYOUT_LIST = 0;
    private static final int LAYOUT_GRID = 1;

    /**
     * Selects the layout manager in onCreate; LAYOUT_GRID uses spanCount columns, and other values
     * fall back to a vertical list.
     */
    private int layoutType = LAYOUT_GRID;

    @Override
    protected final boolean isAdEnabled() {
        return adState.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        // Reads the class list from the shared activity_000_classes array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1578562319_3ebf6c3925_f67453b125_activity_title);
    }

    @Override
    protected final boolean hasNavigationDrawer() {
        return false;
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final void setupLayout() {
        // Supplies the layout whose recycler and contentAdLayout views onCreate and refreshAds
        // look up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        // Reloads the content placement after the superclass refresh, matching the load done in
        // onCreate.
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }

    private int lastPosition = -1;

    private PhotoIndexAdapter adapter;

    @Override
    public final void onItemClick(int position)
    {
        Class contentClass = null;
        final Intent intent;
        try {
            // The content activity is resolved by name at run time; if the class cannot be found
            // the tap does nothing.
            contentClass = Class.forName("com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images.Photogallery_1578562319_3ebf6c3925_f67453b125_Content");
            intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing content activity in the task instead of stacking
            // another, and index_position carries the tapped position.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }
}
