/*
 * Callbacks from FadeAnimator; onFrame receives the new progress and the previous one.
 */
package unnamed;

public interface FadeListener {

    public void onStart();
    
    public void onFrame(float currentFrame, float oldFrame);
    
    public void onEnd();
    
    public void onCancel();
}
