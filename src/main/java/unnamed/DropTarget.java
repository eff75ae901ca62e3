/*
 * Source callback: where the drag ended (null for nowhere) and whether it was accepted.
 */
package unnamed;

import android.view.View;

public interface DropTarget {

    void onDragOver(DragObject dragObject, View dragView, boolean accepted);
}
