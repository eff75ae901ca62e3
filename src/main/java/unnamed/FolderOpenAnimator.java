package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.zenrorio.launcher.DragLayer;
import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.animation.EffectAnimation;
import com.zenrorio.launcher.folder.BottomExtendPart;
import com.zenrorio.launcher.folder.ExtendPart;
import com.zenrorio.launcher.folder.Folder;
import com.zenrorio.launcher.folder.FolderArrowPart;
import com.zenrorio.launcher.folder.FolderExtendClipAnimation;
import com.zenrorio.launcher.folder.FolderExtendContainer;
import com.zenrorio.launcher.folder.FolderIcon;
import com.zenrorio.launcher.folder.FolderIconPart;
import com.zenrorio.launcher.folder.TopExtendPart;

import java.util.ArrayList;

/**
 * The open folder popup. A snapshot of the screen is split under the folder icon: the part below
 * slides down by the folder's height and the Folder panel is revealed in the gap by a clip
 * animation. Where the room below the icon is too small, the part above slides up by the rest
 * and the panel opens that much higher, so that it ends within the screen. The Folder and the
 * parts are drop targets while the popup is open; tapping a part, Back or a drag leaving the
 * folder closes it.
 */
public class FolderOpenAnimator implements Runnable {
    private static final int DURATION = 250;

    private final Launcher launcher;
    private final FolderIcon folderIcon;
    private FolderInfo folderInfo;
    private DragController dragController;
    private Folder folder;
    private FolderExtendContainer container;
    private final ArrayList<ExtendPart> parts = new ArrayList<ExtendPart>();
    private BottomExtendPart bottomPart;
    private int folderHeight;
    private int shift;
    private boolean closing;

    public FolderOpenAnimator(Launcher launcher, FolderIcon folderIcon) {
        this.launcher = launcher;
        this.folderIcon = folderIcon;
    }

    public FolderInfo getItemInfo() {
        return folderInfo;
    }

    public Folder getFolder() {
        return folder;
    }

    public void open(Launcher launcher, FolderInfo info, DragController dragController) {
        this.folderInfo = info;
        this.dragController = dragController;
        DragLayer dragLayer = launcher.getDragLayer();

        folder = Folder.fromXml(launcher);
        folder.setLauncher(launcher);
        folder.setDragController(dragController);
        folder.bindFolderInfo(info);
        folder.setDragListener(this);
        folderHeight = folder.getPreferredHeight();

        // The split line is the bottom of the folder icon, in the drag layer's coordinates.
        Rect iconRect = new Rect();
        folderIcon.getDrawingRect(iconRect);
        dragLayer.offsetDescendantRectToMyCoords(folderIcon, iconRect);
        int width = dragLayer.getWidth();
        int height = dragLayer.getHeight();
        int split = Math.max(0, Math.min(iconRect.bottom, height));
        shift = Math.max(0, Math.min(split, split + folderHeight - height));

        Bitmap snapshot = dragLayer.getSnapshot();
        container = new FolderExtendContainer(launcher);
        FrameLayout.LayoutParams folderParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, folderHeight);
        folderParams.topMargin = split - shift;

        if (snapshot != null) {
            Rect top = new Rect(0, 0, width, split);
            addPart(new TopExtendPart(launcher, this, snapshot, top, info), top);
            Rect bottom = new Rect(0, split, width, height);
            bottomPart = new BottomExtendPart(launcher, this, snapshot, bottom, info);
            bottomPart.setIsOpening(true);
            addPart(bottomPart, bottom);
            // The strip of the icon's lower edge stays over the opening gap.
            Rect arrow = new Rect(iconRect.left, split - Math.min(iconRect.height() / 4, split),
                    iconRect.right, split);
            addPart(new FolderArrowPart(launcher, this, snapshot, arrow, info), arrow);
        }
        // The icon itself, drawn without its label, stays above the folder.
        addPart(new FolderIconPart(launcher, this, null,
                new Rect(0, 0, iconRect.width(), iconRect.height()), info), iconRect);
        // Over the parts: the bottom part's touch area stays where it was laid out, under the panel.
        container.addView(folder, folderParams);

        dragLayer.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (ExtendPart part : parts) {
            dragController.addDropTarget(part);
        }
        // Added last, so the controller finds the folder before the parts and the pages below.
        dragController.addDropTarget(folder);

        info.opened = true;
        launcher.setFolderPopup(this);
        animate(true);
    }

    private void addPart(ExtendPart part, Rect at) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(at.width(), at.height());
        lp.leftMargin = at.left;
        lp.topMargin = at.top;
        container.addView(part, lp);
        parts.add(part);
    }

    /**
     * Slides the bottom part down and the others up, by the folder's height between them, and runs
     * the folder's clip: opening reveals the folder from the top, closing hides it again.
     */
    private void animate(boolean opening) {
        EffectAnimation clip = opening ? new FolderExtendClipAnimation(0, 0, 0, folderHeight)
                : new FolderExtendClipAnimation(0, 0, folderHeight, 0);
        clip.setDuration(DURATION);
        clip.setFillAfter(true);
        folder.setEffectAnimation(clip);
        for (ExtendPart part : parts) {
            int by = part == bottomPart ? folderHeight - shift : -shift;
            TranslateAnimation slide = opening ? new TranslateAnimation(0, 0, 0, by)
                    : new TranslateAnimation(0, 0, by, 0);
            slide.setDuration(DURATION);
            slide.setFillAfter(true);
            part.startAnimation(slide);
        }
    }

    /**
     * Closes the popup. The folder and the parts stop being drop targets at once, so a drag that
     * left the folder drops onto the page below; the views go when the animation ends.
     */
    public void close(boolean animated) {
        if (closing || folder == null) {
            return;
        }
        closing = true;
        folderInfo.opened = false;
        dragController.removeDropTarget(folder);
        for (ExtendPart part : parts) {
            dragController.removeDropTarget(part);
        }
        launcher.setFolderPopup(null);
        folder.restoreFocus();
        if (animated) {
            animate(false);
            container.postDelayed(this, DURATION);
        } else {
            run();
        }
    }

    /**
     * Edit mode shows the delete crosses on the folder's items too.
     */
    public void animateFolder(boolean folderMode) {
        if (folder != null) {
            folder.setWorkspaceDragging(folderMode);
        }
    }

    /**
     * Removes the popup's views once it has closed.
     */
    @Override
    public void run() {
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
