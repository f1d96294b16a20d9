/*
 * Draws a TextInfo inside a movable, rotated box. setTextInfo places the box and sets the paint,
 * and onDraw fits the text to the box, so setTextInfo must run before the first draw.
 */
package com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.StickerViewNew.textmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import sticker.MovableView;

/**
 * A text sticker of the background editor: the text, as large as fits its box, in its colour,
 * alpha and shadow, over its background colour.
 */
public class TextStickerView extends MovableView {

    private TextInfo info;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextStickerView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextInfo(TextInfo info) {
        this.info = info;
        place(info.x, info.y, info.width, info.height, info.rotation);
        paint.setColor(info.textColor);
        // textAlpha is a percent, so 50 gives 50*255/100 = 127 in integer maths.
        paint.setAlpha(info.textAlpha * 255 / 100);
        paint.setShadowLayer(info.shadowProgress, 2, 2, info.shadowColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(info.bgAlpha, Color.red(info.bgColor), Color.green(info.bgColor), Color.blue(info.bgColor)));
        // Text starts at a third of the box height and shrinks to fit 90% of the width. A height
        // of 300 gives size 100, and a 500px measure in a 400px box rescales it to 100*360/500 =
        // 72.
        paint.setTextSize(getHeight() / 3f);
        float width = paint.measureText(info.text);
        if (width > getWidth() * 0.9f) {
            paint.setTextSize(paint.getTextSize() * getWidth() * 0.9f / width);
        }
        // ascent is negative, so this baseline centres the glyphs vertically in the box.
        canvas.drawText(info.text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
        super.onDraw(canvas);
    }
}
