package com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.StickerViewNew.textmodule;

/**
 * A text sticker of the background editor: place and size in pixels, the text and its font
 * asset, colour and alpha (percent), shadow colour and radius, background colour, drawable and
 * alpha (0..255), and rotation in degrees.
 */
public class TextInfo {

    public int x;
    public int y;
    public int width;
    public int height;
    public String text;
    public String fontName;
    public int textColor;
    public int textAlpha;
    public int shadowColor;
    public int shadowProgress;
    public int bgColor;
    public String bgDrawable;
    public int bgAlpha;
    public float rotation;
}
