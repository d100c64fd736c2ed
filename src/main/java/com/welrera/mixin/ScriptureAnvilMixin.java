/*
 * Changes anvil behaviour when scripture is involved. createResult passes every enchantment level
 * it sets through ScriptureAnvil.preservedLevel, and after the result is built it hands the result
 * and both inputs to ScriptureAnvil.mergeHistory. The two onTake hooks work as a pair. The HEAD
 * hook snapshots the player's experience when the fixed-charge conditions hold, and the later hook
 * consumes that snapshot within the same onTake call.
 */
package com.welrera.mixin;

import com.welrera.scripture.ScriptureAnvil;
import com.welrera.station.BlessingStationContent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.fml.ModList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class ScriptureAnvilMixin {
    /**
     * Set only by the HEAD hook of onTake and cleared by the later hook. The three starting fields
     * mean something only while this flag is true.
     */
    @Unique private boolean welreRa$fixedScriptureCharge;
    @Unique private int welreRa$startingLevel;
    @Unique private int welreRa$startingTotal;
    @Unique private float welreRa$startingProgress;

    @Inject(method = "onTake", at = @At("HEAD"))
    private void rememberScriptureCharge(Player player, ItemStack output, CallbackInfo callback) {
        AnvilMenu menu = (AnvilMenu) (Object) this;
        // All four conditions must hold: the mod with the id checked here is loaded, the player
        // lacks instabuild, scripture is in the second input slot, and the anvil cost is exactly
        // 5.
        welreRa$fixedScriptureCharge = ModList.get().isLoaded("apothic_enchanting")
                && !player.getAbilities().instabuild
                && menu.getSlot(1).getItem().is(BlessingStationContent.SCRIPTURE.get())
                && menu.getCost() == 5;
        if (welreRa$fixedScriptureCharge) {
            // Level, progress and total are saved together so the restore puts back one consistent
            // experience state.
            welreRa$startingLevel = player.experienceLevel;
            welreRa$startingProgress = player.experienceProgress;
            welreRa$startingTotal = player.totalExperience;
        }
    }

    // Restores the experience from before the take and charges exactly five levels instead
    @Inject(
            method = "onTake",
            at = @At(value = "INVOKE",
                    target = "Lnet/neoforged/neoforge/common/CommonHooks;onAnvilRepair(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;)F",
                    remap = false)
    )
    private void chargeFiveLevels(Player player, ItemStack output, CallbackInfo callback) {
        if (welreRa$fixedScriptureCharge) {
            // The flag is reset first, so one snapshot can be applied only once.
            welreRa$fixedScriptureCharge = false;
            player.experienceLevel = welreRa$startingLevel;
            player.experienceProgress = welreRa$startingProgress;
            player.totalExperience = welreRa$startingTotal;
            // Example: a player at level 30 before the take ends at level 25, whatever happened to
            // their experience between the two hooks.
            player.giveExperienceLevels(-5);
        }
    }

    @Redirect(
            method = "createResult",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/item/enchantment/ItemEnchantments$Mutable;set(Lnet/minecraft/core/Holder;I)V")
    )
    private void preserveUpgrade(ItemEnchantments.Mutable enchantments, Holder<Enchantment> enchantment,
                                 int requested) {
        AnvilMenu menu = (AnvilMenu) (Object) this;
        // Every level vanilla asks to set is replaced by preservedLevel's answer, which is
        // computed from both input stacks, the enchantment and the requested level.
        enchantments.set(enchantment, ScriptureAnvil.preservedLevel(
                menu.getSlot(0).getItem(), menu.getSlot(1).getItem(), enchantment, requested));
    }

    @Inject(method = "createResult", at = @At("RETURN"))
    private void preserveHistory(CallbackInfo callback) {
        AnvilMenu menu = (AnvilMenu) (Object) this;
        // RETURN injects at every return of createResult, including early ones. Slot 2 is the
        // result slot and may hold an empty stack at that point.
        ScriptureAnvil.mergeHistory(menu.getSlot(2).getItem(), menu.getSlot(0).getItem(),
                menu.getSlot(1).getItem());
    }
}
