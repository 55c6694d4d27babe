// Stand-in for the Lyrebird photo-effect library's effect engine: 34 colour-matrix effects.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class EffectFragment {
    /** Effect table: one 4x5 colour matrix (ColorMatrix layout) per effect; null until a(). */
    public static float[][] d;

    /** Fills the effect table. */
    public static void a() {
        float[] grey = sat(0);
        d = new float[][]{
                grey,
                rgb(.393f, .769f, .189f, .349f, .686f, .168f, .272f, .534f, .131f),
                lin(-1, 255),
                hue(60), hue(120), hue(180), hue(240), hue(300),
                lin(1.5f, -64), lin(.6f, 51), lin(1, 40), lin(1, -40), sat(2), sat(.4f),
                perm(2, 0, 1), perm(1, 2, 0), perm(0, 2, 1), perm(2, 1, 0), perm(1, 0, 2),
                tint(1.2f, .8f, .8f), tint(.8f, 1.2f, .8f), tint(.8f, .8f, 1.2f), tint(1.1f, 1.1f, .7f),
                tint(.7f, 1.1f, 1.1f), tint(1.1f, .7f, 1.1f), tint(1.1f, 1, .85f), tint(.85f, 1, 1.1f),
                lin(.7f, 60), then(grey, lin(1.6f, -77)), then(grey, lin(-1, 255)),
                then(grey, tint(.3f, 1, .3f)), then(grey, tint(1, .75f, .8f)), then(grey, tint(1, .85f, .45f)),
                then(rgb(.393f, .769f, .189f, .349f, .686f, .168f, .272f, .534f, .131f), lin(.8f, 30))};
    }

    /** Applies effect number position (0..33) to the mutable bitmap in place; alpha is kept. */
    public static void a(int position, Bitmap bitmap) {
        float[] m = d[position];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i], r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            px[i] = (c & 0xFF000000) | ch(m, 0, r, g, b) << 16 | ch(m, 5, r, g, b) << 8 | ch(m, 10, r, g, b);
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    private static int ch(float[] m, int o, int r, int g, int b) {
        return Math.max(0, Math.min(255, Math.round(m[o] * r + m[o + 1] * g + m[o + 2] * b + m[o + 4])));
    }

    private static float[] rgb(float... v) {
        return new float[]{v[0], v[1], v[2], 0, 0, v[3], v[4], v[5], 0, 0, v[6], v[7], v[8], 0, 0, 0, 0, 0, 1, 0};
    }

    private static float[] lin(float k, float off) {
        return new float[]{k, 0, 0, 0, off, 0, k, 0, 0, off, 0, 0, k, 0, off, 0, 0, 0, 1, 0};
    }

    private static float[] tint(float r, float g, float b) {
        return rgb(r, 0, 0, 0, g, 0, 0, 0, b);
    }

    /** Output red, green and blue taken from input channels r, g and b (0 red, 1 green, 2 blue). */
    private static float[] perm(int r, int g, int b) {
        float[] m = rgb(0, 0, 0, 0, 0, 0, 0, 0, 0);
        m[r] = m[5 + g] = m[10 + b] = 1;
        return m;
    }

    private static float[] sat(float s) {
        ColorMatrix c = new ColorMatrix();
        c.setSaturation(s);
        return c.getArray();
    }

    /** Luminance-keeping hue turn by deg degrees. */
    private static float[] hue(double deg) {
        float c = (float) Math.cos(Math.toRadians(deg)), s = (float) Math.sin(Math.toRadians(deg));
        return rgb(.213f + c * .787f - s * .213f, .715f - c * .715f - s * .715f, .072f - c * .072f + s * .928f,
                .213f - c * .213f + s * .143f, .715f + c * .285f + s * .140f, .072f - c * .072f - s * .283f,
                .213f - c * .213f - s * .787f, .715f - c * .715f + s * .715f, .072f + c * .928f + s * .072f);
    }

    /** Matrix a followed by matrix b. */
    private static float[] then(float[] a, float[] b) {
        ColorMatrix c = new ColorMatrix(a);
        c.postConcat(new ColorMatrix(b));
        return c.getArray();
    }
}
