/*
 * Robolectric tests for the custom page screen. They drive its WebViewClient, WebChromeClient,
 * download listener, refresh menu item and back key, then check which URL the WebView loaded,
 * which intent was started and which toast or dialog appeared. Each test starts from a fully
 * set-up activity and reads the shadows of the activity and its WebView.
 */
package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CustompageTest {

    /**
     * This is the bundled start page, the first URL loaded when the intent carries no page.
     */
    private static final String PAGE = "file:///android_asset/Custompage_1614761197_6f84bbc785/index.html";

    private ActivityController<Custompage_1614761197_6f84bbc785> controller;
    private Custompage_1614761197_6f84bbc785 page;
    private ShadowWebView web;
    private WebViewClient client;

    @Before
    public void open() {
        start(new Intent());
    }

    /**
     * setup() runs create, start and resume, so the WebView and its client are already installed
     * when the shadows are read. Calling this again replaces every field with those of a freshly
     * started activity.
     */
    private void start(Intent intent) {
        controller = Robolectric.buildActivity(Custompage_1614761197_6f84bbc785.class, intent).setup();
        page = controller.get();
        web = shadowOf(page.webView);
        client = web.getWebViewClient();
    }

    /**
     * A true result means the page handled the link itself, by starting something, toasting or
     * ignoring it. A false result leaves the WebView to load the link.
     */
    private boolean follow(String url) {
        return client.shouldOverrideUrlLoading(page.webView, url);
    }

    /**
     * Pops the next started intent in order, or returns null when nothing was started.
     */
    private Intent nextStarted() {
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void loadsBundledPageOrNavigationPage() {
        assertEquals(PAGE, web.getLastLoadedUrl());
        // Ads are off, so the content ad layout is gone.
        assertEquals(View.GONE, page.findViewById(R.id.contentAdLayout).getVisibility());

        // The page path "/other.html" replaces index.html inside the same asset folder. This is
        // the extra that DeviceUtil.handleAction sets from an action link's path.
        start(new Intent().putExtra(DeviceUtil.NAVIGATION_PAGE, "/other.html"));
        assertEquals("file:///android_asset/Custompage_1614761197_6f84bbc785/other.html", web.getLastLoadedUrl());
    }

    @Test
    public void savedStateIsRestoredInsteadOfTheStartPage() {
        Bundle saved = new Bundle();
        page.onSaveInstanceState(saved);
        // Only create(saved) runs, so no URL being loaded shows that saved state replaces loading
        // the start page.
        controller = Robolectric.buildActivity(Custompage_1614761197_6f84bbc785.class).create(saved);
        assertNull(shadowOf(controller.get().webView).getLastLoadedUrl());
    }

    @Test
    public void actionLinkOpensTheGallery() {
        // The host is matched case-insensitively against the simple class names of the app's
        // screens, and the matching screen is started.
        assertTrue(follow("andromo://Photogallery_1578562319_3ebf6c3925_f67453b125"));
        assertEquals(Photogallery_1578562319_3ebf6c3925_f67453b125.class.getName(), nextStarted().getComponent().getClassName());

        // A path after the screen name travels as the NAVIGATION_PAGE extra.
        assertTrue(follow("andromo://Custompage_1614761197_6f84bbc785/other.html"));
        assertEquals("/other.html", nextStarted().getStringExtra(DeviceUtil.NAVIGATION_PAGE));
    }

    @Test
    public void actionLinkToUnknownScreenShowsFailure() {
        // An unknown screen still counts as handled, so the WebView never loads it. Instead a
        // toast names the host that failed.
        assertTrue(follow("andromo://Nowhere"));
        assertNull(nextStarted());
        assertEquals("Failed to open Nowhere", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fixedSchemesOpenTheirApps() {
        assertTrue(follow("tel://5551234"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getData().toString());

        // The "//" written after mailto is likewise dropped before the mail app gets the link.
        assertTrue(follow("mailto://dragons@example.com"));
        assertEquals(Uri.parse("mailto:dragons@example.com"), nextStarted().getData());

        assertTrue(follow("geo:0,0?q=cave"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    }

    @Test
    public void linksWithoutAppShowTheirToast() {
        // With activity checking on, startActivity fails when no app resolves the intent. The
        // failure message names market links specially and uses generic wording for every other
        // link.
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue(follow("market://details?id=dragons"));
        assertEquals("No app found to open this market link", ShadowToast.getTextOfLatestToast());
        assertTrue(follow("https://example.com"));
        assertEquals("No app found to open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webLinksOpenOutsideAndBundledPagesStay() {
        assertTrue(follow("https://example.com/dragons"));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/dragons", view.getDataString());

        // An sms link is viewed exactly as written.
        assertTrue(follow("sms:5551234"));
        assertEquals("sms:5551234", nextStarted().getDataString());

        // Bundled file pages stay in the WebView, shown by the false result. An empty URL is
        // swallowed without starting anything.
        assertFalse(follow("file:///android_asset/Custompage_1614761197_6f84bbc785/other.html"));
        assertTrue(follow(""));
        assertNull(nextStarted());
    }

    @Test
    public void failedLoadBlanksPageAndDialogRetriesOrCloses() {
        String failing = "https://example.com/";
        // The error must be for the URL that was started, so it counts as a main-page failure.
        // That blanks the page and shows a retry dialog.
        client.onPageStarted(page.webView, failing, null);
        client.onReceivedError(page.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", failing);
        assertEquals("about:blank", web.getLastLoadedUrl());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button reloads the failed URL, not about:blank. The looper is idled so the
        // click's posted work runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failing, web.getLastLoadedUrl());

        client.onReceivedError(page.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", failing);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedSubResourceIsIgnored() {
        client.onPageStarted(page.webView, PAGE, null);
        // The error is for an image, not for the started page, so no dialog appears.
        client.onReceivedError(page.webView, WebViewClient.ERROR_FILE_NOT_FOUND, "missing", "file:///android_asset/x.png");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refreshShowsLoadingAndReloadsCurrentPage() {
        String url = "https://example.com/";
        // While a page loads, the refresh item shows a ProgressBar as its action view. When
        // loading finishes, the action view is cleared.
        client.onPageStarted(page.webView, url, null);
        assertTrue(page.refreshItem.getActionView() instanceof ProgressBar);
        client.onPageFinished(page.webView, url);
        assertNull(page.refreshItem.getActionView());

        client.onReceivedError(page.webView, WebViewClient.ERROR_CONNECT, "down", url);
        // After an error the WebView shows about:blank, yet refresh reloads the last started URL.
        assertTrue(shadowOf(page).clickMenuItem(R.id.refresh));
        assertEquals(url, web.getLastLoadedUrl());
    }

    @Test
    public void downloadGoesToAppForTypeElseToViewer() {
        String url = "https://example.com/dragon.pdf";
        // With activity checking off every intent starts, so the download goes out as a view
        // intent carrying the server's MIME type.
        web.getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
        assertEquals("application/pdf", nextStarted().getType());

        shadowOf(page.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        // This local variable shadows the field of the same name, which is why the next call uses
        // this.web.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(page.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(page.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Now only an https browser is registered. The typed intent finds no app, so the download
        // falls back to viewing the plain URL with no type set.
        this.web.getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
        Intent fallback = nextStarted();
        assertEquals(url, fallback.getDataString());
        assertNull(fallback.getType());
    }

    @Test
    public void backWalksHistoryFirst() {
        web.setCanGoBack(true);
        // Back first steps back through WebView history and keeps the activity open.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        // After the renderer is gone the WebView is released; back goes to the activity.
        assertTrue(client.onRenderProcessGone(page.webView, null));
        assertNull(page.webView);
        // With webView now null, this call only has to run without throwing.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void geolocationIsRefused() {
        // A one-element array lets the anonymous callback write the answer. It starts at true so
        // that a refusal visibly changes it.
        final boolean[] answer = {true};
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                answer[0] = allow;
            }
        });
        assertFalse(answer[0]);
    }
}
