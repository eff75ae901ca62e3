/*
 * Handles tutorial events on the handler's thread. A message whose what is STEP1 carries the step
 * in arg1 and passes it to applyState. A message whose what is STEP2 shows a long toast, centred,
 * with a string from the launcher.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

class OverlayHandler extends Handler
{
  final TutorialOverlay overlay;

  OverlayHandler(TutorialOverlay overlay)
  {
    this.overlay = overlay;
  }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what) {
            default:
                break;
            case TutorialOverlay.STEP1:
                // postStateDelayed sends what STEP, value 1, with the requested state in arg1.
                int step = message.arg1;
                this.overlay.applyState(step);
                return;
            case TutorialOverlay.STEP2:
                Toast toast = Toast.makeText(this.overlay.launcher, this.overlay.launcher.getString(2131099777), 1);
                // Centred both ways, with a 60-pixel vertical offset.
                toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 60);
                toast.show();
        }

    }
}
