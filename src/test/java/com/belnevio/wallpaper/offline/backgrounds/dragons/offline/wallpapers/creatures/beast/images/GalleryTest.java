/*
 * Robolectric tests for the photo gallery grid. They check that thumbnails decode through
 * ImageCache and ThumbnailLoadTask, that a tap opens the content screen at that photo, that the
 * set-as-wallpaper item asks for storage permission, copies the photo to Pictures and starts a
 * chooser for its MediaStore row, and that sharing hands the asset out through FileAssetProvider.
 * The static helpers read assets and copies, wait for decodes, build long-press menus and index
 * copies.
 */
package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The asset folder holds red.jpg, green.jpg and blue.jpg, shown in the grid in that order.
     */
    static final String GALLERY = "Photogallery_1578562319_3ebf6c3925_f67453b125/gallery_0/";
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Photogallery_1578562319_3ebf6c3925_f67453b125 gallery;
    private RecyclerView grid;

    @Before
    public void open() {
        gallery = Robolectric.buildActivity(Photogallery_1578562319_3ebf6c3925_f67453b125.class).setup().get();
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    /**
     * Reads the stream to its end and closes it even when reading throws.
     */
    static byte[] read(InputStream input) throws Exception {
        try {
            return input.readAllBytes();
        } finally {
            input.close();
        }
    }

    static byte[] asset(String name) throws Exception {
        return read(RuntimeEnvironment.getApplication().getAssets().open(GALLERY + name));
    }

    /** Runs the main looper until the background decode has set the view's image. */
    static BitmapDrawable awaitImage(ImageView view) throws Exception {
        // Waits up to 500 rounds of 10 ms, about five seconds in all. Each round idles the main
        // looper so the task's onPostExecute can set the image. If nothing arrives, the loop ends
        // and null is returned.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (BitmapDrawable) view.getDrawable();
    }

    /** Checks that the placeholder's colour is red, green or blue, by channel 0, 1 or 2. */
    static void assertDominant(int channel, int colour) {
        int[] channels = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        for (int i = 0; i < 3; i++) {
            // The chosen channel must be above 150 and the other two below 100. For example, child
            // 0 must read strongly red.
            assertTrue(i == channel ? channels[i] > 150 : channels[i] < 100);
        }
    }

    /** Builds the long-press menu of a view the way the framework does and picks the item of a group. */
    static MenuItem contextItem(View view, int group) {
        // The menu is built through the view itself, so it holds what the registered context menu
        // adds. Group 1 is set-as-wallpaper and group 3 is share. The method returns null if no
        // item has the group.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    static File copyFile(String copyName) {
        // Copies land in the public Pictures directory under a "Dragon Wallpaper" folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dragon Wallpaper/" + copyName);
    }

    /**
     * Indexes a copy's path in MediaStore, as the media scanner does. Robolectric's MediaStore, like
     * one with scoped storage, refuses an inserted _data path, so only the found-in-MediaStore
     * branch runs here.
     */
    static Uri indexCopy(String copyName) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, copyName);
        Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        values.clear();
        values.put(MediaStore.MediaColumns.DATA, copyFile(copyName).getAbsolutePath());
        // The path is written by a separate update on the row returned by insert.
        resolver.update(row, values, null, null);
        return row;
    }

    /** Checks that a set-as chooser was started for the indexed copy of the named photo. */
    static void assertSetAs(Intent chooser, Uri indexed, String copyName, String photo) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(indexed, attach.getData());
        // Masking keeps only the two grant flags, so other flags on the intent do not affect the
        // check. Both the read grant and the write grant must be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The copy must be byte-for-byte the bundled photo.
        assertArrayEquals(asset(photo), Files.readAllBytes(copyFile(copyName).toPath()));
    }

    @Test
    public void gridShowsEachThumbnailDecoded() throws Exception {
        assertEquals("Dragon Gallery", gallery.getTitle().toString());
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
        // There is one grid cell for each of the three photos.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            BitmapDrawable thumbnail = awaitImage((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
            assertEquals(48, thumbnail.getBitmap().getWidth());
            assertDominant(i, thumbnail.getBitmap().getPixel(10, 10));
        }
    }

    @Test
    public void decodedImageSkipsACellNowWaitingForAnotherPath() {
        List<Runnable> background = new ArrayList<Runnable>();
        // The executor only queues the decode, so the test decides when it runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ImageView cell = new ImageView(gallery);
        cell.setTag(GALLERY + "red.jpg");
        new ThumbnailLoadTask(cell, GALLERY + "red.jpg").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Re-tagging the cell before the decode runs stands in for a recycled cell that now waits
        // for another photo.
        cell.setTag(GALLERY + "blue.jpg");
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The tag no longer names red.jpg, so the cell stays empty.
        assertNull(cell.getDrawable());
        // The decoded image is still cached. The task argument can be null here because get only
        // starts a task on a miss.
        assertNotNull(ImageCache.getInstance(gallery).get(GALLERY + "red.jpg", null));
    }

    @Test
    public void tapOpensThatPhoto() {
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Photogallery_1578562319_3ebf6c3925_f67453b125_Content.class.getName(), intent.getComponent().getClassName());
        // The tapped position travels as index_position, the extra that ConfigHelper.getSavedIndex
        // reads, and FLAG_ACTIVITY_CLEAR_TOP is set.
        assertEquals(1, intent.getIntExtra("index_position", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void setAsWallpaperWithPermissionCopiesAndStartsChooser() throws Exception {
        // Two rows are indexed ahead of time. The first set-as writes wallpaper.jpg, and the
        // second takes the next name, wallpaper1.jpg, so each copy matches its own row.
        Uri first = indexCopy("wallpaper.jpg");
        Uri second = indexCopy("wallpaper1.jpg");
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        assertTrue(gallery.onContextItemSelected(contextItem(grid.getChildAt(1), 1)));
        assertSetAs(shadowOf(gallery).getNextStartedActivity(), first, "wallpaper.jpg", "green.jpg");

        gallery.onContextItemSelected(contextItem(grid.getChildAt(2), 1));
        assertSetAs(shadowOf(gallery).getNextStartedActivity(), second, "wallpaper1.jpg", "blue.jpg");
    }

    @Test
    public void setAsWallpaperWithoutChooserAppStartsThePicker() {
        indexCopy("wallpaper.jpg");
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // With activity checking on and only a wallpaper picker registered, the set-as chooser is
        // not started and ACTION_SET_WALLPAPER goes out instead.
        shadowOf(gallery.getApplication()).checkActivities(true);
        ComponentName picker = new ComponentName("org.example.wallpaper", "Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(picker, filter);
        gallery.onContextItemSelected(contextItem(grid.getChildAt(0), 1));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void setAsWallpaperAsksFirstAndGoesOnAfterGrant() throws Exception {
        Uri indexed = indexCopy("wallpaper.jpg");
        // Without the grant, a request for write permission goes out with code 2. Robolectric also
        // records that request as a started ACTION_REQUEST_PERMISSIONS intent.
        gallery.onContextItemSelected(contextItem(grid.getChildAt(2), 1));
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result and an empty result, which Android gives for a cancelled request, both
        // start nothing.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // A granted result goes on with the photo chosen before the request, blue.jpg from child
        // 2.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAs(shadowOf(gallery).getNextStartedActivity(), indexed, "wallpaper.jpg", "blue.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnPositiveButton() {
        // When a rationale is due, a dialog comes first and no request is made until its positive
        // button is pressed.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        gallery.onContextItemSelected(contextItem(grid.getChildAt(0), 1));
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareHandsTheAssetThroughFileAssetProvider() throws Exception {
        assertTrue(gallery.onContextItemSelected(contextItem(grid.getChildAt(1), 3)));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the package name followed by .provider.FileAssetProvider,
        // and the asset path follows it. Reading the URI back yields the asset, and its type comes
        // from the .jpg extension.
        assertEquals("content://" + gallery.getPackageName() + ".provider.FileAssetProvider/" + GALLERY + "green.jpg", stream.toString());
        assertArrayEquals(asset("green.jpg"), read(gallery.getContentResolver().openInputStream(stream)));
        assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
    }
}
