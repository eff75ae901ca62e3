/*
 * Marks tutorial step 2 done whenever the dialog closes, whatever closed it. OR-ing the bit into
 * the completed mask makes repeated calls harmless.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener
        implements DialogInterface.OnDismissListener {
    final TutorialOverlay overlay;

    DialogDismissListener(TutorialOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.overlay.markStepDone(2);
    }
}
