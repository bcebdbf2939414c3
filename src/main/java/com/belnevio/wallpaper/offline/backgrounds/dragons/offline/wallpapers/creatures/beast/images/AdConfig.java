package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

/**
 * Ad settings of the app.
 */
public final class AdConfig {

    /**
     * Where on a screen an ad is placed.
     */
    public enum AdPlacement {
        CONTENT
    }
}
