/*
 * Registers the scroll-gated sword recipe serializer in the sacred_relics namespace through a
 * NeoForge deferred register. SERIALIZER resolves only after SERIALIZERS has been attached to the
 * mod event bus and registration has run.
 */
package com.welrera.sword;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SwordRecipeContent {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "sacred_relics");

    public static final DeferredHolder<RecipeSerializer<?>, ScrollGatedSwordRecipe.Serializer> SERIALIZER =
            SERIALIZERS.register("scroll_gated_sword", ScrollGatedSwordRecipe.Serializer::new);

    private SwordRecipeContent() {
    }
}
