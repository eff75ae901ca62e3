/*
 * Builds a shared table of five page transitions on first lookup and hands them out by index 0 to
 * 4. Each entry's id and sort order equal its table index. An index with no entry gets null from
 * the SparseArray.
 */
package unnamed;

import android.util.SparseArray;

public class TransformationRegistry {

    // static and only once
    private static SparseArray<PageTransformation> transformations;

    public static PageTransformation getTransformation(int transformationIndex) {
        // The table is built only while transformations is null; later calls read the existing
        // table.
        if (transformations == null) initialize();
        return transformations.get(transformationIndex);
    }

    private static SparseArray<PageTransformation> initialize() {
        // Returns early when the table already exists, so every caller shares the same instances.
        if (transformations != null) return transformations;

        // create transitions
        transformations = new SparseArray<PageTransformation>();

        // add transitions
        transformations.put(0, new ClassicTransformation(0, 0, "pref_key_transformation_classic", "@string/transformation_type_classic"));
        transformations.put(1, new OvershootTransformation(1, 1, "pref_key_transformation_overshoot", "@string/transformation_type_overshoot"));
        transformations.put(2, new CubeInsideTransformation(2, 2, "pref_key_transformation_cube_inside", "@string/transformation_type_cube_inside"));
        transformations.put(3, new CubeOutsideTransformation(3, 3, "pref_key_transformation_cube_outside", "@string/transformation_type_cube_outside"));
        transformations.put(4, new CubeOutside3DTransformation(4, 4, "pref_key_transformation_cube_outside_3d", "@string/transformation_type_cube_outside_3d"));

        return transformations;
    }
}
