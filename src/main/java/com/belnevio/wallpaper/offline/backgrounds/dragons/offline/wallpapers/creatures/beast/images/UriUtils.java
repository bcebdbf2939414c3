package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.net.Uri;

/**
 * Reads the links of the custom page.
 */
public final class UriUtils {

    private static final int MAX_DISPLAY_LENGTH = 40;

    /**
     * Action links, andromo:, open the app's own screens.
     */
    public static boolean isActionUri(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /**
     * The link as a user reads it: the decoded part after the scheme, without a leading "//".
     */
    public static String displayName(Uri uri) {
        String part = uri.getSchemeSpecificPart();
        if (part == null) {
            return uri.toString();
        }
        return part.startsWith("//") ? part.substring(2) : part;
    }

    public static String trimForDisplay(String text) {
        if (text.length() <= MAX_DISPLAY_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_DISPLAY_LENGTH - 3) + "...";
    }

    /**
     * The dialer's form of a tel link: tel:number, also for one written as tel://number.
     */
    public static Uri toTelUri(Uri uri) {
        return Uri.fromParts("tel", displayName(uri), null);
    }

    /**
     * The bundled pages and blank pages load in the WebView; every other link opens outside.
     */
    public static boolean loadsInWebView(Uri uri) {
        String scheme = uri.getScheme();
        return "file".equals(scheme) || "about".equals(scheme);
    }
}
