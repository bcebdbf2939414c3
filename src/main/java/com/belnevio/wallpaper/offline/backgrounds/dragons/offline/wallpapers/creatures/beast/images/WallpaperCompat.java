package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What the platform offers for setting a wallpaper, told by its level alone.
 */
public final class WallpaperCompat {

    /**
     * The set-as targets crop and set a wallpaper from Eclair (API 5), which brought the
     * wallpaper service they hand it to.
     */
    public static boolean supportsSetAs() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * The system's wallpaper pickers answer ACTION_SET_WALLPAPER from Eclair MR1 (API 7), which
     * brought the live wallpaper picker.
     */
    public static boolean hasWallpaperPicker() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    public static void showWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
