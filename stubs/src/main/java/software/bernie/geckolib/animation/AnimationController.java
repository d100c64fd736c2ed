// Stand-in for GeckoLib 4 (not served here): runs a state handler that picks the animation to play.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;
    protected int currentStage;
    protected double stageStart = Double.NaN;

    /**
     * The animatable and transition tick time are not kept here, unlike GeckoLib, which uses the
     * time to blend between animations.
     */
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
            stageStart = Double.NaN;
        }
    }

    public void forceAnimationReset() {
        currentRawAnimation = null;
        currentStage = 0;
        stageStart = Double.NaN;
    }

    // Runs the handler, then moves past each play-once stage whose clip (seconds) has ended.
    public PlayState process(AnimationState<T> state, java.util.Map<String, Double> clipSeconds) {
        PlayState play = stateHandler.handle(state.withController(this));
        double tick = state.getAnimationTick(), length;
        if (Double.isNaN(stageStart)) stageStart = tick;
        while (getCurrentStage() != null && !getCurrentStage().loop() && currentStage + 1 < currentRawAnimation.getAnimationStages().size()
                && tick - stageStart >= (length = clipSeconds.getOrDefault(getCurrentStage().animationName(), 0.0) * 20)) {
            stageStart += length;
            currentStage++;
        }
        return play;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
