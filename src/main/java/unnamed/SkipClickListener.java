/*
 * Click handler that TutorialOverlay attaches to the cancel button; onClick takes no action.
 */
package unnamed;

import android.view.View;

class SkipClickListener implements View.OnClickListener
{
  final TutorialOverlay overlay;

  SkipClickListener(TutorialOverlay overlay)
  {
    this.overlay = overlay;
  }

  @Override
  public void onClick(View v)
  {
  }
}
