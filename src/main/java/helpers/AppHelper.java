package helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import models.AppItem;

import java.util.ArrayList;

/**
 * State and helpers shared by the splash, exit and home screens and by both editors.
 */
public class AppHelper {

    /** Which of the five splash backgrounds the next app gets, 0 to 4. */
    public static int bgIndex = 0;
    /** The splash grid's cell backgrounds, one per app, by position. */
    public static ArrayList<Integer> backgrounds = new ArrayList<>();
    public static ArrayList<AppItem> splashApps = new ArrayList<>();
    public static ArrayList<AppItem> exitApps = new ArrayList<>();
    /** The "more apps" link and the privacy link of the last app list. */
    public static String acLink = "";
    public static String privacyLink = "";
    public static ArrayList<AppItem> cachedItems = new ArrayList<>();
    /** The file the last save of either editor wrote; ShareActivity shows it. */
    public static String lastSavedPath;
    /** The background editor's last saved snapshot. */
    public static Bitmap sharedBitmap;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The title typeface, from the app's font assets. */
    public static Typeface loadFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/DejaVuSans-Bold.ttf");
    }

    /** The app list JSON that AppListParser cached under the key, or "" before the first load. */
    public static String getStoredJson(Context context, String key) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
    }
}
