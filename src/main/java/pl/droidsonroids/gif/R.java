package pl.droidsonroids.gif;

public final class R {
    public static final class attr {
        /**
         * Resource ids are fixed at build time; they must match the compiled resource table or
         * attribute lookups fail.
         */
        public static final int freezesAnimation = 2130903300;
        public static final int gifSource = 2130903302;
        public static final int isOpaque = 2130903357;
        public static final int loopCount = 2130903453;

        private attr() {
        }
    }

    public static final class styleable {
        /**
         * The index constants below are positions in these arrays, for example GifView_loopCount = 1
         * picks loopCount.
         */
        public static final int[] GifTextureView = {attr.gifSource, attr.isOpaque};
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = {attr.freezesAnimation, attr.loopCount};
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_loopCount = 1;

        private styleable() {
        }
    }

    private R() {
    }
}
