/*
 * Close-button handler for the tutorial overlay: it hides the overlay without conditions and
 * records STEP1 as done, like hideOverlay but without its enabled and visibility checks.
 */
package unnamed;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener
{
  final TutorialOverlay overlay;

  HideOverlayClickListener(TutorialOverlay overlay)
  {
    this.overlay = overlay;
  }

  @Override
  public void onClick(View v)
  {
    this.overlay.overlayView.setVisibility(View.GONE);
    this.overlay.markStepDone(TutorialOverlay.STEP1);
  }
}
