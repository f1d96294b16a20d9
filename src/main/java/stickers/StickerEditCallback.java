package stickers;

/**
 * Called when a tool or a touch outside the stickers ends sticker editing.
 */
public interface StickerEditCallback {
    void onEditDismissed();
}
