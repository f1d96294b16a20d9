package com.dorlabex.tajmahalphotoeditor.app.AppContent.FrameEditor.Utilities;

import android.graphics.Bitmap;

/**
 * What the frame list, crop, frame editing and add-text screens hand on to each other.
 */
public class EditorData {

    /** The picked photo: FrameListActivity sets it, CropImageActivity crops it. */
    public static Bitmap editBitmap;
    /** The cropped photo that ImageEditingActivity edits and resets to. */
    public static Bitmap originalBitmap;
    /** The chosen frame's drawable and its position in the frame list. */
    public static int frameId;
    public static int selectedIndex;
    /** The text AddTextActivity rendered, and its opacity 0..255. */
    public static Bitmap textBitmap;
    public static int textOpacity;
    /** The text bitmap ImageEditingActivity made into the last text sticker. */
    public static Bitmap currentBitmap;
}
