/*
 * Saves from each of two editors and checks that the share screen shows and shares that exact
 * file, and that the creations grid lists saved files newest first and opens the tapped one. setUp
 * seeds the static EditorData fields with a 40x30 red photo and the first frame, so both editors
 * open at once without the pick and crop steps. It also clears the last saved path, which each
 * save overwrites.
 */
package com.dorlabex.tajmahalphotoeditor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Activities.EditingActivity;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Activities.ImageEditingActivity;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Utilities.EditorData;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.MyCreationActivity;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.ShareActivity;

import helpers.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void setUp() {
        AppHelper.lastSavedPath = null;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        EditorData.originalBitmap = photo;
        EditorData.frameId = R.drawable.frm_1;
        EditorData.selectedIndex = 0;
    }

    /** Saves through the editor's own save button and returns the ShareActivity intent it started. */
    private static Intent save(Class<? extends Activity> editor, int saveButton) {
        // Each call builds a fresh editor; the returned intent is null if the click started
        // nothing.
        Activity activity = Robolectric.buildActivity(editor).setup().get();
        activity.findViewById(saveButton).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens ShareActivity from the intent, checks it shows the file and shares that file. */
    private void assertSharesFile(Intent intent, File file, String shot) throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Only width and height are compared with the decoded file, not pixels.
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.ivShareImage)).getDrawable()).getBitmap();
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(file)) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(saved.getWidth(), shown.getWidth());
        assertEquals(saved.getHeight(), shown.getHeight());
        // Advancing first lets posted work and animations finish before the screenshot.
        Device.advance(100);
        Device.screenshot(share, shot);
        share.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND, which carries the image type and the file's own
        // URI as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static GridView creations() {
        // Each call builds a new activity, so the grid reflects the folder as it is now.
        return Robolectric.buildActivity(MyCreationActivity.class).setup().get().findViewById(R.id.gvCreations);
    }

    @Test
    public void eachEditorsSaveIsShownAndShared() throws Exception {
        Intent next = save(EditingActivity.class, R.id.ivSave);
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        File png = new File(AppHelper.lastSavedPath);
        // EditingActivity names its PNG Blender_ plus an eight- and six-digit stamp;
        // ImageEditingActivity below writes the same stamp as a JPEG with no prefix.
        assertTrue(png.getName().matches("Blender_\\d{8}_\\d{6}\\.png") && png.isFile());
        assertSharesFile(next, png, "share_png");

        next = save(ImageEditingActivity.class, R.id.save);
        File jpg = new File(AppHelper.lastSavedPath);
        assertTrue(jpg.getName().matches("\\d{8}_\\d{6}\\.jpg") && jpg.isFile());
        assertSharesFile(next, jpg, "share_jpg");
    }

    @Test
    public void myCreationsListsSavedImagesNewestFirstAndOpensTheTappedOne() throws Exception {
        save(EditingActivity.class, R.id.ivSave);
        File png = new File(AppHelper.lastSavedPath);
        save(ImageEditingActivity.class, R.id.save);
        File jpg = new File(AppHelper.lastSavedPath);
        // The JPEG, saved second, comes first; pushing the PNG's modified time 5 s past the JPEG's
        // makes the PNG newest, so a fresh grid lists it first and the JPEG at position 1.
        assertEquals(jpg, creations().getAdapter().getItem(0));
        png.setLastModified(jpg.lastModified() + 5000);
        GridView grid = creations();
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(png, grid.getAdapter().getItem(0));
        Device.advance(100);
        Device.screenshot((Activity) grid.getContext(), "my_creations");
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        // Cleared so the file the share screen shows can only come from the tapped item's intent.
        AppHelper.lastSavedPath = null;
        assertSharesFile(open, jpg, "my_creations_open");
    }
}
