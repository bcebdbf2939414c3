package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's ad glue. No ad network is configured ("none"), so no ad library is linked: a screen
 * whose ads are off hides its ad layout.
 */
public final class AdHelper {

    public static void loadAds(AndromoActivity activity, LinearLayout adLayout, AdConfig.AdPlacement placement) {
        if (adLayout != null && !activity.isAdEnabled()) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
