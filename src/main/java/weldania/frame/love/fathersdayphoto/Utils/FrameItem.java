package weldania.frame.love.fathersdayphoto.Utils;

/**
 * A frame of the editor's list: the drawable of its thumb and of the full frame.
 */
public class FrameItem {
    private int thumbResId;
    private int frameResId;

    public FrameItem(int thumbResId, int frameResId) {
        this.thumbResId = thumbResId;
        this.frameResId = frameResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
