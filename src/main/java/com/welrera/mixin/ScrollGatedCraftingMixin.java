/*
 * Intercepts the recipe assemble call in CraftingMenu's grid update so a ScrollGatedSwordRecipe is
 * assembled through assembleFor with the crafting player, letting the result depend on that
 * player; any other recipe is assembled as usual.
 */
package com.welrera.mixin;

import com.welrera.sword.ScrollGatedSwordRecipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(CraftingMenu.class)
public abstract class ScrollGatedCraftingMixin {
    @Redirect(
            method = "slotChangedCraftingGrid",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/item/crafting/CraftingRecipe;assemble(Lnet/minecraft/world/item/crafting/RecipeInput;Lnet/minecraft/core/HolderLookup$Provider;)Lnet/minecraft/world/item/ItemStack;")
    )
    private static ItemStack welreRa$assembleFor(CraftingRecipe recipe, RecipeInput input,
                                                 HolderLookup.Provider registries, AbstractContainerMenu menu,
                                                 Level level, Player player) {
        // The input is cast because the target's descriptor passes it as RecipeInput while the
        // crafting calls take CraftingInput.
        return recipe instanceof ScrollGatedSwordRecipe gated
                ? gated.assembleFor(player, (CraftingInput) input, registries)
                : recipe.assemble((CraftingInput) input, registries);
    }
}
