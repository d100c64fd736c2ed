/*
 * Wraps an ordinary shaped recipe so that crafting it only produces the sword through assembleFor.
 * That method returns the result only on the server, only for a player who has unlocked sword
 * crafting, and only when the grid matches. The plain assemble always returns an empty stack. The
 * serializer reuses the vanilla shaped recipe codecs, wrapping on decode and unwrapping to the
 * stored base recipe on encode.
 */
package com.welrera.sword;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

/** Shaped recipe that only yields its result on the server, for players who have unlocked sword crafting. */
public final class ScrollGatedSwordRecipe extends ShapedRecipe {
    private final ShapedRecipe base;

    public ScrollGatedSwordRecipe(ShapedRecipe base) {
        // Copies the base recipe's group, category, pattern, a copy of its result and its
        // notification flag into this recipe.
        super(base.getGroup(), base.category(), base.pattern, base.getResultItem(null).copy(), base.showNotification());
        this.base = base;
    }

    /**
     * Any crafting path that only calls this method gets nothing.
     */
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return ItemStack.EMPTY; }

    public ItemStack assembleFor(Player player, CraftingInput input, HolderLookup.Provider registries) {
        // The match is checked again here, so a player who has the unlock still gets nothing from
        // a grid that doesn't fit.
        if (player.level().isClientSide || !SwordCraftingUnlock.has(player) || !matches(input, player.level())) {
            return ItemStack.EMPTY;
        }
        return super.assemble(input, registries);
    }

    @Override public RecipeSerializer<?> getSerializer() { return SwordRecipeContent.SERIALIZER.get(); }

    public static final class Serializer implements RecipeSerializer<ScrollGatedSwordRecipe> {
        @Override public MapCodec<ScrollGatedSwordRecipe> codec() {
            // Encoding writes the wrapped base recipe, so the data reads back as a plain shaped
            // recipe that decoding wraps again.
            return ShapedRecipe.Serializer.CODEC.xmap(ScrollGatedSwordRecipe::new, recipe -> recipe.base);
        }

        @Override public StreamCodec<RegistryFriendlyByteBuf, ScrollGatedSwordRecipe> streamCodec() {
            return ShapedRecipe.Serializer.STREAM_CODEC.map(ScrollGatedSwordRecipe::new, recipe -> recipe.base);
        }
    }
}
