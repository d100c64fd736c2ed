/*
 * Keeps a flaming sword's state in the item's custom data so it survives dropping, moving and
 * re-equipping. Using the sword on the server lights it, and server-side ticks from inventory or
 * from a dropped item entity advance a 30 second burn timer. When the timer runs out, a 60 second
 * cooldown starts. Every state change resyncs the attack modifiers so a 20% damage multiplier
 * exists only while lit. On the client an animation handler reads the same stored state to choose
 * the ignite, fire or extinguish animation. Older keys are still read as fallbacks and are removed
 * whenever the state is written.
 */
package com.welrera.sword;

import com.welrera.sword.client.SwordRendererProvider;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.constant.dataticket.DataTicket;
import software.bernie.geckolib.util.GeckoLibUtil;

/** GeckoLib sword whose flame state is tracked on the server and stored on the item. */
public final class MichaelsSwordItem extends SwordItem implements GeoItem {
    private static final String IGNITED_KEY = "sacred_relics:ignited";
    private static final String CHANGED_AT_KEY = "sacred_relics:flame_changed_at";
    private static final String STARTED_AT_KEY = "sacred_relics:flame_started_at";
    private static final String COOLDOWN_UNTIL_KEY = "sacred_relics:flame_cooldown_until";
    /**
     * At 20 ticks per second, 600 ticks is 30 seconds of flame.
     */
    public static final int MAX_FLAME_TICKS = 30 * 20;
    /**
     * 1200 ticks, or 60 seconds before the sword can be lit again.
     */
    public static final int FLAME_COOLDOWN_TICKS = 60 * 20;
    /**
     * weaponAttributes adds BASE_DAMAGE - 1 = 24 to the player's base attack damage of 1, giving
     * 25.
     */
    public static final double BASE_DAMAGE = 25.0D;
    /**
     * Applied as ADD_MULTIPLIED_TOTAL, so 25 damage becomes 25 × 1.2 = 30 while lit.
     */
    public static final double FLAME_DAMAGE_BONUS = 0.20D;
    /**
     * A fixed id lets syncWeaponAttributes find and strip this modifier before adding it again, so
     * bonuses never stack.
     */
    private static final ResourceLocation FLAME_BONUS_ID = ResourceLocation.fromNamespaceAndPath(SwordContent.ID, "flame_damage_bonus");
    /**
     * Once set, the flat-bonus migration check in syncWeaponAttributes never runs again for that
     * stack.
     */
    private static final String BONUS_MIGRATED_KEY = "sacred_relics:flame_bonus_migrated";
    /**
     * Matches the -2.8 speed modifier below applied to the player's base speed of 4.0.
     */
    public static final double ATTACK_SPEED = 1.2D;
    private static final String LEGACY_IGNITED_KEY = "sacred_relics_sword_preview:ignited";
    private static final String LEGACY_CHANGED_AT_KEY = "sacred_relics_sword_preview:flame_changed_at";
    /**
     * These tickets carry values between the animation handler and rendering; the handler reads
     * WORLD_TICK and LAST_FIRE_SCALE and treats null as absent, and it writes EXTINGUISHING and
     * EXTINGUISH_START_SCALE.
     */
    public static final DataTicket<Double> WORLD_TICK = new DataTicket<>("michael_world_tick", Double.class);
    public static final DataTicket<Boolean> EXTINGUISHING = new DataTicket<>("michael_extinguishing", Boolean.class);
    public static final DataTicket<Vector3f> LAST_FIRE_SCALE = new DataTicket<>("michael_last_fire_scale", Vector3f.class);
    public static final DataTicket<Double> FIRE_SAMPLE_TICK = new DataTicket<>("michael_fire_sample_tick", Double.class);
    public static final DataTicket<Vector3f> EXTINGUISH_START_SCALE = new DataTicket<>("michael_extinguish_start_scale", Vector3f.class);

    private static final RawAnimation FIRE = RawAnimation.begin().thenLoop("animation.michael.fire_loop");
    /**
     * Plays the ignite clip once and then loops the fire, for a flame that has only just been lit.
     */
    private static final RawAnimation IGNITE_AND_FIRE = RawAnimation.begin().thenPlay("animation.michael.ignite").thenLoop("animation.michael.fire_loop");
    private static final RawAnimation EXTINGUISH_AND_OFF =
            RawAnimation.begin().thenPlay("animation.michael.extinguish").thenLoop("animation.michael.fire_off");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public MichaelsSwordItem() {
        // The iron tier supplies durability and enchantability, while damage and speed come from
        // weaponAttributes instead.
        super(Tiers.IRON, new Item.Properties().rarity(Rarity.EPIC)
                .attributes(weaponAttributes()));
    }

    private static net.minecraft.world.item.component.ItemAttributeModifiers weaponAttributes() {
        return net.minecraft.world.item.component.ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, BASE_DAMAGE - 1.0D,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, -2.8D,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }

    /**
     * Brings the attribute modifiers in line with the stored flame state and is called after every
     * state write and on each tick update. It writes the component only when the result differs,
     * so repeated calls on an unchanged stack leave it alone.
     */
    private static void syncWeaponAttributes(ItemStack stack) {
        net.minecraft.world.item.component.ItemAttributeModifiers current = stack.getOrDefault(
                net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS,
                net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY);
        net.minecraft.nbt.CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        net.minecraft.world.item.component.ItemAttributeModifiers updated = current;

        // Older ignited swords carried a flat flame bonus in the base damage modifier; reset it once.
        if (!tag.getBoolean(BONUS_MIGRATED_KEY)) {
            // An old-format stack is lit and carries a main-hand base damage modifier of exactly
            // BASE_DAMAGE + 4 = 29 added flat.
            boolean oldFlatFlame = isIgnited(stack) && current.modifiers().stream().anyMatch(entry ->
                    entry.matches(Attributes.ATTACK_DAMAGE, BASE_ATTACK_DAMAGE_ID)
                            && entry.modifier().operation() == AttributeModifier.Operation.ADD_VALUE
                            && entry.modifier().amount() == (BASE_DAMAGE + 4.0D)
                            && entry.slot() == EquipmentSlotGroup.MAINHAND);
            if (oldFlatFlame) {
                // Adding a modifier with the same attribute and id replaces the old entry, which
                // restores the amount to 24.
                updated = updated.withModifierAdded(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID, BASE_DAMAGE - 1.0D,
                                AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND);
            }
            // The marker is written even when no old bonus was found, so the check runs at most
            // once per stack.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, data -> data.putBoolean(BONUS_MIGRATED_KEY, true));
        }

        // The flame bonus is always rebuilt from the ignited state.
        updated = new net.minecraft.world.item.component.ItemAttributeModifiers(
                updated.modifiers().stream().filter(entry ->
                        !entry.matches(Attributes.ATTACK_DAMAGE, FLAME_BONUS_ID)).toList(),
                updated.showInTooltip());
        if (isIgnited(stack)) {
            updated = updated.withModifierAdded(Attributes.ATTACK_DAMAGE,
                    new AttributeModifier(FLAME_BONUS_ID, FLAME_DAMAGE_BONUS,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL), EquipmentSlotGroup.MAINHAND);
        }
        if (!updated.equals(current)) stack.set(DataComponents.ATTRIBUTE_MODIFIERS, updated);
    }

    public static boolean isIgnited(ItemStack stack) {
        // Null and empty stacks count as unlit.
        if (stack == null || stack.isEmpty()) return false;
        final net.minecraft.nbt.CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Prefer the current key, falling back to the legacy one.
        return tag.contains(IGNITED_KEY) ? tag.getBoolean(IGNITED_KEY)
                : tag.getBoolean(LEGACY_IGNITED_KEY);
    }

    /**
     * Changes only the lit flag and leaves the change and start timestamps untouched.
     */
    public static void setIgnited(ItemStack stack, boolean ignited) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // Dropping the legacy key means an unlit stack whose current key was removed can't
            // fall back to an old "true".
            tag.remove(LEGACY_IGNITED_KEY);
            if (ignited) tag.putBoolean(IGNITED_KEY, true); else tag.remove(IGNITED_KEY);
        });
        syncWeaponAttributes(stack);
    }

    public static long flameChangedAt(ItemStack stack) {
        net.minecraft.nbt.CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Long.MIN_VALUE means the flame has never changed state, and both startedAt and the
        // animation handler treat it as "no time recorded".
        return tag.contains(CHANGED_AT_KEY) ? tag.getLong(CHANGED_AT_KEY)
                : tag.contains(LEGACY_CHANGED_AT_KEY) ? tag.getLong(LEGACY_CHANGED_AT_KEY) : Long.MIN_VALUE;
    }

    public static void setIgnited(ItemStack stack, boolean ignited, long gameTime) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.remove(LEGACY_IGNITED_KEY);
            tag.remove(LEGACY_CHANGED_AT_KEY);
            if (ignited) tag.putBoolean(IGNITED_KEY, true); else tag.remove(IGNITED_KEY);
            // The change time recorded here is what the animation handler compares against the
            // world tick to decide whether to play the ignite clip.
            tag.putLong(CHANGED_AT_KEY, gameTime);
        });
        syncWeaponAttributes(stack);
    }

    public static long remainingFlameCooldown(ItemStack stack, long gameTime) {
        // For example, a cooldown ending at 2200 checked at 1500 leaves 700 ticks, and any time at
        // or after 2200 gives 0. A stack with no cooldown key reads 0 and so has none left at any
        // non-negative game time.
        return Math.max(0L, flameCooldownUntil(stack) - gameTime);
    }

    public static long flameCooldownUntil(ItemStack stack) {
        net.minecraft.nbt.CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return tag.getLong(COOLDOWN_UNTIL_KEY);
    }

    private static long startedAt(ItemStack stack) {
        net.minecraft.nbt.CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Falls back to the change time, and then to Long.MIN_VALUE, for stacks lit before a start
        // time was stored.
        return tag.contains(STARTED_AT_KEY) ? tag.getLong(STARTED_AT_KEY) : flameChangedAt(stack);
    }

    private static void stopFlame(ItemStack stack, long stoppedAt) {
        // This first clears the flag, records the stop as the change time and removes the damage
        // bonus. The start time is then dropped and the cooldown is counted from stoppedAt.
        setIgnited(stack, false, stoppedAt);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.remove(STARTED_AT_KEY);
            tag.putLong(COOLDOWN_UNTIL_KEY, stoppedAt + FLAME_COOLDOWN_TICKS);
        });
    }

    /** The flame timer is stored on the item, so dropping or re-equipping never resets it. */
    public static void updateFlame(ItemStack stack, long gameTime) {
        // This runs before the early return so that unlit stacks still get migrated and lose any
        // leftover flame bonus.
        syncWeaponAttributes(stack);
        if (!isIgnited(stack)) return;
        long start = startedAt(stack);
        // A missing start time, or one later than the current time, restarts the timer at the
        // current tick instead of ending the flame.
        if (start == Long.MIN_VALUE || start > gameTime) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(STARTED_AT_KEY, gameTime));
        } else if (gameTime - start >= MAX_FLAME_TICKS) stopFlame(stack, start + MAX_FLAME_TICKS);
        // Syncs again so the modifiers match whichever branch just ran.
        syncWeaponAttributes(stack);
    }

    @Override
    public void inventoryTick(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity,
            int slot, boolean selected) {
        super.inventoryTick(stack, level, entity, slot, selected);
        // Only the server advances the timer; clients see the result through the synced item data.
        if (!level.isClientSide) updateFlame(stack, level.getGameTime());
    }

    /** Dropped items do not receive inventoryTick, so the flame is updated here as well. */
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        if (!entity.level().isClientSide) {
            // The components are captured before the update so the code can tell whether the
            // update changed anything.
            net.minecraft.world.item.component.CustomData beforeData = stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
            net.minecraft.world.item.component.ItemAttributeModifiers beforeAttributes = stack.get(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS);
            updateFlame(stack, entity.level().getGameTime());
            // Only when the flame data or the modifiers actually changed is the entity given a
            // fresh copy of the stack as its item.
            if (!java.util.Objects.equals(beforeData, stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA))
                    || !java.util.Objects.equals(beforeAttributes, stack.get(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS)))
                entity.setItem(stack.copy());
        }
        // Returning false lets the item entity's normal update carry on.
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            long now = level.getGameTime();
            // Updating first ends an expired flame and writes its cooldown before the checks below
            // read them.
            updateFlame(stack, now);
            // Using the sword while it is already lit or still cooling down fails and changes
            // nothing.
            if (isIgnited(stack) || remainingFlameCooldown(stack, now) > 0L) return InteractionResultHolder.fail(stack);
            // The stack needs a GeckoLib id so its animations are tracked for that particular
            // stack.
            GeoItem.getOrAssignId(stack, (ServerLevel)level);
            setIgnited(stack, true, now);
            // A fresh start time begins the 30 second timer, and any old cooldown entry is
            // cleared.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                tag.putLong(STARTED_AT_KEY, now);
                tag.remove(COOLDOWN_UNTIL_KEY);
            });
        }
        // The client can't check the flame state, so it always reports consume; the server has
        // already chosen fail above when it refused.
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Flame-state data changes never retrigger equipping. Only a real item/slot replacement may animate.
        return slotChanged || oldStack.getItem() != newStack.getItem();
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The first line's key depends on the state, either ".flame_active" or ".ignite".
        tooltip.add(Component.translatable("tooltip.sacred_relics" + (isIgnited(stack) ? ".flame_active" : ".ignite"))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.sacred_relics.flame_duration").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("tooltip.sacred_relics.flame_recharge").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller has a transition length of 0, so switching clips is immediate.
        controllers.add(new AnimationController<>(this, "sacred_fire", 0, new FlameStateHandler()));
    }

    /** Restarts the ignite or extinguish animation whenever the stored flame state changes. */
    private static final class FlameStateHandler
            implements AnimationController.AnimationStateHandler<MichaelsSwordItem> {
        /**
         * These fields belong to this handler and persist across frames, so it can notice when the
         * stored state changes between calls.
         */
        private boolean wasIgnited;
        private boolean extinguishing;
        private Vector3f extinguishStartScale = new Vector3f(1.0F);
        private long lastChange = Long.MIN_VALUE;
        private RawAnimation active = FIRE;
        @Override public PlayState handle(AnimationState<MichaelsSwordItem> state) {
            ItemStack stack = state.getData(DataTickets.ITEMSTACK);
            if (!isIgnited(stack)) {
                // When a lit sword has just gone out, the last fire scale is copied so later
                // changes to the shared vector can't alter where the extinguish animation starts.
                if (wasIgnited) {
                    extinguishing = true;
                    Vector3f previousScale = state.getData(LAST_FIRE_SCALE);
                    extinguishStartScale = previousScale == null ? new Vector3f(1.0F) : new Vector3f(previousScale);
                    state.resetCurrentAnimation();
                }
                wasIgnited = false;
                // The extinguish clip keeps playing until its looping fire_off stage is reached;
                // after that the handler reports not extinguishing and stops.
                if (extinguishing && !state.isCurrentAnimationStage("animation.michael.fire_off")) {
                    state.setData(EXTINGUISHING, true);
                    state.setData(EXTINGUISH_START_SCALE, extinguishStartScale);
                    return state.setAndContinue(EXTINGUISH_AND_OFF);
                }
                extinguishing = false;
                state.setData(EXTINGUISHING, false);
                state.resetCurrentAnimation();
                return PlayState.STOP;
            }
            extinguishing = false;
            state.setData(EXTINGUISHING, false);
            long changedAt = flameChangedAt(stack);
            // The animation is chosen again on the first lit frame, or when the recorded change
            // time differs from the last one seen.
            if (!wasIgnited || changedAt != lastChange) {
                Double now = state.getData(WORLD_TICK);
                // A change within -5 to under 13 ticks of the world tick plays the ignite clip.
                // For example, lit at 1000 and sampled at 1008 gives 8, so it ignites; sampled at
                // 1020 gives 20, so it just loops the fire.
                boolean recentlyIgnited = now != null && changedAt != Long.MIN_VALUE
                        && now - changedAt >= -5.0D && now - changedAt < 13.0D;
                active = recentlyIgnited ? IGNITE_AND_FIRE : FIRE;
                state.resetCurrentAnimation();
            }
            wasIgnited = true;
            lastChange = changedAt;
            return state.setAndContinue(active);
        }
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
    @Override public boolean isPerspectiveAware() { return true; }
    @Override public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) { SwordRendererProvider.create(consumer); }
}
