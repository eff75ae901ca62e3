package unnamed;

import com.zenrorio.launcher.folder.Folder;
import com.zenrorio.launcher.screen.CellLayout;

/**
 * The folder's delayed rearrange: once the drag has rested on a cell, the items move aside for it
 * and the resolved cell becomes the drop position.
 */
public class FolderDropTask implements AnimationEventListener {
    final Folder folder;
    final DragObject dragObject;
    final CellLayout layout;
    final int[] pixel = new int[2];
    /**
     * The drop helper writes three slots.
     */
    int[] cell = new int[3];

    public FolderDropTask(Folder folder, DragObject dragObject, CellLayout layout, int[] pixel,
                          int[] cell) {
        this.folder = folder;
        this.dragObject = dragObject;
        this.layout = layout;
        this.pixel[0] = pixel[0];
        this.pixel[1] = pixel[1];
        this.cell[0] = cell[0];
        this.cell[1] = cell[1];
    }

    @Override
    public void onEvent(DelayedTrigger trigger) {
        int[] dragPosition = Folder.getDragPosition(folder);
        dragPosition[0] = cell[0];
        dragPosition[1] = cell[1];
        cell = Folder.getDropHelper(folder).handleOver(dragObject, layout, pixel, cell);
        Folder.updateDropPosition(folder, cell[0], cell[1]);
        Folder.setCurrentDragState(0);
    }
}
