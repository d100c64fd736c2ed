/*
 * Defines the rosary item, its tooltip, and static helpers that other code calls to grant its
 * bonuses and run its resurrection. While it is equipped, the health and armor bonuses are
 * transient attribute modifiers keyed by fixed ids, so adding them again is harmless and removing
 * them is targeted. Two values in the entity's persistent data carry its state: a boolean equipped
 * flag and an absolute game-time deadline for the cooldown. The death handler reads both through
 * isEquipped and isOnCooldown. activate writes a new deadline, heals the entity, applies effects,
 * and sends a client notice. copyCooldownOnDeath keeps that deadline on the respawned player
 * entity.
 */
package com.welrera;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class RosaryItem extends Item {
    /**
     * Stable modifier ids. addModifiers uses them to detect an existing bonus, and removeModifiers
     * uses them to remove exactly that bonus.
     */
    protected static final ResourceLocation HEALTH_ID = ResourceLocation.fromNamespaceAndPath(
            WelreRa.MOD_ID,
            "rosary_health"
    );
    protected static final ResourceLocation ARMOR_ID = ResourceLocation.fromNamespaceAndPath(
            WelreRa.MOD_ID,
            "rosary_armor"
    );
    /**
     * Read by isEquipped and written only through setEquipped. A missing key reads as false.
     */
    private static final String EQUIPPED_TAG = "WelreRaRosaryEquipped";
    /**
     * Holds the game tick until which resurrection is blocked. It is package-visible so the
     * cooldown clear command can write it directly.
     */
    static final String COOLDOWN_TAG = "WelreRaRosaryCooldownUntil";

    public RosaryItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
                                TooltipFlag tooltipFlag) {
        // The config values are read each time the tooltip is built, so the shown bonuses and
        // cooldown follow the current config.
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        tooltipComponents.add(Component.translatable("tooltip.sacred_relics.true_cross_rosary.description")
                .withStyle(ChatFormatting.GRAY));
        tooltipComponents.add(Component.empty());
        tooltipComponents.add(Component.translatable("tooltip.sacred_relics.true_cross_rosary.equipped")
                .withStyle(ChatFormatting.GOLD));
        tooltipComponents.add(Component.translatable(
                "tooltip.sacred_relics.true_cross_rosary.health",
                formatNumber(WelreRaConfig.HEALTH_BONUS.get())
        ).withStyle(ChatFormatting.BLUE));
        tooltipComponents.add(Component.translatable(
                "tooltip.sacred_relics.true_cross_rosary.armor",
                formatNumber(WelreRaConfig.ARMOR_BONUS.get())
        ).withStyle(ChatFormatting.BLUE));
        tooltipComponents.add(Component.translatable("tooltip.sacred_relics.true_cross_rosary.resurrection")
                .withStyle(ChatFormatting.AQUA));
        tooltipComponents.add(Component.translatable(
                "tooltip.sacred_relics.true_cross_rosary.cooldown",
                WelreRaConfig.COOLDOWN_MINUTES.get()
        ).withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Prints whole numbers without a decimal part, so 10.0 becomes "10" while 2.5 stays "2.5". The
     * config bonuses are integers widened to double, so they print in the short form.
     */
    private static String formatNumber(double value) {
        if (value == Math.rint(value)) {
            return Long.toString(Math.round(value));
        }
        return Double.toString(value);
    }

    /**
     * The null check on the existing modifier makes repeated calls idempotent. The bonus value is
     * captured when the modifier is added, so a later config change only applies after removal and
     * re-adding. Transient modifiers are not saved with the entity.
     */
    protected static void addModifiers(LivingEntity entity) {
        AttributeInstance health = entity.getAttribute(Attributes.MAX_HEALTH);
        if (health != null && health.getModifier(HEALTH_ID) == null) {
            health.addTransientModifier(new AttributeModifier(
                    HEALTH_ID,
                    WelreRaConfig.HEALTH_BONUS.get(),
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }

        AttributeInstance armor = entity.getAttribute(Attributes.ARMOR);
        if (armor != null && armor.getModifier(ARMOR_ID) == null) {
            armor.addTransientModifier(new AttributeModifier(
                    ARMOR_ID,
                    WelreRaConfig.ARMOR_BONUS.get(),
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }

    protected static void removeModifiers(LivingEntity entity) {
        AttributeInstance health = entity.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            health.removeModifier(HEALTH_ID);
        }
        AttributeInstance armor = entity.getAttribute(Attributes.ARMOR);
        if (armor != null) {
            armor.removeModifier(ARMOR_ID);
        }
        // Lowering max health does not lower current health. For example, with max 30 and health
        // 28, removing a 10 bonus gives max 20, so health is clamped to 20.
        if (entity.getHealth() > entity.getMaxHealth()) {
            entity.setHealth(entity.getMaxHealth());
        }
    }

    public static boolean isEquipped(LivingEntity entity) {
        return entity.getPersistentData().getBoolean(EQUIPPED_TAG);
    }

    protected static void setEquipped(LivingEntity entity, boolean equipped) {
        entity.getPersistentData().putBoolean(EQUIPPED_TAG, equipped);
    }

    public static boolean isOnCooldown(LivingEntity entity) {
        // A missing key reads as 0, so an entity that has never activated, or one cleared to 0, is
        // not on cooldown. The comparison is strict, so a deadline equal to the current tick has
        // already expired.
        return entity.getPersistentData().getLong(COOLDOWN_TAG) > entity.level().getGameTime();
    }

    /**
     * Persistent data belongs to each entity object, so the new player entity created on respawn
     * starts without the deadline unless it is copied. The key is copied only when present.
     */
    static void copyCooldownOnDeath(LivingEntity original, LivingEntity replacement) {
        CompoundTag originalData = original.getPersistentData();
        if (originalData.contains(COOLDOWN_TAG)) {
            replacement.getPersistentData().putLong(COOLDOWN_TAG, originalData.getLong(COOLDOWN_TAG));
        }
    }

    public static void clearCooldown(LivingEntity entity) {
        entity.getPersistentData().putLong(COOLDOWN_TAG, 0L);
    }

    public static void activate(LivingEntity entity, ItemStack rosary) {
        Level level = entity.level();
        // Converts minutes to ticks at 60 seconds and 20 ticks per second, so 10 minutes is 12000
        // ticks. At game time 5000 the deadline becomes 17000. A config of 0 gives a deadline
        // equal to now, which isOnCooldown treats as expired.
        long cooldownTicks = Math.max(0, WelreRaConfig.COOLDOWN_MINUTES.get()) * 60L * 20L;
        entity.getPersistentData().putLong(COOLDOWN_TAG, level.getGameTime() + cooldownTicks);

        // Leaves the entity at one health point, or at its max health if that is below 1.
        entity.setHealth(Math.min(1.0F, entity.getMaxHealth()));
        // Durations are in ticks: Regeneration II for 45 s, Fire Resistance for 40 s, Absorption
        // II for 5 s. An amplifier of 1 means level II.
        entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 20 * 45, 1));
        entity.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 20 * 40, 0));
        entity.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 20 * 5, 1));
        WelreRaNetworking.sendActivation(entity);

        // A null player sends the sound to every nearby listener, including this entity.
        level.playSound(null, entity.blockPosition(), SoundEvents.TOTEM_USE, entity.getSoundSource(), 1.0F, 1.0F);
        if (level instanceof ServerLevel serverLevel) {
            // Spawns 35 item-break particles of a one-item copy of the stack, one block above the
            // feet. The particles spread 0.35/0.5/0.35 blocks on each axis, with speed 0.06.
            ItemParticleOption particle = new ItemParticleOption(ParticleTypes.ITEM, rosary.copyWithCount(1));
            serverLevel.sendParticles(
                    particle,
                    entity.getX(),
                    entity.getY() + 1.0D,
                    entity.getZ(),
                    35,
                    0.35D,
                    0.5D,
                    0.35D,
                    0.06D
            );
        }
    }
}
