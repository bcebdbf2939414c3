package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.app.Activity;

import java.util.Arrays;

/**
 * A screen's place in the app's configuration.
 */
public final class ConfigHelper {

    /**
     * The screen's index in the app's list of screens, or -1 when it isn't listed.
     */
    public static int getConfigId(AndromoActivity activity) {
        return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getName());
    }

    /**
     * The photo index the screen was opened at, or -1.
     */
    public static int getSavedIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
