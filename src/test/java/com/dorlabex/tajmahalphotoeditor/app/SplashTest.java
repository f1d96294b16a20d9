/*
 * Robolectric tests that drive the splash, second splash, exit and home screens against an
 * AppLinkServer run on the loopback port for each test, checking grids, links, ads, permissions,
 * install reports and the lists cached in shared preferences. setUp empties the static lists and
 * fields in AppHelper and starts the server; tearDown stops it. Several tests watch those static
 * lists fill up, so each test needs them empty at its start. The helpers read the app grid row by
 * row out of the RecyclerView's single child, then look up cells and the intents each activity
 * started.
 */
package com.dorlabex.tajmahalphotoeditor.app;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Activities.EditingActivity;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Activities.SelectionActivity;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Activities.FrameListActivity;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.ExitActivity;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.FirstSplashActivity;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.MyCreationActivity;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.SecondSplashActivity;
import com.google.android.gms.ads.InterstitialAd;

import applink.AppLinkServer;
import helpers.AppHelper;
import models.AppItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Names the splash grid should show, in display order; the grid is checked at four columns.
     */
    private static final List<String> SPLASH = Arrays.asList("Collage Maker", "Sketch Camera", "Mirror Photo",
            "Text On Photo", "Blur Background", "Photo Frames");
    /**
     * Names the exit screen should list, in display order; its grid is checked at three columns.
     */
    private static final List<String> EXIT = Arrays.asList("Pip Camera", "Beauty Selfie", "Neon Effects",
            "Cartoon Photo", "Face Swap");

    /**
     * One server per test; a test may stop it early and set this to null, so tearDown checks for
     * null first.
     */
    private AppLinkServer server;

    @Before
    public void setUp() throws Exception {
        // AppHelper's fields are static and outlive each test in the same JVM. Tests wait on these
        // lists growing, so stale entries would satisfy those waits at once.
        AppHelper.splashApps = new ArrayList<>();
        AppHelper.exitApps = new ArrayList<>();
        AppHelper.bgIndex = 0;
        AppHelper.acLink = "";
        // The server must be listening before any activity starts and asks for the lists.
        server = Device.startServer();
        Device.holdConnectivityBroadcast();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so views exist and
     * start-up work has been queued.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the screens keep the "gm" flag and the cached lists in this
        // file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.dorlabex.tajmahalphotoeditor.app", 0);
    }

    /** The names the activity's app grid shows, row by row; each row must hold at most columns cells. */
    private static List<String> grid(Activity activity, int columns) {
        // The RecyclerView is a ScrollView whose only child is the vertical LinearLayout holding
        // the rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rvApplist)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            // Every row but the last must be full. Six names in four columns give rows of 4 and 2;
            // a short row in the middle fails.
            assertTrue(row.getChildCount() <= columns && (r == rows.getChildCount() - 1 || row.getChildCount() == columns));
            for (int c = 0; c < row.getChildCount(); c++) {
                names.add(((TextView) row.getChildAt(c)).getText().toString());
            }
        }
        return names;
    }

    private static View cell(Activity activity, int index, int columns) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rvApplist)).getChildAt(0);
        // Maps a flat index to a row and a column: index 5 with 4 columns is row 1, cell 1.
        return ((ViewGroup) rows.getChildAt(index / columns)).getChildAt(index % columns);
    }

    private static String started(Activity activity) {
        // getNextStartedActivity takes intents off a queue, so repeated calls return successive
        // starts in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Tapping an app or a link must open the URL with ACTION_VIEW, not start one of this app's
        // screens.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void launchReportsInstallAndAsksStoragePermissions() throws Exception {
        FirstSplashActivity splash = start(FirstSplashActivity.class);
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The install is reported in the background, so the test waits until the server has
        // recorded a POST.
        Device.waitFor(() -> !server.installs.isEmpty());
        // The POST body is the app name, and it comes exactly once.
        assertEquals(Arrays.asList("PhotoEditor"), server.installs);
        // "gm" becomes "1" only after the report got through; the offline test expects "0".
        assertEquals("1", prefs().getString("gm", ""));
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        Device.advance(100);
        Device.screenshot(splash, "launch");

        // One of the two permissions is denied, which is enough to show the toast and close the
        // splash.
        splash.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashGridShowsServedAppsAndOpensTheTappedLink() throws Exception {
        FirstSplashActivity splash = start(FirstSplashActivity.class);
        Device.waitFor(() -> AppHelper.splashApps.size() > 0 && AppHelper.exitApps.size() > 0);
        assertEquals(SPLASH, grid(splash, 4));
        assertEquals(EXIT.size(), AppHelper.exitApps.size());
        List<Integer> bgs = Arrays.asList(R.mipmap.applist1_bg_1, R.mipmap.applist1_bg_2, R.mipmap.applist1_bg_3,
                R.mipmap.applist1_bg_4, R.mipmap.applist1_bg_5);
        for (int i = 0; i < SPLASH.size(); i++) {
            int bg = shadowOf(cell(splash, i, 4).getBackground()).getCreatedFromResId();
            // Backgrounds cycle through the five mipmaps, starting at the one
            // AppHelper.backgrounds names first. If that is bg_3 (index 2), cell 0 gets bg_3 and
            // cell 3 gets bg_1, since (2+3)%5 = 0.
            assertEquals(bgs.get((bgs.indexOf(AppHelper.backgrounds.get(0)) + i) % 5).intValue(), bg);
        }
        Device.advance(100);
        Device.screenshot(splash, "splash_grid");
        // Cell 2 sits in row 0, column 2, and holds the third name, so its link should open.
        cell(splash, 2, 4).performClick();
        assertEquals("https://apps.example.org/mirror-photo", opened(splash));
    }

    @Test
    public void getStartedOpensSecondSplashAndItsOkClosesTheSplash() throws Exception {
        FirstSplashActivity splash = start(FirstSplashActivity.class);
        Device.waitFor(() -> AppHelper.splashApps.size() > 0);
        // The interstitial is a private field, so it is read by reflection.
        InterstitialAd interstitial = ReflectionHelpers.getField(splash, "interstitialAd");
        assertTrue(interstitial.isLoaded());
        splash.findViewById(R.id.iv_get_start).performClick();
        // show() clears loaded and calls onAdClosed, so a false isLoaded here shows that the click
        // displayed the ad.
        assertFalse("the loaded interstitial is shown", interstitial.isLoaded());
        IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SecondSplashActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1020, next.requestCode);

        // Back alone must not close the splash; only the second splash's result decides.
        splash.onBackPressed();
        // A cancelled result leaves the splash open, and only RESULT_OK finishes it.
        shadowOf(splash).receiveResult(next.intent, RESULT_CANCELED, null);
        assertFalse(splash.isFinishing());
        shadowOf(splash).receiveResult(next.intent, RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondSplashShowsAdStartsHomeAndExitOkClosesIt() throws Exception {
        SecondSplashActivity second = start(SecondSplashActivity.class);
        // The native ad's listener runs from a post on the main looper, so the container turns
        // visible only after that runs.
        Device.waitFor(() -> second.findViewById(R.id.native_ad_container).getVisibility() == View.VISIBLE);
        ViewGroup ad = second.findViewById(R.id.native_ad_container);
        assertEquals(1, ad.getChildCount());
        TextView title = ad.findViewById(R.id.native_ad_title);
        // This is the advertiser name that NativeAd.getAdvertiserName returns.
        assertEquals("Stand-in ad", title.getText().toString());
        // Layout happens only after the looper advances, and a zero width would mean the title had
        // no room.
        Device.advance(100);
        assertTrue(title.getWidth() > 0);
        Device.screenshot(second, "second_splash");
        second.findViewById(R.id.btnStart).performClick();
        assertEquals(SelectionActivity.class.getName(), started(second));

        second.onBackPressed();
        // Back starts the exit screen for a result instead of finishing the second splash.
        IntentForResult exit = shadowOf(second).getNextStartedActivityForResult();
        ExitActivity exitScreen = start(ExitActivity.class, exit.intent);
        exitScreen.findViewById(R.id.txtYes).performClick();
        // Yes opens a dialog, and its tvExit finishes the exit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExit).performClick();
        assertTrue(exitScreen.isFinishing());
        shadowOf(second).receiveResult(exit.intent, RESULT_CANCELED, null);
        assertFalse(second.isFinishing());
        // The exit screen's own result code is passed back. The second splash closes and passes
        // RESULT_OK on to the first splash.
        shadowOf(second).receiveResult(exit.intent, shadowOf(exitScreen).getResultCode(), null);
        assertTrue(second.isFinishing());
        assertEquals(RESULT_OK, shadowOf(second).getResultCode());
    }

    @Test
    public void exitScreenShowsServedAppsAndItsButtonsAct() throws Exception {
        ExitActivity exit = start(ExitActivity.class);
        Device.waitFor(() -> AppHelper.exitApps.size() > 0);
        assertEquals(EXIT, grid(exit, 3));
        View exitLayout = exit.findViewById(R.id.exit_dialog);
        // The exit layout starts hidden, and back is what reveals it.
        assertEquals(View.GONE, exitLayout.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, exitLayout.getVisibility());
        Device.advance(1000);
        Device.screenshot(exit, "exit");

        exit.findViewById(R.id.txtMoreApps).performClick();
        assertEquals("https://apps.example.org/developer", opened(exit));
        // Yes shows a dialog carrying a native ad, and the screen stays open.
        exit.findViewById(R.id.txtYes).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
        assertEquals("Stand-in ad", ((TextView) thanks.findViewById(R.id.native_ad_title)).getText().toString());
        thanks.dismiss();
        exit.findViewById(R.id.txtNo).performClick();
        assertTrue(exit.isFinishing());
        // No finishes with RESULT_CANCELED, which callers treat as staying in the app.
        assertEquals(RESULT_CANCELED, shadowOf(exit).getResultCode());
    }

    @Test
    public void homeClosesLoadingOnTheAdAndOpensItsThreeScreens() throws Exception {
        SelectionActivity home = start(SelectionActivity.class);
        // The loading dialog shows as the screen opens; the test waits for it to close once the ad
        // has loaded.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        Device.waitFor(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.native_ad_container).getVisibility());
        Device.advance(100);
        Device.screenshot(home, "home");
        home.findViewById(R.id.btn1).performClick();
        assertEquals(EditingActivity.class.getName(), started(home));
        home.findViewById(R.id.btn2).performClick();
        assertEquals(FrameListActivity.class.getName(), started(home));
        home.findViewById(R.id.btn3).performClick();
        assertEquals(MyCreationActivity.class.getName(), started(home));
    }

    @Test
    public void installIsReportedOnceAndRetriedAfterAnOfflineFirstLaunch() throws Exception {
        // Offline, the report cannot go out, so "gm" stays "0" and the next launch tries again.
        Device.setOnline(false);
        start(FirstSplashActivity.class);
        assertEquals("0", prefs().getString("gm", ""));
        Device.setOnline(true);
        start(FirstSplashActivity.class);
        Device.waitFor(() -> !server.installs.isEmpty() && AppHelper.exitApps.size() > 0);
        assertEquals("1", prefs().getString("gm", ""));
        // Emptying the list gives the third launch something to wait for. The install count is
        // then checked only after that launch's network work is done.
        AppHelper.exitApps = new ArrayList<>();
        start(FirstSplashActivity.class);
        Device.waitFor(() -> AppHelper.exitApps.size() > 0);
        // The third launch sees "gm" as "1" and sends no second report.
        assertEquals(1, server.installs.size());
    }

    @Test
    public void onlyAStorageDenialClosesTheSplash() {
        // With both permissions already granted, the splash requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        FirstSplashActivity splash = start(FirstSplashActivity.class);
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // An empty result and an all-granted result must both leave the splash open without a
        // toast.
        splash.onRequestPermissionsResult(111, new String[0], new int[0]);
        splash.onRequestPermissionsResult(111, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertFalse(splash.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        // A single denied permission is enough to close the splash.
        splash.onRequestPermissionsResult(111, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineScreensShowOnlyTheirCachedLists() throws Exception {
        start(FirstSplashActivity.class);
        Device.waitFor(() -> AppHelper.splashApps.size() > 0 && AppHelper.exitApps.size() > 0);
        Device.setOnline(false);
        // Offline and with the static list emptied, the exit grid can only come from what the
        // first launch stored in preferences.
        AppHelper.exitApps = new ArrayList<>();
        assertEquals(SPLASH, grid(start(FirstSplashActivity.class), 4));
        ExitActivity exit = start(ExitActivity.class);
        assertEquals(EXIT, grid(exit, 3));
        // Clears earlier starts, so the null check below covers only the More Apps click.
        shadowOf(exit).clearNextStartedActivities();
        exit.findViewById(R.id.txtMoreApps).performClick();
        // The toast text is compared exactly, spelling included.
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());
        SecondSplashActivity second = start(SecondSplashActivity.class);
        assertEquals(View.GONE, second.findViewById(R.id.native_ad_container).getVisibility());

        // With the cache gone and no network, the splash grid is empty and the exit screen shows
        // its layout straight away.
        prefs().edit().clear().commit();
        assertEquals(new ArrayList<>(), grid(start(FirstSplashActivity.class), 4));
        exit = start(ExitActivity.class);
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());
    }

    @Test
    public void unreachableServerLeavesEmptyGridsAndTheExitLayout() throws Exception {
        server.stop();
        // Set to null so that tearDown does not stop the server twice.
        server = null;
        FirstSplashActivity splash = start(FirstSplashActivity.class);
        ArrayList<AppItem> before = AppHelper.exitApps;
        // The list is compared by reference: the failed fetch installs a new list object, and that
        // marks the fetch as over.
        Device.waitFor(() -> AppHelper.exitApps != before);
        assertEquals(new ArrayList<>(), grid(splash, 4));
        assertEquals("", AppHelper.getStoredJson(splash, "exit_json"));

        AppHelper.exitApps.add(new AppItem("Cached App", "https://apps.example.org/cached"));
        ExitActivity exit;
        // This socket takes connections into its backlog of 5 but never answers, so a request to
        // the port stays pending while it is open. Try-with-resources closes it after the grid
        // check.
        try (ServerSocket silent = new ServerSocket(AppLinkServer.PORT, 5, InetAddress.getLoopbackAddress())) {
            exit = start(ExitActivity.class);
            // The exit grid shows the list already in AppHelper without waiting for the server.
            assertEquals(Arrays.asList("Cached App"), grid(exit, 3));
        }
        View exitLayout = exit.findViewById(R.id.exit_dialog);
        // The exit layout turns visible only after the socket closes and the request fails, so the
        // test waits for it.
        Device.waitFor(() -> exitLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, exitLayout.getVisibility());
    }
}
