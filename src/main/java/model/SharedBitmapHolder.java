package model;

import android.graphics.Bitmap;

/**
 * The photo the background editor hands to the eraser, and the eraser back to the editor.
 */
public class SharedBitmapHolder {

    public static Bitmap bitmap;
}
