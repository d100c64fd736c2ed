/*
 * Makes an item that is filled by using it while aimed at a water source block and, once filled,
 * is drunk to restore its user to full health. Its water flag and the game time its cooldown ends
 * are kept in the stack's custom data, and the end time is also kept in the player's persistent
 * data, beside the vanilla item cooldown. Both `use` and `finishUsingItem` refuse to drink while
 * any of those three is active, and a finished drink sets all three. Nothing here clears the water
 * flag, so a filled grail stays filled.
 */
package com.welrera;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Filled at water, drunk like a potion: heals fully, then rests for two minutes, keeping its water. */
public final class HolyGrailItem extends Item {
    /**
     * At twenty ticks per second, 2400 ticks is two minutes. This value feeds both the vanilla
     * cooldown and the two saved end times.
     */
    public static final int COOLDOWN_TICKS = 2400;
    private static final String WATER_KEY = "sacred_relics:water";
    private static final String COOLDOWN_UNTIL_KEY = "sacred_relics:cooldown_until";
    /**
     * This key is written into the player's persistent data. The test below reads it back from the
     * player object that a respawn returns.
     */
    private static final String PLAYER_COOLDOWN_KEY = "WelreRaHolyGrailCooldownUntil";

    public HolyGrailItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * `copyTag` hands back a copy, so editing the result changes nothing on the stack; writes go
     * through `CustomData.update`. A stack with no custom data yields an empty tag, which reads as
     * false and 0.
     */
    private static CompoundTag data(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    public static boolean hasWater(ItemStack stack) {
        return data(stack).getBoolean(WATER_KEY);
    }

    public static long savedCooldownUntil(ItemStack stack) {
        return data(stack).getLong(COOLDOWN_UNTIL_KEY);
    }

    public static long playerCooldownUntil(Player player) {
        return player.getPersistentData().getLong(PLAYER_COOLDOWN_KEY);
    }

    /**
     * The grail counts as cooling down if any of three checks holds. Two of them compare stored
     * end times with the level clock, so they still hold where the vanilla tracker has nothing,
     * such as for a fresh player after a respawn.
     */
    private boolean coolingDown(ItemStack stack, Player player) {
        long now = player.level().getGameTime();
        return savedCooldownUntil(stack) > now || playerCooldownUntil(player) > now
                || player.getCooldowns().isOnCooldown(this);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A filled grail starts drinking unless it is cooling down, in which case the use fails.
        // An empty grail falls through to the filling path below.
        if (hasWater(stack)) {
            return coolingDown(stack, player) ? InteractionResultHolder.fail(stack)
                    : ItemUtils.startUsingInstantly(level, player, hand);
        }
        // `SOURCE_ONLY` lets the ray stop on source fluid blocks. Missing a block, lacking
        // permission to interact there or hitting something other than water all pass.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.getType() != HitResult.Type.BLOCK || !level.mayInteract(player, hit.getBlockPos())
                || !level.getFluidState(hit.getBlockPos()).is(FluidTags.WATER)) {
            return InteractionResultHolder.pass(stack);
        }
        level.playSound(player, player.blockPosition(), SoundEvents.BOTTLE_FILL, SoundSource.NEUTRAL, 1.0F, 1.0F);
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(WATER_KEY, true));
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player && hasWater(stack) && !coolingDown(stack, player)) {
            // The end time is taken before anything changes; a drink finished at game time 1000
            // stores 3400.
            long until = level.getGameTime() + COOLDOWN_TICKS;
            player.setHealth(player.getMaxHealth());
            // The vanilla cooldown is set on both sides, but the two stored end times are written
            // only on the server.
            player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
            if (!level.isClientSide) {
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putLong(COOLDOWN_UNTIL_KEY, until));
                player.getPersistentData().putLong(PLAYER_COOLDOWN_KEY, until);
            }
        }
        // The same stack is returned, so drinking never consumes the grail or its water.
        return stack;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // A drink lasts 32 ticks; the test ticks 31 times and sees the drink finish on the 32nd.
        return 32;
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // The re-equip animation plays only when the slot or the item type changes. Filling the
        // grail or stamping its cooldown rewrites its data without making it bob.
        return slotChanged || oldStack.getItem() != newStack.getItem();
    }
}
