/*
 * Keeps the interface labels as shared static strings. The static block sets one set, and
 * useAltLabels, called from the MIDlet's startApp before the canvas is shown, overwrites them with
 * another.
 */
package bravadex;

public final class UiText {
    public static String waitMessage;
    public static String backLabel;
    public static String okLabel;
    public static String musicLabel;
    public static String helpLabel;
    public static String topLabel;

    static {
        waitMessage = "Xin vui l\u00f2ng ch\u1edd";
        backLabel = "Quay tr\u1edf l\u1ea1i";
        okLabel = "X\u00e1c \u0111\u1ecbnh";
        musicLabel = "\u00c2m nh\u1ea1c";
        helpLabel = "Tuy\u00ean b\u1ed1";
        topLabel = "Tuy\u00ean b\u1ed1";
    }

    /**
     * Of the six labels, only waitMessage, helpLabel and topLabel change from the defaults.
     */
    public static void useAltLabels() {
        waitMessage = "Vui l\u00f2ng ch\u1edd ...";
        backLabel = "Quay tr\u1edf l\u1ea1i";
        okLabel = "X\u00e1c \u0111\u1ecbnh";
        musicLabel = "\u00c2m nh\u1ea1c";
        helpLabel = "Tr\u1ee3 gi\u00fap";
        topLabel = "Tr\u00ean";
    }
}
