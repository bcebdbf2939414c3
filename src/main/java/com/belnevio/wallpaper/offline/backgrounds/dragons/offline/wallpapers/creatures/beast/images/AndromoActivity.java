package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. It applies the screen's theme and lays the screen out before the
 * subclass's onCreate looks up its views, and declares the hooks every screen fills in.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether ads are on for a screen. No ad network is configured in this app, so every
     * screen asks with "none" and gets false.
     */
    public static class AdState {
        public boolean isEnabled(Activity activity, String network) {
            return network != null && !"none".equals(network);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setupLayout();
    }

    /**
     * Detail screens get the unpinned detail theme, which a detail screen may swap for its pinned
     * counterpart; other screens get the plain app theme. Public, as the framework's own
     * ContextThemeWrapper.getThemeResId that it overrides.
     */
    public int getThemeResId() {
        return isDetailView() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.Theme_AppCompat_Light;
    }

    protected boolean isDetailView() {
        return false;
    }

    protected boolean hasNavigationDrawer() {
        return false;
    }

    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Reloads the screen's ads; screens with an ad layout override it to load theirs again.
     */
    public void refreshAds() {
    }

    protected abstract boolean isAdEnabled();

    /**
     * The class names of the app's own screens, which action links may open.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract void setupLayout();
}
