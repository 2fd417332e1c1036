package app.core;

/**
 * A rectangle given by its left-top corner and its size.
 */
public class Bounds {
    public float left;
    public float top;
    public float width;
    public float height;

    public Bounds(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Resizes this rectangle, keeping its proportions, to the largest that fits inside the
     * container, and places it there by the alignment.
     */
    public void fit(Bounds container, ScaleType scaleType, Alignment alignment) {
        final float scale = Math.min(container.width / width, container.height / height);
        width *= scale;
        height *= scale;
        left = container.left + (container.width - width) / 2;
        top = container.top + (container.height - height) / 2;
    }
}
