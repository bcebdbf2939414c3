package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts one of the app's screens from another.
 */
public final class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
