package exito.photo.frame.heart.ShapeUtils;

/** A text pattern drawable. */
public class ShapeOverlay {

    private final int resourceId;

    public ShapeOverlay(int resId) {
        resourceId = resId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
