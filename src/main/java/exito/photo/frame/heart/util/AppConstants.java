/*
 * Shared constants for the app: the external-storage folder name for saved pictures, the share
 * caption, and arrays of drawable ids for the photo shape masks and the eight sticker categories.
 */
package exito.photo.frame.heart.util;

import exito.photo.frame.heart.R;

/** App-wide names and drawable lists. */
public class AppConstants {

    /** External-storage folder for saved pictures. */
    public static final String FOLDER_NAME = "PhotoFrame";
    /**
     * FinalActivity's share intent must carry exactly this string as its text extra, as
     * FinalActivityTest checks.
     */
    public static final String SHARE_TEXT = "Made with Heart Photo Frame.";

    /** Masks that cut the photos (opaque shape on transparency); the thumbnails are the same. */
    public static Integer[] shapeMasks = {R.drawable.shape_heart, R.drawable.shape_circle, R.drawable.shape_square, R.drawable.shape_star};
    /**
     * This is the same array object as shapeMasks, not a copy, so a write to an element through
     * either name shows through the other.
     */
    public static Integer[] shapeThumbnails = shapeMasks;

    /** Stickers of each category. */
    public static Integer[] smileyCategory1 = {R.drawable.smiley_c1_1, R.drawable.smiley_c1_2, R.drawable.smiley_c1_3};
    /**
     * Each category holds three drawables, so valid indexes are 0 to 2.
     */
    public static Integer[] smileyCategory2 = {R.drawable.smiley_c2_1, R.drawable.smiley_c2_2, R.drawable.smiley_c2_3};
    public static Integer[] smileyCategory3 = {R.drawable.smiley_c3_1, R.drawable.smiley_c3_2, R.drawable.smiley_c3_3};
    public static Integer[] smileyCategory4 = {R.drawable.smiley_c4_1, R.drawable.smiley_c4_2, R.drawable.smiley_c4_3};
    public static Integer[] smileyCategory5 = {R.drawable.smiley_c5_1, R.drawable.smiley_c5_2, R.drawable.smiley_c5_3};
    public static Integer[] smileyCategory6 = {R.drawable.smiley_c6_1, R.drawable.smiley_c6_2, R.drawable.smiley_c6_3};
    public static Integer[] smileyCategory7 = {R.drawable.smiley_c7_1, R.drawable.smiley_c7_2, R.drawable.smiley_c7_3};
    public static Integer[] smileyCategory8 = {R.drawable.smiley_c8_1, R.drawable.smiley_c8_2, R.drawable.smiley_c8_3};
}
