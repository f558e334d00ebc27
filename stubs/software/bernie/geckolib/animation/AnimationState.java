// Stand-in for GeckoLib's AnimationState (not the real class): what a controller's handler sees and sets.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final double animationTick;
    private AnimationController<T> controller;

    public AnimationState(double animationTick) { this.animationTick = animationTick; }

    /** The game time of this frame, in ticks. */
    public double getAnimationTick() { return animationTick; }

    public AnimationController<T> getController() { return controller; }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
