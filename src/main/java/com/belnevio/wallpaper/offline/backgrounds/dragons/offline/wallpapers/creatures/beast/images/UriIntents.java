package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.net.Uri;

/**
 * Prepares the custom page's links for the apps that open them.
 */
public final class UriIntents {

    /**
     * Mode of mailto and geo links, whose apps read the part after "scheme:": a "//" written after
     * the scheme is dropped. Links of the other modes go on as written.
     */
    static final int MODE_OPAQUE = 5418;

    public static Uri applyMode(Uri uri, int mode) {
        String part = uri.getEncodedSchemeSpecificPart();
        if (mode == MODE_OPAQUE && part != null && part.startsWith("//")) {
            return new Uri.Builder().scheme(uri.getScheme()).encodedOpaquePart(part.substring(2))
                    .encodedFragment(uri.getEncodedFragment()).build();
        }
        return uri;
    }

    /**
     * The link that an outside app is asked to view, its scheme in lower case as intent filters
     * match it.
     */
    public static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
