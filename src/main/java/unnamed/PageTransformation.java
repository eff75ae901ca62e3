/*
 * Base for page transition styles, each identified by an id, a sort order, a key and a title.
 * Subclasses implement applyTransformation, which fills a Transformation for one page at a given
 * progress and reports whether it did. Clipping and canvas drawing are off by default.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

public abstract class PageTransformation {

    public final int transformationId;
    public final String key;
    public final String title;
    public final int sortOrder;

    // wrap Id, key and title
    public PageTransformation(int id, int sortOrder, String key, String title) {
        this.transformationId = id;
        this.sortOrder = sortOrder;
        this.key = key;
        this.title = title;
    }

    /**
     * Subclasses override this to ask for clipping; the default is none.
     */
    public boolean isClipped() {
        return false;
    }

    @Override
    public String toString() {
        return "id: " + transformationId + "  key: " + key + "  title: " + title;
    }

    public boolean drawTransition(ViewGroup container, View view, Canvas canvas, Bitmap background, float normalizedtime) {
        return false; // no transformation applied
    }

    /**
     * Return true only when the Transformation was filled. The cube styles use the sign of
     * normalizedtime and subtract offset from the paging dimension.
     */
    public abstract boolean applyTransformation(ViewGroup container, View view, Transformation transformation, Camera camera, float normalizedtime, int position, float offset, boolean vertical);
}
