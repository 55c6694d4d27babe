package exito.photo.frame.heart.util;

import android.content.Context;

/** Turns URI paths into file paths. */
public class PathResolver {

    /** The images EditActivity gets (crop results) are plain files, so the path is the file path. */
    public static String resolveRealPath(Context context, String path) {
        return path;
    }
}
