package pl.droidsonroids.gif;

public final class R$styleable {
    /**
     * The index constants below are positions in these arrays, for example GifView_loopCount = 1
     * picks loopCount.
     */
    public static final int[] GifTextureView = {R$attr.gifSource, R$attr.isOpaque};
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int[] GifView = {R$attr.freezesAnimation, R$attr.loopCount};
    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_loopCount = 1;

    private R$styleable() {
    }
}
