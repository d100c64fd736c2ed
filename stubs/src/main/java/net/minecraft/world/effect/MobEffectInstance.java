// Stand-in for Minecraft 1.21.1 (not served here): an effect on an entity, with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    // Applies the effect when due and counts down; false once it has run out (-1: infinite).
    public boolean tick(LivingEntity entity, Runnable onExpiration) {
        if (duration != 0 && effect.value().shouldApplyEffectTickThisTick(duration < 0 ? entity.tickCount : duration, amplifier)
                && !effect.value().applyEffectTick(entity, amplifier)) entity.removeEffect(effect);
        return duration < 0 || duration > 0 && --duration > 0;
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
}
