package com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * What the device allows, and the intents that hand links to other apps or to the app's own
 * screens.
 */
public final class DeviceUtil {

    static final String NAVIGATION_PAGE = "com.belnevio.wallpaper.offline.backgrounds.dragons.offline.wallpapers.creatures.beast.images.NAVIGATION_PAGE";

    /**
     * Amazon's Fire devices before Fire OS 5 (API 22) keep the wallpaper to their own launcher.
     */
    public static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Opens the URL in the app that views it. ActivityNotFoundException goes to the caller.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * An smsto link starts a message to its number; an sms link is viewed.
     */
    public static Intent buildSchemeIntent(Uri uri, String scheme) {
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the screen that an action link such as andromo://ScreenClass/page.html names, handing
     * the path on as the page to show. Returns false when the activity lists no such screen or
     * it can't be started.
     */
    public static boolean handleAction(AndromoActivity activity, Uri uri) {
        String screen = uri.getHost();
        for (String className : activity.getActivityClasses()) {
            if (className.substring(className.lastIndexOf('.') + 1).equalsIgnoreCase(screen)) {
                try {
                    Intent intent = new Intent(activity, Class.forName(className));
                    String page = uri.getPath();
                    if (page != null && !page.equals("")) {
                        intent.putExtra(NAVIGATION_PAGE, page);
                    }
                    activity.startActivity(intent);
                    return true;
                } catch (ClassNotFoundException e) {
                    return false;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        }
        return false;
    }
}
