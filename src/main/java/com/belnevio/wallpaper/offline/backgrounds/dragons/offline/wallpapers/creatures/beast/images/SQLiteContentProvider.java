package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.content.ContentProvider;

/**
 * Base for SQLite-backed providers. Each thread sees its own inTransaction value, which starts as
 * null rather than false.
 */
public abstract class SQLiteContentProvider extends ContentProvider  {
    /**
     * Use a ThreadLocal to indicate that a transaction is in progress.
     */
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

}
