// Stand-in for GeckoLib 4 (not served here): what a state handler sees for one frame.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.constant.dataticket.DataTicket;

public class AnimationState<T extends GeoAnimatable> {
    private final Map<DataTicket<?>, Object> extraData = new HashMap<>();
    protected AnimationController<T> controller;
    public double animationTick;

    /**
     * Every argument is dropped here, while GeckoLib keeps them for getters such as getPartialTick
     * and isMoving; the tick starts at zero.
     */
    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
    }

    public double getAnimationTick() { return animationTick; }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> dataTicket) { return (D) extraData.get(dataTicket); }

    public <D> void setData(DataTicket<D> dataTicket, D data) { extraData.put(dataTicket, data); }

    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }

    public void resetCurrentAnimation() { controller.forceAnimationReset(); }

    public boolean isCurrentAnimationStage(String name) {
        RawAnimation.Stage stage = controller.getCurrentStage();
        return stage != null && stage.animationName().equals(name);
    }
}
