package models;

import com.dorlabex.tajmahalphotoeditor.app.R;

/**
 * A frame: the drawable laid over the photo and its preview in the lists. An item made with no
 * arguments, as the effect list uses, shows the theme thumbnail.
 */
public class FrameItem {

    public final int frameId;
    public final int previewResId;

    public FrameItem(int frameId, int previewResId) {
        this.frameId = frameId;
        this.previewResId = previewResId;
    }

    public FrameItem() {
        this(0, R.mipmap.theme_thumb);
    }
}
