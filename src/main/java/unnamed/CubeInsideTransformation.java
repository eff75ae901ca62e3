/*
 * Turns a page by up to 90 degrees about its own center as normalizedtime runs, and writes the
 * result into the Transformation's matrix.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CubeInsideTransformation extends PageTransformation {

    CubeInsideTransformation(int id, int sortOrder, String key, String title) {
        super(id, sortOrder, key, title);
    }

    @Override
    public boolean applyTransformation(ViewGroup container, View view, Transformation transformation, Camera camera, float normalizedtime, int position, float offset, boolean vertical) {
        // The offset comes off the width when paging horizontally and off the height when paging
        // vertically, giving the size whose center is the pivot.
        final float w = view.getMeasuredWidth() - (vertical ? 0 : offset);
        final float h = view.getMeasuredHeight() - (vertical ? offset : 0);

        final Matrix matrix = transformation.getMatrix();

        // The camera is passed in, so its state is saved and restored around the rotation and
        // later pages start from an unrotated camera.
        camera.save();

        // For example, normalizedtime 0.5 gives a 45 degree turn. Vertical paging turns about Y
        // with a positive sign, horizontal paging about X with a negative sign.
        if (vertical) {
            camera.rotateY(90 * normalizedtime);
        } else {
            camera.rotateX(-90 * normalizedtime);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Shifting by minus half the size first and back afterwards moves the pivot from the
        // top-left corner to the page center.
        matrix.preTranslate(-w / 2f, -h / 2f);
        matrix.postTranslate(w / 2f, h / 2f);

        transformation.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }
}
