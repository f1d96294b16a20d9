package com.dorlabex.tajmahalphotoeditor.app;

import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.FirstSplashActivity;

import applink.AppLinkServer;
import helpers.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the app, not a test: the launcher FirstSplashActivity in Robolectric, with the
 * app-link stand-in server running and the connectivity broadcast a device holds. Its screen goes
 * to target/screenshots/start.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppLinkServer server = Device.startServer();
        try {
            Device.holdConnectivityBroadcast();
            FirstSplashActivity activity = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
            Device.waitFor(() -> !AppHelper.splashApps.isEmpty());
            Device.advance(1000);
            Device.screenshot(activity, "start");
            System.out.println("Started FirstSplashActivity with " + AppHelper.splashApps.size()
                    + " apps; its screen is in target/screenshots/start.png");
        } finally {
            server.stop();
        }
    }
}
