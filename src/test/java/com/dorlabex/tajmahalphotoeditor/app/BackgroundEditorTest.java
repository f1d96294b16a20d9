/*
 * Runs the background editor and its eraser and text screens under Robolectric, drives them the
 * way a user would, and checks what they draw and save. Activities are built through create and
 * resume with setup, clicks and bar moves go through the views, and checks read pixels from
 * bitmaps and view drawings. The helpers at the top build, touch and measure, and each test uses
 * them to walk one user path. reset puts back the static state the screens share, since it would
 * otherwise carry from one test into the next.
 */
package com.dorlabex.tajmahalphotoeditor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Activities.EditingActivity;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.Erase.*;
import com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.StickerViewNew.textmodule.*;
import com.dorlabex.tajmahalphotoeditor.app.SplashExit.activities.ShareActivity;

import adapter.BackgroundAdapter;
import helpers.AppHelper;
import model.*;
import sticker.EditableStickerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;
import java.util.function.IntPredicate;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Gallery.class)
public class BackgroundEditorTest {

    /**
     * These statics outlive any one activity: the chosen background position, the eraser's flag
     * and the photo handed between the screens.
     */
    @Before
    public void reset() {
        EditEraseActivity.hasErasedImage = false;
        BackgroundAdapter.selectedPosition = 0;
        SharedBitmapHolder.bitmap = null;
    }

    static Bitmap decode(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * setup runs the activity through create, start and resume, so its views are laid out before
     * the test touches them.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static EditingActivity editor() {
        return start(EditingActivity.class, null);
    }

    /**
     * Reads the intent the from activity started, asserts its target class and builds that screen
     * from the same intent, as the system would.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    // The editor as the eraser's done hands it a 200x300 photo.
    static EditingActivity layered() throws Exception {
        // Relies on the eraser's done button handing the photo on to a new editor, so the returned
        // editor already holds the photo as a layer.
        SharedBitmapHolder.bitmap = decode(new File(Device.photo(200, 300).getPath()));
        EditEraseActivity eraser = start(EditEraseActivity.class, null);
        eraser.findViewById(R.id.btnDone).performClick();
        return next(eraser, EditingActivity.class);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Device.advance(600);
    }

    static void pick(Activity a, int grid, int position) {
        ((GridView) a.findViewById(grid)).performItemClick(null, position, position);
        Device.advance(100);
    }

    static void bar(Activity a, int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
        Device.advance(100);
    }

    /**
     * Children are collected in child order, so last returns the view added most recently of that
     * type.
     */
    static <T extends View> List<T> layers(Activity a, Class<T> type) {
        ViewGroup layers = a.findViewById(R.id.flSticker);
        List<T> found = new ArrayList<>();
        for (int i = 0; i < layers.getChildCount(); i++) {
            if (type.isInstance(layers.getChildAt(i))) found.add(type.cast(layers.getChildAt(i)));
        }
        return found;
    }

    static <T extends View> T last(Activity a, Class<T> type) {
        List<T> found = layers(a, type);
        return found.get(found.size() - 1);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0, and there is no meta state; only the action and the
        // local x and y matter to these views.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void drag(View view, float dx, float dy) {
        // One DOWN at (10,10) and one MOVE, so both drag code paths see a single step of (dx, dy).
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
    }

    static Bitmap bitmap(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /**
     * Draws the view into a new ARGB bitmap of its size, which captures any border and colour
     * filter as well as the image.
     */
    static Bitmap draw(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    static int centre(View view) {
        return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    static int count(Bitmap shot, int y, IntPredicate colour) {
        int n = 0;
        for (int x = 0; x < shot.getWidth(); x++) n += colour.test(shot.getPixel(x, y)) ? 1 : 0;
        return n;
    }

    static boolean red(int c) {
        // Loose limits, so that filtering and scaling still count as red.
        return Color.red(c) > 200 && Color.green(c) < 70 && Color.blue(c) < 70;
    }

    static boolean grey(int c) {
        // Only compares channels, so white and black count as grey too; the border checks depend
        // on this.
        return Math.abs(Color.red(c) - Color.green(c)) < 20 && Math.abs(Color.green(c) - Color.blue(c)) < 20;
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void assertShowsBackground(Activity a, int position, int resId) {
        GridView grid = a.findViewById(R.id.gridBackground);
        // 0xFFFF9800 is the colour the adapter gives the marked cell; the pixel at (45,80) of the
        // shown image is matched against the drawable decoded directly.
        assertEquals(0xFFFF9800, ((ColorDrawable) grid.getChildAt(position).getBackground()).getColor());
        Bitmap bg = BitmapFactory.decodeResource(a.getResources(), resId);
        assertEquals(bg.getPixel(45, 80), bitmap(a.findViewById(R.id.ivBackgroundImage)).getPixel(45, 80));
    }

    @Test
    public void backgroundTapMarksAndShowsIt() throws Exception {
        EditingActivity editor = editor();
        click(editor, R.id.ivBackground);
        assertTrue(shown(editor, R.id.backgroundLayout));
        GridView grid = editor.findViewById(R.id.gridBackground);
        assertEquals(15, grid.getAdapter().getCount());
        pick(editor, R.id.gridBackground, 3);
        Device.screenshot(editor, "background");
        assertShowsBackground(editor, 3, R.drawable.bg_6);
        // Only one cell is marked: cell 0, marked at start, goes back to colour 0.
        assertEquals(0, ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void pickedPhotoIsErasedAndComesBackAsLayer() throws Exception {
        EditingActivity editor = editor();
        click(editor, R.id.ivGallery);
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick goes out with request code 111; the result starts the eraser and finishes the
        // editor.
        assertEquals(111, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Device.photo(200, 300)));
        assertTrue(editor.isFinishing());
        EditEraseActivity eraser = next(editor, EditEraseActivity.class);
        BrushView brush = eraser.findViewById(R.id.brushView);
        // The test expects the ring to sit ringOffsetY above the finger, so adding it places the
        // ring at the view's centre.
        float x = brush.getWidth() / 2f, y = brush.getHeight() / 2f + brush.ringOffsetY;
        touch(brush, MotionEvent.ACTION_DOWN, x, y);
        Device.screenshot(eraser, "eraser");
        assertTrue(red(draw(brush).getPixel((int) x, (int) y)));
        Bitmap erased = bitmap(eraser.findViewById(R.id.ivErase));
        // (100,150) is the centre of the 200x300 photo, which is erased to alpha 0, while the
        // corner at (5,5) keeps its red.
        assertEquals(0, Color.alpha(erased.getPixel(100, 150)));
        assertTrue(red(erased.getPixel(5, 5)));
        eraser.findViewById(R.id.btnDone).performClick();
        assertTrue(eraser.isFinishing());
        EditingActivity back = next(eraser, EditingActivity.class);
        Device.advance(600);
        // The new editor keeps the erased bitmap as the layer's ImageItemInfo tag and opens the
        // layer's bars.
        ImageItemInfo layer = (ImageItemInfo) last(back, ImageView.class).getTag();
        assertEquals(0, Color.alpha(layer.original.getPixel(100, 150)));
        assertTrue(shown(back, R.id.imageAlphaLayout));
    }

    @Test
    public void layerBarsCopyDeleteAndDrag() throws Exception {
        EditingActivity editor = layered();
        ImageView layer = last(editor, ImageView.class);
        bar(editor, R.id.imageAlphaBar, 60);
        // The alpha bar sets the view's image alpha; the pixel at (15,150) keeps alpha 255 until
        // the blur bar runs.
        assertEquals(60, layer.getImageAlpha());
        assertEquals(255, Color.alpha(bitmap(layer).getPixel(15, 150)));
        bar(editor, R.id.imageSideBlurBar, 30);
        // A side blur of 30 fades the edge column at x=15 below half alpha and leaves the centre
        // above 250.
        assertTrue(Color.alpha(bitmap(layer).getPixel(15, 150)) < 128);
        assertTrue(Color.alpha(bitmap(layer).getPixel(100, 150)) > 250);
        click(editor, R.id.imageDuplicate);
        assertEquals(2, layers(editor, ImageView.class).size());
        click(editor, R.id.imageDelete);
        // Delete removes the copy, which is the selected layer, and leaves the original.
        assertEquals(Collections.singletonList(layer), layers(editor, ImageView.class));
        drag(layer, 30, 20);
        // The drag step of (30,20) ends up as the layer's translation.
        assertEquals(30f, layer.getTranslationX(), 0.1f);
        assertEquals(20f, layer.getTranslationY(), 0.1f);
    }

    @Test
    public void filterRecoloursTheLayerAndZeroRestores() throws Exception {
        EditingActivity editor = layered();
        ImageView layer = last(editor, ImageView.class);
        click(editor, R.id.ivEffect);
        assertTrue(shown(editor, R.id.filterLayout));
        pick(editor, R.id.gridfilter, 5);
        // The progress view shows while the filter runs and is gone once 1500 has been advanced.
        assertTrue(shown(editor, R.id.llProgress));
        Device.advance(1500);
        assertFalse(shown(editor, R.id.llProgress));
        // Filter 5 turns the red photo grey; filter 0 brings back the original red.
        assertTrue(grey(bitmap(layer).getPixel(50, 75)));
        pick(editor, R.id.gridfilter, 0);
        Device.advance(1500);
        assertTrue(red(bitmap(layer).getPixel(50, 75)));
        // a filter, then 0 before it runs: the layer stays restored
        pick(editor, R.id.gridfilter, 5);
        pick(editor, R.id.gridfilter, 0);
        Device.advance(1500);
        // The later choice wins: 0 picked before filter 5 has run still leaves the photo red.
        assertTrue(red(bitmap(layer).getPixel(50, 75)));
    }

    @Test
    public void stickerShowsBorderDragsAndTakesHueAndAlpha() throws Exception {
        EditingActivity editor = editor();
        click(editor, R.id.ivSticker);
        assertTrue(shown(editor, R.id.stickerLayout));
        pick(editor, R.id.gridSticker, 0);
        EditableStickerView sticker = last(editor, EditableStickerView.class);
        assertTrue(sticker.getBorderVisbilty());
        assertTrue(red(centre(sticker)));
        bar(editor, R.id.stickerHueBar, 120);
        int hued = centre(sticker);
        // A hue of 120 turns the red sticker towards green, and an alpha of 100 shows as about 100
        // in the drawn pixel.
        assertTrue(Color.green(hued) > Color.red(hued));
        bar(editor, R.id.stickerAlphaBar, 100);
        assertEquals(100, Color.alpha(centre(sticker)), 10);
        // A new sticker's bars show its own values, and the next move changes it alone.
        pick(editor, R.id.gridSticker, 0);
        EditableStickerView second = last(editor, EditableStickerView.class);
        assertEquals(255, ((SeekBar) editor.findViewById(R.id.stickerAlphaBar)).getProgress());
        assertEquals(0, ((SeekBar) editor.findViewById(R.id.stickerHueBar)).getProgress());
        bar(editor, R.id.stickerAlphaBar, 100);
        assertEquals(100, Color.alpha(centre(second)), 10);
        // The first sticker keeps its own hue after the second one is changed.
        assertTrue(Color.green(centre(sticker)) > Color.red(centre(sticker)));
        float x = sticker.getX(), y = sticker.getY();
        drag(sticker, 20, 40);
        assertEquals(x + 20, sticker.getX(), 0.1f);
        assertEquals(y + 40, sticker.getY(), 0.1f);
    }

    @Test
    public void typedTextComesBackAsTextSticker() throws Exception {
        EditingActivity editor = editor();
        click(editor, R.id.ivText);
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The text screen is opened with request code 222, and its result hands back the typed
        // text and the X extra it was given.
        assertEquals(222, request.requestCode);
        TextActivity text = start(TextActivity.class, request.intent);
        ((EditText) text.findViewById(R.id.etText)).setText("Hi");
        text.findViewById(R.id.btnDone).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent result = shadowOf(text).getResultIntent();
        assertEquals("Hi", result.getStringExtra("text"));
        assertEquals(request.intent.getIntExtra("X", -1), result.getIntExtra("X", -2));
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        Device.advance(100);
        Device.screenshot(editor, "text");
        TextStickerView sticker = last(editor, TextStickerView.class);
        assertTrue(sticker.getBorderVisbilty());
        // Checks that more than ten pixels of the sticker's middle row are near white, which shows
        // the text was drawn.
        assertTrue(count(draw(sticker), sticker.getHeight() / 2, c -> Color.red(c) > 230 && grey(c)) > 10);
    }

    @Test
    public void saveWritesPngAndOpensShare() throws Exception {
        EditingActivity editor = editor();
        click(editor, R.id.ivSticker);
        pick(editor, R.id.gridSticker, 0);
        View sticker = last(editor, EditableStickerView.class);
        // a file in the folder's place: nothing is written and the editor stays
        File blocker = new File(Environment.getExternalStorageDirectory(), "PhotoEditor");
        assertTrue(blocker.createNewFile());
        click(editor, R.id.ivSave);
        // A file named PhotoEditor takes the folder's place, so the save fails, shows this toast,
        // opens nothing and keeps the editor open.
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertTrue(blocker.delete());
        click(editor, R.id.ivSave);
        File saved = new File(AppHelper.lastSavedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoEditor"), saved.getParentFile());
        // The name is Blender_ with eight digits, an underscore, six digits and .png, in the
        // PhotoEditor folder, and the image is as wide as flMain.
        assertTrue(saved.getName().matches("Blender_\\d{8}_\\d{6}\\.png"));
        Bitmap png = decode(saved);
        assertEquals(editor.findViewById(R.id.flMain).getWidth(), png.getWidth());
        int x = (int) sticker.getX(), y = (int) sticker.getY() + sticker.getHeight() / 2;
        assertTrue(red(png.getPixel(x + sticker.getWidth() / 2, y)));
        // the selection border stays out of the picture
        assertFalse(grey(png.getPixel(x, y)));
        // The media scanner is told of the file before ShareActivity starts and the editor
        // finishes.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void tabsToggleTheirPanelAndTheFrameClosesAll() {
        EditingActivity editor = editor();
        click(editor, R.id.ivBackground);
        click(editor, R.id.ivBackground);
        // A second click on the same tab hides its panel, another tab hides the one that was open,
        // and a tap on flMain hides them all.
        assertFalse(shown(editor, R.id.backgroundLayout));
        click(editor, R.id.ivSticker);
        click(editor, R.id.ivEffect);
        assertFalse(shown(editor, R.id.stickerLayout));
        click(editor, R.id.flMain);
        assertFalse(shown(editor, R.id.filterLayout));
    }

    @Test
    public void eraserShowsItsRingAtOnceAndErasesOnlyWithinIt() throws Exception {
        // A wide 1000x400 red photo, so the view scales it down and the test has to convert the
        // ring radius.
        SharedBitmapHolder.bitmap = Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888);
        SharedBitmapHolder.bitmap.eraseColor(Color.RED);
        EditEraseActivity eraser = start(EditEraseActivity.class, null);
        BrushView brush = eraser.findViewById(R.id.brushView);
        int y = Math.max(0, (int) (brush.centerY - brush.ringOffsetY));
        // The ring is drawn yellow at once; its row crosses the ring at least twice.
        assertTrue(count(draw(brush), y, c -> Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80) >= 2);
        ImageView view = eraser.findViewById(R.id.ivErase);
        Bitmap photo = bitmap(view);
        touch(brush, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f + brush.ringOffsetY);
        // The ring radius in view pixels times 1000 over the view's width gives it in photo
        // pixels: a 50 px ring in a 500 px view is 100 photo pixels.
        float r = brush.ringRadius * 1000 / view.getWidth();
        assertEquals(0, Color.alpha(photo.getPixel(500 + (int) (0.9f * r), 200)));
        // Just inside the ring, at 0.9 of its radius, the photo is erased; just outside, at 1.1,
        // it keeps alpha 255.
        assertEquals(255, Color.alpha(photo.getPixel(500 + (int) (1.1f * r), 200)));
    }

    @Test
    public void chosenBackgroundStaysAfterThePhotoRoundTrip() throws Exception {
        EditingActivity editor = editor();
        click(editor, R.id.ivBackground);
        pick(editor, R.id.gridBackground, 3);
        EditingActivity back = layered();
        click(back, R.id.ivBackground);
        // Position 3 and bg_6 are still shown by the editor that the eraser's done button opens.
        assertShowsBackground(back, 3, R.drawable.bg_6);
    }

    @Test
    public void copyShowsTheBarsValuesAndFiltersDoNotStack() throws Exception {
        EditingActivity editor = layered();
        click(editor, R.id.imageDuplicate);
        ImageView copy = last(editor, ImageView.class);
        // A copy takes the alpha bar's value and keeps the edge blur, seen at (0,150).
        assertEquals(((SeekBar) editor.findViewById(R.id.imageAlphaBar)).getProgress(), copy.getImageAlpha());
        assertTrue(Color.alpha(bitmap(copy).getPixel(0, 150)) < 200);
        for (int i = 0; i < 2; i++) {
            pick(editor, R.id.gridfilter, 1);
            Device.advance(1500);
        }
        int c = bitmap(copy).getPixel(50, 75);
        // Green from 20 to 60 after two runs of filter 1 shows it was applied to the original, not
        // on top of the first result; the edge blur stays.
        assertTrue(Color.green(c) > 20 && Color.green(c) < 60);
        assertTrue(Color.alpha(bitmap(copy).getPixel(0, 150)) < 200);
    }

    @Test
    public void onlyTheTouchedStickerTakesTheBars() throws Exception {
        EditingActivity editor = editor();
        click(editor, R.id.ivSticker);
        pick(editor, R.id.gridSticker, 0);
        EditableStickerView first = last(editor, EditableStickerView.class);
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        pick(editor, R.id.gridSticker, 0);
        EditableStickerView second = last(editor, EditableStickerView.class);
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        // Touching the first sticker again hides the second one's border, so the hue bar then
        // changes the first sticker only.
        assertFalse(second.getBorderVisbilty());
        bar(editor, R.id.stickerHueBar, 120);
        assertTrue(red(centre(second)));
        assertFalse(red(centre(first)));
    }

    @Test
    public void cancelledOrEmptyInputChangesNothing() throws Exception {
        EditingActivity editor = editor();
        click(editor, R.id.ivGallery);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());
        // A cancelled pick or a missing file leaves the editor open and starts nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());
        click(editor, R.id.ivGallery);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new File("missing.png"))));
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
        click(editor, R.id.ivText);
        Intent request = shadowOf(editor).getNextStartedActivity();
        TextActivity text = start(TextActivity.class, request);
        text.findViewById(R.id.btnDone).performClick();
        assertNotNull(((EditText) text.findViewById(R.id.etText)).getError());
        // Done with empty text shows an error and keeps the text screen open; cancelling it adds
        // no text sticker.
        assertFalse(text.isFinishing());
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(layers(editor, TextStickerView.class).isEmpty());
    }
}
