// Stand-in for GeckoLib 4 (not served here): runs a state handler that picks the animation to play.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;
    protected int currentStage;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() { return name; }

    public RawAnimation.Stage getCurrentStage() {
        return currentRawAnimation == null || currentRawAnimation.getAnimationStages().isEmpty() ? null
                : currentRawAnimation.getAnimationStages().get(currentStage);
    }

    public void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation != currentRawAnimation) {
            currentRawAnimation = rawAnimation;
            currentStage = 0;
        }
    }

    public void forceAnimationReset() {
        currentRawAnimation = null;
        currentStage = 0;
    }

    public PlayState process(AnimationState<T> state) { return stateHandler.handle(state.withController(this)); }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
