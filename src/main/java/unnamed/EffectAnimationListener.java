/*
 * Callbacks for the start, end and each repeat of an EffectAnimation.
 */
package unnamed;

import com.zenrorio.launcher.animation.EffectAnimation;

public interface EffectAnimationListener
{
    void onStart(EffectAnimation effectanimation);
    void onEnd(EffectAnimation effectanimation);
    void onRepeat(EffectAnimation effectanimation);
}
