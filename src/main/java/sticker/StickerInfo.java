package sticker;

/**
 * Where a sticker of the background editor sits: its place and size in pixels, its rotation in
 * degrees, its drawable and its kind.
 */
public class StickerInfo {

    public int x;
    public int y;
    public int width;
    public int height;
    public float rotation;
    public int resId;
    public String type;
}
