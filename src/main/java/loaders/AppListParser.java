package loaders;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorlabex.tajmahalphotoeditor.app.R;

import helpers.AppHelper;
import models.AppItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads the app lists from the app-link server (the address is the app_link_server setting).
 */
public class AppListParser {

    public interface AppListCallback {
        void onAppsLoaded(ArrayList<AppItem> apps, boolean isExit);
    }

    /**
     * Fetches the list at path in the background. The body is cached under "exit_json" or
     * "splash_json" for offline launches, and the list reaches the callback, which is the calling
     * activity, on the main thread: null when the fetch or the JSON fails or status is false.
     */
    public void load(final AppListCallback callback, final String path, final boolean isExit) {
        final Context context = (Context) callback;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppItem> apps = null;
                try (InputStream in = new URL(context.getString(R.string.app_link_server) + path).openStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                            .putString(isExit ? "exit_json" : "splash_json", json.toString()).commit();
                    if (json.getBoolean("status")) {
                        if (!TextUtils.isEmpty(json.optString("ac_link"))) {
                            AppHelper.acLink = json.optString("ac_link");
                        }
                        if (!TextUtils.isEmpty(json.optString("privacy_link"))) {
                            AppHelper.privacyLink = json.optString("privacy_link");
                        }
                        apps = parse(json.getJSONArray("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ArrayList<AppItem> result = apps;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAppsLoaded(result, isExit);
                    }
                });
            }
        }).start();
    }

    /** Each entry of data is an object with the app's "name" and "link". */
    public static ArrayList<AppItem> parse(JSONArray data) throws JSONException {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject app = data.getJSONObject(i);
            apps.add(new AppItem(app.getString("name"), app.getString("link")));
        }
        return apps;
    }
}
