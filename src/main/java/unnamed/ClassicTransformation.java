/*
 * Leaves the page unchanged: applyTransformation fills in nothing and returns false, reporting
 * that no transformation was set for this page.
 */
package unnamed;

import android.graphics.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class ClassicTransformation extends PageTransformation {

    ClassicTransformation(int id, int sortOrder, String key, String title) {
        super(id, sortOrder, key, title);
    }

    @Override
    public boolean applyTransformation(ViewGroup container, View view, Transformation transformation, Camera camera, float normalizedtime, int position, float offset, boolean vertical) {
        // False tells the caller the Transformation was not filled.
        return false;
    }
}
