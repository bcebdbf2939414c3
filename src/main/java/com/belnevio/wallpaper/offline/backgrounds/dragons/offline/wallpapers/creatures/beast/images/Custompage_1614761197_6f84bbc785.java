/*
 * Hosts one WebView that shows a bundled or configured page and decides, link by link, whether a
 * navigation stays in the WebView or is handed to another app. onCreate configures the WebView,
 * installs PageClient for navigation, errors and loading state and ChromeClient for storage quota
 * and geolocation. It then loads a page from the intent extra, else saved state, else a string
 * resource. PageClient and the activity share currentUrl, isLoading and pageVisible: page
 * callbacks update them, and the refresh item, spinner and error dialog read them. Geolocation
 * prompts park their callback until a dialog button or onRequestPermissionsResult (request code 1)
 * answers it.
 */
package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

/**
 * Activity that shows a custom page in a WebView.
 */
public class Custompage_1614761197_6f84bbc785 extends AndromoActivity 
{

    /**
     * Set to null by PageClient.onRenderProcessGone after destroying it, so every later user
     * checks for null first.
     */
    WebView webView;
    /**
     * Assigned in onCreateOptionsMenu and null until the menu exists, which is why every spinner
     * update is guarded.
     */
    MenuItem refreshItem;
    /**
     * -1 means not yet resolved; onCreate asks ConfigHelper only in that case.
     */
    int configId=-1;

    /**
     * True between onResume and onPause; showLoadError only shows its dialog while this is true,
     * so no dialog opens over a paused activity.
     */
    private boolean pageVisible;
    private int lastErrorCode = -1;
    /**
     * While true, links not matched by a fixed scheme case go through handleUrl's external branch,
     * and sms/smsto links are not intercepted by their own case.
     */
    private boolean useExternalOpen = true;
    /**
     * Remembered so onCreateOptionsMenu can put the spinner back if the menu is built while a page
     * is still loading.
     */
    private boolean isLoading = false;
    /**
     * Static, so one AdState is shared by every instance of this activity.
     */
    private static AndromoActivity.AdState adState = new AndromoActivity.AdState();
    /**
     * While false, onCreate leaves WebView geolocation off and ChromeClient denies every prompt at
     * once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One switch for five zoom and viewport settings applied together in onCreate.
     */
    private boolean zoomEnabled = true;

    // Geo-location permission helpers
    private static String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Held from the moment a permission request or rationale dialog starts until it is answered;
     * paired with pendingGeoOrigin.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    // Keep track of current page for refresh action
    private String currentUrl;


	@Override
	protected final boolean isAdEnabled() 
	{ 
		return adState.isEnabled(this, "none");
	}
	
	@Override
	public final String[] getActivityClasses() 
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
    @Override
    protected final String getActivityType()
    {
	    return "Custom Page";
    }

	@Override
	protected final String getActivityTitle()
	{
	    return getString(R.string.Custompage_1614761197_6f84bbc785_activity_title);
	}


    @Override
    protected final void setupLayout()
    {
        // The layout must contain webView1 and contentAdLayout, which onCreate and refreshAds look
        // up by id.
        setContentView(R.layout.webview_main);
    }
	
	
    @Override
    protected final boolean hasNavigationDrawer() { return false; }

	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        if (configId == -1)
           configId = ConfigHelper.getConfigId(this);
        
        setActivityTitle(R.string.Custompage_1614761197_6f84bbc785_activity_title);

        // The CookieSyncManager singleton must exist before onPageFinished, onPause and onResume
        // call getInstance() on it.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        WebChromeClient webChromeClient = new ChromeClient();
        webView.setWebChromeClient(webChromeClient);
        // ChromeClient also checks geolocationEnabled, so prompts are denied even if this setting
        // were on.
        if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
        WebViewClient client = new PageClient();
        webView.setWebViewClient(client);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Built from the package name, e.g. package "p" gives "/data/data/p/databases/".
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed content mode and third-party cookie settings exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // With zoomEnabled true, pinch zoom works while the on-screen buttons stay hidden, and
        // pages use a wide viewport zoomed out to fit the screen.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);


        // Downloads are handed to another app as ACTION_VIEW with the server's MIME type; if no
        // activity accepts that type, DeviceUtil.openUrl gets the bare URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    DeviceUtil.openUrl(webView.getContext(), url);
                }
            }
        });


        // Source of the first page, by priority: navigation extra, then saved WebView state, then
        // the resource URL.
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) { 
            String webViewUrl = "file:///android_asset/Custompage_1614761197_6f84bbc785";
            webViewUrl += navigationPage;
            webView.loadUrl(webViewUrl);
        }
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        else {
            webView.loadUrl(getString(R.string.Custompage_1614761197_6f84bbc785_webview_content));
        }

		
		// refreshAds repeats this call into the same container.
		AdHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);


	}
	
	
    // The following interceptors handle 'tel', 'mailto', shared 'andromo' actions and opens everything else in the default browser 
    final class PageClient extends WebViewClient
    {
        /**
         * Last URL the navigation logic dispatched or let load; the about:blank case in handleUrl
         * replays it. Starts empty.
         */
        String lastUrl="";

        /**
         * Returning true tells the WebView the app dealt with the lost renderer, so the process is
         * not killed; nulling the field makes back, refresh, state saving and pause/resume skip
         * the dead view.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Release the crashed WebView
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true;
        }

        /**
         * When error is encountered, stop loading and prompt the user before retrying or cancel.
         */
        private void showLoadError(final WebView view, final String url) {
            // Only failures of the main page URL act here, so a failed image or script is ignored;
            // loading about:blank clears the broken page while onPageStarted keeps currentUrl,
            // leaving Retry a target.
            if (currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                // isFinishing is checked because showing a dialog on a closing activity fails with
                // a window leak.
                if (pageVisible && !isFinishing()) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Custompage_1614761197_6f84bbc785.this);
                    alertBuilder.setTitle("No Internet connection");
                    alertBuilder.setMessage("Please check your connection and try again.");
                    alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertBuilder.create().show();
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        {
            // Don't allow about:blank to replace the current url
            if (!url.equals("about:blank")) currentUrl = url;
            // Paired with onPageFinished, which clears isLoading and removes the spinner.
            isLoading = true;
            showLoadingIndicator();
        }

        @Override
        public void onPageFinished(WebView view, String url) 
        {
            isLoading = false;
            // Clearing the action view brings back the plain refresh icon.
            if (refreshItem != null) refreshItem.setActionView(null);
            // Flushes cookies set by the page to persistent storage.
            CookieSyncManager.getInstance().sync();
            // Blank pages leave no history
            if (url.equals("about:blank")) view.clearHistory();
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, final String description, final String failingUrl)
        {
            // Both error overloads funnel into showLoadError, which filters by currentUrl.
            showLoadError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) 
        {
            // This overload also reports subresource failures, hence the URL comparison inside
            // showLoadError.
            showLoadError(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, String url) 
        {
            // Return the default web response
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) 
        {
            // Use this callback to inject javascript, etc
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
            // Empty urls are swallowed
            if (url == null || url.equals("")) {
                // Returning true cancels the navigation, so the WebView stays on the current page.
                lastUrl = url;
                return true;
            }
            // For both overloads handleUrl returns true to keep the WebView from loading and false
            // to let it load.
            return handleUrl(view, Uri.parse(url));
        }
    
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) 
        {
            return handleUrl(view, request.getUrl());
        }


        /**
         * Records the URI in lastUrl before trying, so about:blank replay works even when the
         * launch fails. Any exception is caught, and a fallbackMsgId of 0 suppresses the toast.
         * Callers ignore the result and return true regardless.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int fallbackMsgId) 
        {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (fallbackMsgId != 0)
                    Toast.makeText(getApplicationContext(), fallbackMsgId, Toast.LENGTH_SHORT).show();
                return false;
            }
        }



        /**
         * Same shape as launchIntentWithFallback, but the intent comes from
         * DeviceUtil.buildSchemeIntent and failures always show the generic no-app toast.
         */
        private boolean launchSchemeIntent(Uri uri, String scheme) 
        {
            lastUrl = uri.toString();
            Intent intent;
            try {
                intent = DeviceUtil.buildSchemeIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }



        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();
            // When DeviceUtil.handleAction returns false, a toast shows the link's display name;
            // the navigation is cancelled either way.
            if (UriUtils.isActionUri(uri)) {
                // Let the app handle its own action links
                if (!DeviceUtil.handleAction(Custompage_1614761197_6f84bbc785.this, uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.displayName(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // ACTION_DIAL opens the dialer with the number filled in instead of placing a
                // call.
                launchIntentWithFallback(Intent.ACTION_DIAL, UriIntents.applyMode(UriUtils.toTelUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }
            // With useExternalOpen true these schemes skip this case and reach the external branch
            // below.
            if (!useExternalOpen && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchSchemeIntent(UriIntents.applyMode(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, UriIntents.applyMode(uri, UriIntents.MODE_OPAQUE), R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, UriIntents.applyMode(uri, UriIntents.MODE_OPAQUE), R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, UriIntents.applyMode(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, UriIntents.applyMode(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }
            if (useExternalOpen) {
                Uri errorUri = null;
                String externalUrl = null;
                try {
                    // Returning false here lets the WebView load the link itself.
                    if (UriUtils.loadsInWebView(uri)) {
                        // Links of this kind load in the webview as normal
                        lastUrl = urlString;
                        return false;
                    }
                    // Launch the url as an ACTION_VIEW intent
                    errorUri = UriIntents.toExternalUri(uri);
                    externalUrl = errorUri.toString();
                    try {
                        DeviceUtil.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                    if (UriUtils.loadsInWebView(uri)) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.trimForDisplay(UriUtils.displayName(uri))),
                                Toast.LENGTH_SHORT).show();
                        lastUrl = urlString;
                    }
                    else if (errorUri != null) {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.displayName(errorUri)),
                                Toast.LENGTH_SHORT).show();
                        lastUrl = externalUrl;
                    }
                    else {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriUtils.displayName(uri)),
                                Toast.LENGTH_SHORT).show();
                        lastUrl = urlString;
                    }
                }
                return true;
            }
            else {
                // Load url in WebView
                if ("file:///android_asset/webkit/".equals(urlString)) {
                    return false;
                }
                else if ("about:blank".equalsIgnoreCase(urlString)) {
                    Uri uriLast = Uri.parse(lastUrl);
                    boolean handled = false;
                    if (uriLast != null) {
                        String schemeLast = uriLast.getScheme();
                        if ("andromo".equals(schemeLast) || "tel".equals(schemeLast) ||
                                "mailto".equals(schemeLast) || "geo".equals(schemeLast) ||
                                "market".equals(schemeLast) || "vnd.youtube".equals(schemeLast) ||
                                "sms".equals(schemeLast) || "smsto".equals(schemeLast)) {
                            handled = true;
                        }
                    }
                    if (handled) {
                        handleUrl(view, uriLast);
                    }
                    else {
                        view.loadUrl(lastUrl);
                    }
                    return true;
                }
                // Any other URL loads in the WebView and becomes lastUrl.
                lastUrl = urlString;
                return false;
            }
        }
    }


    /**
     * Supplies the two WebChromeClient hooks this page uses: growing the Web SQL quota and
     * answering geolocation prompts against Android runtime permissions.
     */
    final class ChromeClient extends WebChromeClient 
    {
	    @Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
			  // Increase the quota (2X original estimate)
			  quotaUpdater.updateQuota(estimatedSize * 2);
		}


        /**
         * Geolocation flag off means deny; both permissions held means allow. Otherwise the
         * callback is parked, and a rationale dialog or a direct permission request leads to the
         * answer. The third invoke argument, false, keeps WebView from remembering the answer, so
         * each new prompt is decided again.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Handle permissions for geo-location requests here
            // Check for geolocation enabled and that the location permissions are granted
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            if (ContextCompat.checkSelfPermission(Custompage_1614761197_6f84bbc785.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Custompage_1614761197_6f84bbc785.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }
            // Parked before any dialog or request so the dialog listeners and
            // onRequestPermissionsResult can answer it later.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;
            // This is true when the user has denied before without choosing not to be asked again,
            // so the rationale is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1614761197_6f84bbc785.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1614761197_6f84bbc785.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) 
            {
                // Permission already asked for, so display rationale
                String locationRationale = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener locationOkClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One listener serves both buttons; which tells them apart.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // Request code 1 must match the check in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(Custompage_1614761197_6f84bbc785.this,
                                        LOCATION_PERMISSIONS,
                                        1);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                // click denied
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                break;
                        }
                    }
                };
                // Dismissing with back or an outside tap denies, just like Cancel.
                DialogInterface.OnCancelListener locationCancelClick = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1614761197_6f84bbc785.this)
                        .setMessage(locationRationale)
                        .setPositiveButton(android.R.string.ok, locationOkClick)
                        .setNegativeButton(android.R.string.cancel, locationOkClick);
                builder.setOnCancelListener(locationCancelClick);
                builder.create().show();
                return;
            } 
            else {
                // Else ask for the permission
                ActivityCompat.requestPermissions(Custompage_1614761197_6f84bbc785.this,
                        LOCATION_PERMISSIONS,
                        1);
            }
        }

    }

    // Permission callback after request
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results with another code, or with nothing parked, go to the superclass.
        if (requestCode == 1 &&  
                pendingGeoCallback != null && pendingGeoOrigin != null) {
            // An empty result, as from an interrupted request, counts as denied; e.g. {GRANTED,
            // DENIED} also gives false.
            boolean geoAllowed = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    geoAllowed = false;
                    break;
                }
            }
            // Should remember = false here as we already handled it
            pendingGeoCallback.invoke(pendingGeoOrigin, geoAllowed, false);
            // Cleared so a later result with code 1 falls through to super.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
        } 
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Swaps the refresh icon for a spinner; does nothing before the menu exists, and
     * onCreateOptionsMenu reapplies it.
     */
    protected final void showLoadingIndicator() {
        if (refreshItem != null) refreshItem.setActionView(new ProgressBar(this));
    }
	    
	    

    public void onSaveInstanceState(Bundle outState) {
        // Writes the WebView history into the bundle that onCreate restores when no navigation
        // extra is given.
        if (webView != null) webView.saveState(outState);
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and only leaves the activity when there is nothing
        // to go back to, or when the WebView was released after its renderer was gone.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so page callbacks can swap the item's action view.
        refreshItem = menu.findItem(R.id.refresh);
        // Restores the spinner if loading began before the menu was built.
        if (isLoading) showLoadingIndicator();

		return super.onCreateOptionsMenu(menu);
	}


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh: {
                if (webView != null) {
                    if (currentUrl != null) {
                        // Loading currentUrl instead of reload() retries the real page after
                        // showLoadError left about:blank on screen; reload() is used only when no
                        // page has started yet.
                        webView.loadUrl(currentUrl);
                    }
                    else {
                        webView.reload();
                    }
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Looks up a public no-argument WebView method by name through reflection and ignores the
     * three reflection failures, so a missing method is skipped quietly; does nothing when webView
     * is null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView, stops cookie syncing and marks the page hidden so load errors raise
        // no dialog.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        pageVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView and cookie sync and allows error dialogs again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        pageVisible = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        // Reloads the content ad into the same container that onCreate filled.
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
    }


 
}
