/*
 * Drives the photo viewer activity through Robolectric to check the starting page, paging, caption
 * visibility across recreation, the menus, the theme, sharing and setting a wallpaper. Each test
 * builds the activity with open or openAt, which stores it in the viewer field. The page and title
 * helpers then read views out of that instance's pager fragments. Tests that change pages idle the
 * main looper before reading a page, so the pager has built its fragment first.
 */
package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Replaced by every open call and reassigned directly in the recreation test, because page and
     * title always read from whatever instance it holds.
     */
    private Photogallery_1578562319_3ebf6c3925_f67453b125_Content viewer;

    private Photogallery_1578562319_3ebf6c3925_f67453b125_Content open(Intent intent) {
        // setup runs the activity through create, start and resume, so the pager and the options
        // menu exist before any assertion.
        viewer = Robolectric.buildActivity(Photogallery_1578562319_3ebf6c3925_f67453b125_Content.class, intent).setup().get();
        return viewer;
    }

    private Photogallery_1578562319_3ebf6c3925_f67453b125_Content openAt(int position) {
        // The "index_position" extra picks the first page; an intent without it opens at page 0,
        // as the first test checks.
        return open(new Intent().putExtra("index_position", position));
    }

    private View page(int position) {
        // The fragment cache holds references unwrapped with get(), and only for pages the pager
        // has already created.
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private String title(int position) {
        return ((TextView) page(position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void opensAtTheTappedPhoto() throws Exception {
        openAt(2);
        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertEquals("Blue Dragon", title(2));
        assertEquals("A blue placeholder photo", ((TextView) page(2).findViewById(R.id.caption)).getText().toString());
        // Samples one pixel near the corner of the loaded bitmap and checks that its dominant
        // colour matches photo index 2.
        GalleryTest.assertDominant(2, GalleryTest.awaitImage((ImageView) page(2).findViewById(R.id.photo)).getBitmap().getPixel(5, 5));
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals("Dragon Gallery", viewer.getTitle().toString());

        assertEquals(0, open(new Intent()).viewPager.getCurrentItem());
    }

    @Test
    public void swipeChangesThePage() {
        openAt(0);
        viewer.viewPager.setCurrentItem(1);
        // Idling the main looper lets the pager finish the page change and build the fragment for
        // page 1 before its title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("Green Dragon", title(1));
    }

    @Test
    public void captionStateSurvivesRecreation() {
        openAt(0);
        assertEquals(View.GONE, page(0).findViewById(R.id.caption_layout).getVisibility());

        Bundle saved = new Bundle();
        // A saved state with "CaptionState" true stands for a previous instance where captions
        // were shown; setup(saved) hands it to the new activity.
        saved.putBoolean("CaptionState", true);
        ActivityController<Photogallery_1578562319_3ebf6c3925_f67453b125_Content> controller =
                Robolectric.buildActivity(Photogallery_1578562319_3ebf6c3925_f67453b125_Content.class).setup(saved);
        viewer = controller.get();
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.caption_layout).getVisibility());

        // After recreation, a page created later also shows captions, so the flag applies beyond
        // the first page built.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        viewer.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.caption_layout).getVisibility());
    }

    @Test
    public void menuOffersWallpaperAndShareWithoutCaptions() {
        openAt(0);
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        MenuItem share = menu.findItem(R.id.share);
        assertEquals("Share", share.getTitle().toString());
        assertNotNull(share.getIcon());
    }

    @Test
    public void longPressOnPhotoOpensContextMenu() {
        openAt(0);
        View photo = page(0).findViewById(R.id.photo);
        assertEquals("Set as wallpaper", GalleryTest.contextItem(photo, 1).getTitle().toString());
        assertEquals("Share", GalleryTest.contextItem(photo, 3).getTitle().toString());
    }

    @Test
    public void detailThemeIsPinned() {
        openAt(0);
        // mThemeResource is read by reflection because the activity has no public getter for its
        // theme.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.getField(viewer, "mThemeResource"));
    }

    @Test
    public void shareHandsACopyThroughFileProvider() throws Exception {
        openAt(1);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // Share starts a chooser, so the real ACTION_SEND intent is unwrapped from its
        // EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant is needed so the receiving app can open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        // The streamed bytes must equal the green.jpg asset, which is the photo on page 1.
        assertArrayEquals(GalleryTest.asset("green.jpg"), GalleryTest.read(viewer.getContentResolver().openInputStream(stream)));

        // Context menu item 3 is the same Share action and must also start an activity.
        assertTrue(viewer.onContextItemSelected(GalleryTest.contextItem(page(1).findViewById(R.id.photo), 3)));
        assertNotNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperWithPermissionStartsChooser() throws Exception {
        Uri indexed = GalleryTest.indexCopy("wallpaper.jpg");
        openAt(2);
        // Granting WRITE before the click skips the rationale dialog, so the chooser starts at
        // once.
        shadowOf(viewer.getApplication()).grantPermissions(WRITE);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        GalleryTest.assertSetAs(shadowOf(viewer).getNextStartedActivity(), indexed, "wallpaper.jpg", "blue.jpg");
    }

    @Test
    public void setAsWallpaperAsksFirstAndGoesOnAfterGrant() throws Exception {
        Uri indexed = GalleryTest.indexCopy("wallpaper.jpg");
        openAt(1);
        // Because the rationale is shown first, no permission is requested until the dialog's
        // positive button is pressed.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Drains any started activity so the later null check sees only the effect of the denied
        // result.
        shadowOf(viewer).getNextStartedActivity();

        // A denied result for request code 2 must start nothing.
        viewer.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        shadowOf(viewer.getApplication()).grantPermissions(WRITE);
        // Once granted, the request resumes with the page 1 photo, green.jpg.
        viewer.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        GalleryTest.assertSetAs(shadowOf(viewer).getNextStartedActivity(), indexed, "wallpaper.jpg", "green.jpg");
    }
}
