/*
 * Turns a page by up to 90 degrees about one edge, and writes the result into the Transformation's
 * matrix. The edge depends on whether normalizedtime is negative, so neighbouring pages hinge on
 * the edge they share.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

final class CubeOutsideTransformation extends PageTransformation {

    CubeOutsideTransformation(int id, int sortOrder, String key, String title) {
        super(id, sortOrder, key, title);
    }

    @Override
    public boolean applyTransformation(ViewGroup container, View view, Transformation transformation, Camera camera, float normalizedtime, int position, float offset, boolean vertical) {
        // Only the paging dimension loses the offset: the width when horizontal, the height when
        // vertical.
        final float w = view.getMeasuredWidth() - (vertical ? 0 : offset);
        final float h = view.getMeasuredHeight() - (vertical ? offset : 0);

        final Matrix matrix = transformation.getMatrix();

        // Saving and restoring leaves the shared camera unrotated for later pages.
        camera.save();

        if (vertical) {
            camera.rotateY(-90 * normalizedtime);
        } else {
            camera.rotateX(90 * normalizedtime);
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Below zero the pivot is the middle of the left edge (vertical) or of the top edge
        // (horizontal). At zero or above it is the middle of the right or bottom edge.
        if (normalizedtime < 0f) {
            if (vertical) {
                matrix.preTranslate(0f, -h / 2f);
                matrix.postTranslate(0f, h / 2f);
            } else {
                matrix.preTranslate(-w / 2f, 0f);
                matrix.postTranslate(w / 2f, 0f);
            }
        } else {
            // For example, with h 600 and horizontal paging, the translations are -600 and +600,
            // putting the pivot on the bottom edge at y=600.
            if (vertical) {
                matrix.preTranslate(-w, -h / 2f);
                matrix.postTranslate(w, h / 2f);
            } else {
                matrix.preTranslate(-w / 2f, -h);
                matrix.postTranslate(w / 2f, h);
            }
        }

        transformation.setTransformationType(Transformation.TYPE_MATRIX);
        return true;
    }
}
