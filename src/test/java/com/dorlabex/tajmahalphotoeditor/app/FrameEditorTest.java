/*
 * Drives the frame editor flow under Robolectric: a tap in the frame list asks the gallery for a
 * photo, the answer opens the crop screen, and its done button opens the editor with the crop.
 * Screens pass data on through static EditorData fields as well as intents, so tests read those
 * fields to check a step, and setUp clears them first. Helpers build each screen from the intent
 * its predecessor started and inject touches, clicks and seek-bar moves. They then idle or advance
 * the main looper and draw a view to sample a pixel's dominant colour.
 */
package com.dorlabex.tajmahalphotoeditor.app;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.*;
import static com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Utilities.EditorData.*;
import static com.dorlabex.tajmahalphotoeditor.app.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.view.MotionEvent.*;
import android.widget.*;

import com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Activities.*;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.ShareActivity;

import helpers.AppHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The Gallery shadow makes a picked photo file decode to its real pixels, which every colour check
 * below depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Gallery.class)
public class FrameEditorTest {

    @Before
    public void setUp() {
        // Static fields keep their values from one test to the next, so each test starts with no
        // bitmaps, frame zero and no selected sticker; the null check on originalBitmap in
        // cancelledPickAndClosedCropChangeNothing relies on this.
        editBitmap = originalBitmap = textBitmap = currentBitmap = null;
        frameId = selectedIndex = textOpacity = 0;
        ImageEditingActivity.selectedSticker = null;
        AppHelper.lastSavedPath = null;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same instant, and dispatchTouchEvent sends the event
        // through the view's own touch handling.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void drag(View v, float x, float y, float toX, float toY) {
        touch(v, ACTION_DOWN, x, y);
        touch(v, ACTION_MOVE, toX, toY);
        touch(v, ACTION_UP, toX, toY);
    }

    private static void tap(View v, float x, float y) {
        drag(v, x, y, x, y);
    }

    /**
     * Both pointers sit on y 200, spread pixels either side of x 160, so they are twice spread
     * apart: 50 gives 110 and 210, 100 gives 60 and 260.
     */
    private static void pinch(View v, int action, float spread) {
        PointerCoords[] c = {new PointerCoords(), new PointerCoords()};
        c[0].x = 160 - spread;
        c[1].x = 160 + spread;
        c[0].y = c[1].y = 200;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, new int[]{0, 1}, c, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void click(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
        // One 100 ms advance after all the clicks lets posted work and short animations run before
        // the caller checks anything.
        Device.advance(100);
    }

    private static void item(Activity a, int grid, int position) {
        GridView g = a.findViewById(grid);
        g.performItemClick(g.getChildAt(position), position, position);
    }

    private static void answer(Activity a, int button) {
        // Opens the dialog through the reset button each time, then presses the given button.
        click(a, reset);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Device.advance(100);
    }

    private static void bar(Activity a, int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
    }

    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    private static int bg(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static int px(View v, int x, int y) {
        // Idling first lets pending layout and invalidations settle, so the drawing shows the
        // latest touch or bar change.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    /** 'r', 'g', 'b' by the strongest channel, 'w' for a grey. */
    private static char hue(int c) {
        // Example: (255, 0, 0) spreads 255 with red highest, so 'r'; (200, 200, 190) spreads 10,
        // under 40, so 'w'. On a tie red wins over green and green over blue.
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c), max = Math.max(r, Math.max(g, b));
        return max - Math.min(r, Math.min(g, b)) < 40 ? 'w' : max == r ? 'r' : max == g ? 'g' : 'b';
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ViewGroup rows(Activity list) {
        return (ViewGroup) ((ViewGroup) list.findViewById(rv_frames)).getChildAt(0);
    }

    private static FrameListActivity frames(int position) {
        FrameListActivity list = Robolectric.buildActivity(FrameListActivity.class).setup().get();
        ((ViewGroup) rows(list).getChildAt(position / 2)).getChildAt(position % 2).performClick();
        return list;
    }

    /** The gallery's answer, a 400x300 photo: red | blue over green | red. */
    private static Intent gallery(FrameListActivity list) throws Exception {
        // The frame tap must have started ACTION_PICK with request code 1; the reply carries a
        // fresh temp file from Device.photo.
        IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        shadowOf(list).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Device.photo(400, 300)));
        return shadowOf(list).getNextStartedActivity();
    }

    private static CropImageActivity pick(int position) throws Exception {
        return open(CropImageActivity.class, gallery(frames(position)));
    }

    private View area;

    /** The frame editor on the whole photo under frame 3 (yellow-green); area: its 320x320 edit area. */
    private ImageEditingActivity edit() throws Exception {
        CropImageActivity crop = pick(2);
        // With no ratio tapped, done keeps the whole 400x300 photo, as the free case in
        // eachRatioAndRotationCropsItsSize expects.
        click(crop, buttonDone);
        ImageEditingActivity ed = open(ImageEditingActivity.class, shadowOf(crop).getNextStartedActivity());
        area = ed.findViewById(fl_main);
        return ed;
    }

    private static View photo(Activity ed) {
        return ((ViewGroup) ed.findViewById(fl_gallery_img)).getChildAt(0);
    }

    private static int stickers(Activity ed) {
        return ((ViewGroup) ed.findViewById(fl_sticker)).getChildCount();
    }

    /**
     * Kept from addText so a test can later hand the text screen's result back to the editor with
     * the same intent.
     */
    private IntentForResult request;

    private AddTextActivity addText(ImageEditingActivity ed) {
        ed.findViewById(text).performClick();
        request = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        return open(AddTextActivity.class, request.intent);
    }

    @Test
    public void frameTapAsksForAPhotoThenCrops() throws Exception {
        var list = frames(2);
        assertEquals(5, rows(list).getChildCount());
        assertEquals(2, ((ViewGroup) rows(list).getChildAt(4)).getChildCount());
        Device.advance(1000);
        Device.screenshot(list, "frame_list");
        var crop = gallery(list);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Position 2 is the third frame, so frameId carries frm_3; editBitmap holds the 400 px
        // wide photo, and the list finishes once it has handed over.
        assertEquals(R.drawable.frm_3, crop.getIntExtra("frameId", 0));
        assertEquals(400, editBitmap.getWidth());
        assertTrue(list.isFinishing());
    }

    @Test
    public void cropDoneOpensTheEditorWithTheCrop() throws Exception {
        var crop = pick(0);
        click(crop, lll_16_9);
        assertEquals(0xFFFF9800, ((TextView) crop.findViewById(tv_16_9)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) crop.findViewById(tv_free)).getCurrentTextColor());
        Device.screenshot(crop, "crop_16_9");
        click(crop, buttonDone);
        // 16:9 on a 400 px wide photo: 400 × 9 / 16 = 225 high.
        assertEquals("400x225", size(originalBitmap));
        assertEquals(ImageEditingActivity.class.getName(), next(crop));
    }

    @Test
    public void eachRatioAndRotationCropsItsSize() throws Exception {
        // The same intent opens a fresh crop screen for each case, so no choice carries over into
        // the next case.
        var intent = pick(0).getIntent();
        // width, height, buttons tapped before done; hues: colour at the crop's top-left
        int[][] cases = {{400, 300, lll_free}, {400, 300, lll_Original}, {300, 300, lll_1_1}, {225, 300, lll_3_4},
                {400, 300, lll_4_3}, {200, 300, lll_4_6}, {400, 267, lll_6_4}, {169, 300, lll_9_16},
                {400, 225, lll_16_9}, {300, 225, lll_4_3, buttonRotateRight}, {300, 400, buttonRotateLeft}};
        // The photo is red top-left, blue top-right and green bottom-left; turning right brings
        // green to the top-left and turning left brings blue, hence 'g' and 'b' for the last two
        // cases.
        String hues = "rrrrrrrrrgb";
        for (int i = 0; i < cases.length; i++) {
            var crop = open(CropImageActivity.class, intent);
            // Columns from index 2 on are the buttons; for 9:16, 300 × 9 / 16 = 168.75 gives the
            // expected 169.
            click(crop, Arrays.copyOfRange(cases[i], 2, cases[i].length));
            click(crop, buttonDone);
            assertEquals(cases[i][0] + "x" + cases[i][1] + hues.charAt(i), size(originalBitmap) + hue(originalBitmap.getPixel(10, 10)));
        }
    }

    @Test
    public void cancelledPickAndClosedCropChangeNothing() throws Exception {
        var list = frames(0);
        var pick = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(pick.intent, RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_PICK, shadowOf(list).getNextStartedActivity().getAction());
        assertFalse(list.isFinishing());
        shadowOf(list).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(new File("missing.png"))));
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(list.isFinishing());
        var crop = pick(0);
        // Clearing the starts queued while opening means the null check below sees only what close
        // started.
        shadowOf(crop).clearNextStartedActivities();
        click(crop, buttonclose);
        assertTrue(crop.isFinishing());
        assertNull(shadowOf(crop).getNextStartedActivity());
        assertNull(originalBitmap);
    }

    @Test
    public void editorShowsThePhotoUnderTheFrame() throws Exception {
        var ed = edit();
        Device.screenshot(ed, "frame_editor");
        // (10, 160) reads the frame's left edge and (240, 100) the photo's blue quarter; tapping
        // (32, 32) picks the first frame, whose colour then shows at the edge.
        assertEquals('g', hue(px(area, 10, 160)));
        assertEquals('b', hue(px(area, 240, 100)));
        ViewGroup list = ed.findViewById(hlv_frame);
        tap(list, 32, 32);
        assertEquals('r', hue(px(area, 10, 160)));
        assertEquals(0xFFFF9800, bg(list.getChildAt(0)));
    }

    @Test
    public void barsStartAtSaturationOne() throws Exception {
        var ed = edit();
        click(ed, adjust);
        assertEquals(View.VISIBLE, ed.findViewById(ll_adjust).getVisibility());
        // +20 at the starting contrast 0.75 and saturation 1.0 keeps blue at 211, not greyed.
        bar(ed, seek_brightness, 120);
        // After brightness, blue stays above 190; contrast at 40 pulls it under 140, and
        // saturation 0 leaves a grey that hue reads as 'w'.
        assertTrue(Color.blue(px(area, 240, 100)) > 190);
        bar(ed, seek_contrast, 40);
        assertTrue(Color.blue(px(area, 240, 100)) < 140);
        bar(ed, seek_saturation, 0);
        assertEquals('w', hue(px(area, 240, 100)));
    }

    @Test
    public void effectsApplyLaterToTheOriginal() throws Exception {
        var ed = edit();
        View progress = ed.findViewById(llProgress);
        ViewGroup list = ed.findViewById(hlv_effect);
        click(ed, effect);
        // If items are 64 px wide, x 160 hits item 2 and x 288 hits item 4, which is the item
        // whose background is checked below.
        assertEquals(17, list.getChildCount());
        tap(list, 160, 32);
        // The effect is not applied at once: at 1900 ms the red quarter still reads 255 and
        // progress shows; by 2000 ms the effect is drawn and progress is gone.
        assertEquals(View.VISIBLE, progress.getVisibility());
        Device.advance(1900);
        assertEquals(255, Color.red(px(area, 80, 100)));
        Device.advance(100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(215, Color.red(px(area, 80, 100)), 3);
        // Effect 4 (contrast 0.6) on the original gives 204; on top of effect 2 it would give 179.
        tap(list, 288, 32);
        Device.advance(2000);
        assertEquals(204, Color.red(px(area, 80, 100)), 3);
        assertEquals(0xFFFF9800, bg(list.getChildAt(4)));
        tap(list, 32, 32);
        Device.advance(2000);
        assertEquals(255, Color.red(px(area, 80, 100)));
        // An effect, then the original within the two seconds: the original stays.
        tap(list, 160, 32);
        Device.advance(400);
        tap(list, 32, 32);
        Device.advance(2000);
        assertEquals(255, Color.red(px(area, 80, 100)));
    }

    @Test
    public void stickersDragSelectDeleteAndPassTouches() throws Exception {
        var ed = edit();
        ViewGroup list = ed.findViewById(hlv_sticker);
        click(ed, sticker);
        // With items 64 px apart, dragging the list 200 px left puts the fourth item at 3 × 64 −
        // 200 = −8.
        assertEquals(35, list.getChildCount());
        drag(list, 300, 32, 100, 32);
        Device.advance(100);
        assertEquals(-8, list.getChildAt(3).getLeft());
        tap(list, 32, 32);
        assertEquals(1, stickers(ed));
        // The 96 px sticker starts centred (112..208), its delete handle at its top-left.
        assertEquals('r', hue(px(area, 175, 150)));
        // Dragging from the sticker's centre moves it 80 right and 30 up, to 192..288 by 82..178,
        // so (175, 150) shows the blue photo and (192, 82) the delete handle.
        drag(area, 160, 160, 240, 130);
        assertEquals('b', hue(px(area, 175, 150)));
        assertEquals('r', hue(px(area, 192, 82)));
        assertEquals(0, photo(ed).getTranslationY(), 0);
        // A drag off the sticker moves the photo instead, 20 px down.
        drag(area, 60, 80, 60, 100);
        assertEquals(20, photo(ed).getTranslationY(), 0);
        click(ed, adjust);
        // Opening adjust hides the handle and leaves blue at (192, 82); tapping the sticker brings
        // the handle back, and tapping the handle removes the sticker.
        assertEquals('b', hue(px(area, 192, 82)));
        tap(area, 240, 130);
        assertEquals('r', hue(px(area, 192, 82)));
        tap(area, 192, 82);
        assertEquals(0, stickers(ed));
    }

    @Test
    public void resetAsksThenRestoresPhotoFrameAndStickers() throws Exception {
        var ed = edit();
        drag(area, 60, 80, 60, 100);
        // The first finger goes down alone at (110, 200), where the pinch's first pointer starts,
        // and lifts at 60 where the pinch leaves it.
        touch(area, ACTION_DOWN, 110, 200);
        // 0x100 puts pointer index 1 in the action, so the second finger goes down and up; the
        // spread grows from 50 to 100, the distance from 100 to 200, and the scale to 200 / 100 =
        // 2.
        pinch(area, ACTION_POINTER_DOWN | 0x100, 50);
        pinch(area, ACTION_MOVE, 75);
        pinch(area, ACTION_MOVE, 100);
        pinch(area, ACTION_MOVE, 100);
        pinch(area, ACTION_POINTER_UP | 0x100, 100);
        touch(area, ACTION_UP, 60, 200);
        assertEquals(2, photo(ed).getScaleX(), 0.01);
        tap(ed.findViewById(hlv_frame), 32, 32);
        click(ed, sticker);
        tap(ed.findViewById(hlv_sticker), 32, 32);
        click(ed, adjust);
        bar(ed, seek_saturation, 0);
        // Cancelling keeps every change; confirming clears stickers, scale and translation, and
        // the frame edge and blue quarter read as in a fresh editor.
        answer(ed, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, stickers(ed));
        answer(ed, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, stickers(ed));
        assertEquals(1, photo(ed).getScaleX(), 0);
        assertEquals(0, photo(ed).getTranslationY(), 0);
        assertEquals('g', hue(px(area, 10, 160)));
        assertEquals('b', hue(px(area, 240, 100)));
    }

    @Test
    public void addTextGivesAStyledTextSticker() throws Exception {
        var ed = edit();
        var add = addText(ed);
        EditText input = add.findViewById(edittext);
        input.setText("Taj");
        Device.advance(100);
        assertEquals(3, ((GridView) add.findViewById(fontGV)).getChildCount());
        item(add, fontGV, 0);
        assertTrue(input.getTypeface().isBold());
        click(add, text_color);
        item(add, colorGV, 7);
        assertEquals(add.textColors[7], input.getCurrentTextColor());
        click(add, text_bg);
        item(add, bgGV, 9);
        click(add, text_shadow, text_opacity);
        assertEquals(3, input.getShadowRadius(), 0);
        bar(add, seek_opacity, 128);
        // An opacity of 128 gives alpha 0.5 within 0.01.
        assertEquals(0.5, input.getAlpha(), 0.01);
        Device.screenshot(add, "add_text");
        click(add, done);
        assertEquals(RESULT_OK, shadowOf(add).getResultCode());
        // Kept before the editor takes the result, so the width check compares against what the
        // text screen rendered.
        var rendered = textBitmap;
        shadowOf(ed).receiveResult(request.intent, RESULT_OK, null);
        assertEquals(1, stickers(ed));
        // The sticker is twice the rendered text's width, and its corner keeps the half opacity
        // with a green hue.
        assertEquals(rendered.getWidth() * 2, currentBitmap.getWidth());
        int corner = currentBitmap.getPixel(2, 2);
        assertEquals(128, Color.alpha(corner), 2);
        assertEquals('g', hue(corner));
    }

    @Test
    public void emptyTextIsRefusedAndCloseCancels() throws Exception {
        var ed = edit();
        var add = addText(ed);
        click(add, done);
        assertEquals("Please Enter Something !!", ((EditText) add.findViewById(edittext)).getError().toString());
        assertFalse(add.isFinishing());
        assertNull(textBitmap);
        click(add, close);
        assertEquals(RESULT_CANCELED, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        shadowOf(ed).receiveResult(request.intent, RESULT_CANCELED, null);
        assertEquals(0, stickers(ed));
    }

    @Test
    public void saveWritesAJpegAndOpensShare() throws Exception {
        var ed = edit();
        click(ed, sticker);
        tap(ed.findViewById(hlv_sticker), 32, 32);
        // The sticker's border in edit: white on the blue quarter.
        assertTrue(Color.red(px(area, 200, 112)) > 150);
        // a file in the folder's place: nothing is written and the editor stays
        var blocker = new File(Environment.getExternalStorageDirectory(), "PhotoEditor");
        // A plain file where the PhotoEditor folder would go makes the save fail with the toast,
        // and the editor stays open.
        assertTrue(blocker.createNewFile());
        click(ed, save);
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
        assertFalse(ed.isFinishing());
        assertTrue(blocker.delete());
        click(ed, save);
        // Once the blocker is gone, the save writes exactly one .jpg and records its path.
        var saved = new File(Environment.getExternalStorageDirectory(), "PhotoEditor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(saved[0].getPath(), AppHelper.lastSavedPath);
        var bytes = Files.readAllBytes(saved[0].toPath());
        var jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The JPEG has the edit area's width and shows the frame edge, the sticker and the photo,
        // but at (200, 112) it shows blue where editing showed the sticker's white border.
        assertEquals(area.getWidth(), jpeg.getWidth());
        assertEquals('g', hue(jpeg.getPixel(10, 160)));
        assertEquals('r', hue(jpeg.getPixel(175, 150)));
        assertEquals('b', hue(jpeg.getPixel(200, 112)));
        assertEquals(ShareActivity.class.getName(), next(ed));
        var scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }
}
