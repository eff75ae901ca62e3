/*
 * Drives a two-step launcher tutorial: step 1 shows a hint overlay inflated from a stub, and step
 * 2 shows a welcome MessageDialog. Callers post a step with postStateDelayed, then OverlayHandler
 * calls applyState. The listeners or hideOverlay report completion through markStepDone, which ORs
 * the step bit into completedSteps; once both bits are set, the tutorial disables itself.
 * setLauncher must be called before any step shows, since all views and the dialog come from it.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorio.launcher.Launcher;
import com.zenrorio.launcher.free.R;

public class TutorialOverlay
{
  /**
   * The message code that OverlayHandler matches as STEP1; the step itself travels in arg1.
   */
  public static final int STEP = 1;
  public static final int STEP1 = 1;
  public static final int STEP2 = 2;
  public boolean enabled = false;
  private TextView actionText;
  /**
   * Bit mask of finished steps: STEP1 is bit 1 and STEP2 is bit 2, so 3 means both are done.
   */
  private int completedSteps = 0;
  MessageDialog dialog;
  /**
   * Created along with the overlay, so it runs on the constructing thread's Looper.
   */
  private Handler handler = new OverlayHandler(this);
  private ImageView iconView;
  Launcher launcher;
  FrameLayout overlayView;
  private int state = 0;
  private TextView titleText;
  private TextView messageText;

  void applyState(int step)
  {
    this.state = step;
    // Any other value is stored but shows nothing.
    if (1 == this.state) {
      showHint();
    } else if (2 == this.state) {
      showDialog();
    }
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  final void markStepDone(int step)
  {
    // For example, 1 and then 2 gives 1|2 = 3 and turns the tutorial off. Repeating a step leaves
    // the mask unchanged.
    this.completedSteps = (step | this.completedSteps);
    if (3 == this.completedSteps) {
      this.enabled = false;
    }
  }

  public boolean hideOverlay(){
    // Returns whether it hid the overlay; it returns false when the tutorial is disabled, the
    // overlay is not yet inflated, or the overlay is already hidden.
    if (enabled && overlayView != null && overlayView.getVisibility() == View.VISIBLE)
    {
      overlayView.setVisibility(View.GONE);
      markStepDone(STEP1);
      return true;
    }
    else
      return false;
  }

  private void inflateViews()
  {
    // A ViewStub is replaced when it is inflated, so it can be inflated only once; this null check
    // keeps later calls from looking it up again.
    if(overlayView == null) {
      ((ViewStub)launcher.findViewById(R.id.stub_tutorial)).inflate();
      this.overlayView = ((FrameLayout)this.launcher.findViewById(R.id.tutor_overlay));
      this.titleText = ((TextView)this.overlayView.findViewById(R.id.tutor_title));
      this.messageText = ((TextView)this.overlayView.findViewById(R.id.tutor_text));
      this.actionText = ((TextView)this.overlayView.findViewById(R.id.tutor_skip));
      this.iconView = ((ImageView)this.launcher.findViewById(R.id.tutor_icon));
      this.iconView.setOnClickListener(new IconClickListener(this));
      ((Button)this.launcher.findViewById(R.id.close_btn)).setOnClickListener(new HideOverlayClickListener(this));
      this.launcher.findViewById(R.id.cancel_btn).setOnClickListener(new SkipClickListener(this));
    }
  }

  public void postStateDelayed(int state, long delay){
    // Skips when the tutorial is disabled or when every bit of state is already done. With mask 1,
    // state 1 is dropped, but state 2 is posted because 2&1 = 0.
    if ((!this.enabled) || ((state & this.completedSteps) == state))
      return;
    this.handler.sendMessageDelayed(this.handler.obtainMessage(STEP, state, 0), delay);
  }

  public void setEnabled(boolean enabled){
    this.enabled = enabled;
  }

  public void setLauncher(Launcher launcher){
    this.launcher = launcher;
  }

  private void showDialog(){
    // Each call makes a new dialog and replaces the field that the confirm listener dismisses.
    this.dialog = new MessageDialog(this.launcher);
    this.dialog.setTopText(R.string.welcome);
    this.dialog.setMessageResource(R.string.tutor_message);
    this.dialog.setPositiveButton(2131099753, new DialogConfirmListener(this));
    this.dialog.setOnDismissListener(new DialogDismissListener(this));
    this.dialog.show();
  }

  private void showHint(){
    inflateViews();
    if (this.iconView != null)
    {
      this.iconView.setImageResource(R.drawable.icon_search);
      this.overlayView.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
      this.overlayView.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
      this.titleText.setText(R.string.tutor_hint_title);
      // Unit 2 is scaled pixels (TypedValue.COMPLEX_UNIT_SP).
      this.titleText.setTextSize(2, 17.0F);
      this.messageText.setVisibility(View.VISIBLE);
      this.messageText.setText(R.string.tutor_hint_message);
      this.actionText.setText(R.string.tutor_hint_action);
      this.actionText.setVisibility(View.VISIBLE);
      this.overlayView.setVisibility(View.VISIBLE);
      this.overlayView.bringToFront();
    }
  }
}
