/*
 * Sends one POST to the install path of the app_link_server address, with the first argument's
 * UTF-8 bytes as the body, on the AsyncTask's background thread. Any failure is printed and
 * dropped, and the task returns null.
 */
package tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.dorlabex.tajmahalphotoeditor.app.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The one-time data task of the first online launch: it reports this install, by the app's
 * name, to the app-link server.
 */
public class SplashDataTask extends AsyncTask<String, Void, Void> {

    private final Context context;

    public SplashDataTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appName) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    context.getString(R.string.app_link_server) + "/app_link/install/").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                // The caller has to pass at least one string, or appName[0] fails, and that
                // failure is dropped like any other.
                out.write(appName[0].getBytes("UTF-8"));
            }
            // Asking for the response code makes the request go out and waits for the server's
            // reply; the code itself is not used.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
