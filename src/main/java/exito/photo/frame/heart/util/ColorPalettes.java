/*
 * Supplies colour data for the text tools: a list of flat colours and fourteen gradient palettes,
 * where gradient(index) picks a palette by position. Every method builds a new array or list on
 * each call, so a caller can change what it gets without affecting later calls.
 */
package exito.photo.frame.heart.util;

import java.util.Arrays;
import java.util.List;

/** Text colours and gradient palettes. */
public class ColorPalettes {

    /** Flat text colours. */
    public static List<Integer> getColors() {
        // Arrays.asList gives a fixed-size list of twelve entries: set works, but add or remove
        // throws UnsupportedOperationException.
        return Arrays.asList(0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
                0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548);
    }

    /**
     * The only palette with more than two stops; it has seven.
     */
    public static int[] rainbowGradient() {
        return new int[]{0xFFFF0000, 0xFFFF7F00, 0xFFFFFF00, 0xFF00FF00, 0xFF0000FF, 0xFF4B0082, 0xFF8B00FF};
    }

    /**
     * This and every palette below has exactly two stops.
     */
    public static int[] yellowOrangeGradient() { return new int[]{0xFFFFEB3B, 0xFFFF9800}; }

    public static int[] redBlueGradient() { return new int[]{0xFFF44336, 0xFF2196F3}; }

    public static int[] orangePinkGradient() { return new int[]{0xFFFF9800, 0xFFE91E63}; }

    public static int[] tealGreyGradient() { return new int[]{0xFF009688, 0xFF9E9E9E}; }

    public static int[] cyanBlueGradient() { return new int[]{0xFF00BCD4, 0xFF2196F3}; }

    public static int[] yellowGreenGradient() { return new int[]{0xFFFFEB3B, 0xFF4CAF50}; }

    public static int[] lightBlueGreenGradient() { return new int[]{0xFF03A9F4, 0xFF4CAF50}; }

    public static int[] darkOrangeBlueGreyGradient() { return new int[]{0xFFFF5722, 0xFF607D8B}; }

    public static int[] darkOrangePurpleGradient() { return new int[]{0xFFFF5722, 0xFF9C27B0}; }

    public static int[] tealPinkGradient() { return new int[]{0xFF009688, 0xFFE91E63}; }

    public static int[] purpleOrangeGradient() { return new int[]{0xFF9C27B0, 0xFFFF9800}; }

    public static int[] tealLightBlueGradient() { return new int[]{0xFF009688, 0xFF03A9F4}; }

    public static int[] cyanLightGreenGradient() { return new int[]{0xFF00BCD4, 0xFF8BC34A}; }

    /** The palette of gradient index 0-13, in AddtextActivity.applyGradient's order. */
    public static int[] gradient(int index) {
        // All fourteen arrays are built on every call and then indexed, so gradient(2) returns a
        // new copy of redBlueGradient(); an index below 0 or above 13 throws
        // ArrayIndexOutOfBoundsException.
        return new int[][]{rainbowGradient(), yellowOrangeGradient(), redBlueGradient(), orangePinkGradient(),
                tealGreyGradient(), cyanBlueGradient(), yellowGreenGradient(), lightBlueGreenGradient(),
                darkOrangeBlueGreyGradient(), darkOrangePurpleGradient(), tealPinkGradient(),
                purpleOrangeGradient(), tealLightBlueGradient(), cyanLightGreenGradient()}[index];
    }
}
