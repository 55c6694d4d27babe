// Stand-in for the Lyrebird photo-effect library's effect names: what the effect list shows.
package com.lyrebirdstudio.lyrebirdlibrary;

public class b {
    /** One name per effect, in EffectFragment's order. */
    public static final String[] a = {
            "Grey", "Sepia", "Invert", "Hue 60", "Hue 120", "Hue 180", "Hue 240", "Hue 300",
            "Contrast+", "Contrast-", "Bright", "Dark", "Vivid", "Muted",
            "BRG", "GBR", "RBG", "BGR", "GRB",
            "Red", "Green", "Blue", "Yellow", "Cyan", "Magenta", "Warm", "Cool",
            "Fade", "Noir", "Negative Grey", "Night", "Rose", "Gold", "Old Photo"};
}
