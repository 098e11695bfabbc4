package pl.droidsonroids.gif;

public final class R$attr {
    /**
     * Resource ids are fixed at build time; they must match the compiled resource table or
     * attribute lookups fail.
     */
    public static final int freezesAnimation = 2130903300;
    public static final int gifSource = 2130903302;
    public static final int isOpaque = 2130903357;
    public static final int loopCount = 2130903453;

    private R$attr() {
    }
}
