/*
 * Confirm-button handler for the tutorial dialog: it dismisses the dialog, then records STEP2 as
 * done. The dismissal also fires DialogDismissListener, which ORs the same bit again with no
 * further effect.
 */
package unnamed;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener
{
  final TutorialOverlay overlay;

  DialogConfirmListener(TutorialOverlay overlay)
  {
    this.overlay = overlay;
  }

  @Override
  public void onClick(View v)
  {
    this.overlay.dialog.dismiss();
    this.overlay.markStepDone(TutorialOverlay.STEP2);
  }
}
