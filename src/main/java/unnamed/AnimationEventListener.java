/*
 * Single-method callback interface that is handed a DelayedTrigger object.
 */
package unnamed;

public interface AnimationEventListener
{
    public abstract void onEvent(DelayedTrigger delayedtrigger);
}
