/*
 * Click handler that TutorialOverlay attaches to the tutorial icon view; onClick takes no action.
 */
package unnamed;

import android.view.View;

class IconClickListener implements View.OnClickListener
{
  final TutorialOverlay overlay;

  IconClickListener(TutorialOverlay overlay)
  {
    this.overlay = overlay;
  }

  @Override
  public void onClick(View v)
  {
  }
}
