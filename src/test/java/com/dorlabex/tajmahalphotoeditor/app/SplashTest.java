package com.dorlabex.tajmahalphotoeditor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.FirstSplashActivity;

import applink.AppLinkServer;
import helpers.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private AppLinkServer server;

    @Before
    public void setUp() throws Exception {
        server = Device.startServer();
        Device.holdConnectivityBroadcast();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launchShowsTheServedApps() throws Exception {
        ActivityController<FirstSplashActivity> controller = Robolectric.buildActivity(FirstSplashActivity.class).setup();
        FirstSplashActivity activity = controller.get();
        Device.waitFor(() -> AppHelper.splashApps.size() > 0 && AppHelper.exitApps.size() > 0);
        ViewGroup rows = (ViewGroup) ((RecyclerView) activity.findViewById(R.id.rvApplist)).getChildAt(0);
        assertEquals(2, rows.getChildCount());
        Device.advance(1000);
        Device.screenshot(activity, "splash");
        assertTrue(server.installs.contains("PhotoEditor"));
    }
}
