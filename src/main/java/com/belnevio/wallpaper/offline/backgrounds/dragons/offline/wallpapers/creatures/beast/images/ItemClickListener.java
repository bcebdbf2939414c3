package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

/**
 * Receives a tap on a list or grid item by its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
