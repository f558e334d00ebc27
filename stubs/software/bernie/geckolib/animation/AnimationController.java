// Stand-in for GeckoLib's AnimationController (not the real class): runs its handler and keeps the animation it set.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    /** Host: the stand-in reads no animation files, so every play-once animation lasts one second. */
    private static final double PLAY_ONCE_TICKS = 20;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentAnimation;
    private double tick;
    private double startTick;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() { return name; }

    /** Setting the animation already playing does not start it again. */
    public void setAnimation(RawAnimation animation) {
        if (!animation.equals(currentAnimation)) startTick = tick;
        currentAnimation = animation;
    }

    /** The animation last set, or null once the handler returned STOP. */
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }

    /** Whether the current animation plays once and has run its length. */
    public boolean hasAnimationFinished() {
        return currentAnimation != null && !currentAnimation.loops() && tick - startTick >= PLAY_ONCE_TICKS;
    }

    public PlayState handleAnimationState(AnimationState<T> state) {
        tick = state.getAnimationTick();
        state.withController(this);
        PlayState result = stateHandler.handle(state);
        if (result == PlayState.STOP) currentAnimation = null;
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
