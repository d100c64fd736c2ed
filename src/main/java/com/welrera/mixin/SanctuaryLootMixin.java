/*
 * Trims what sacred_relics loot tables generate so that each relic chest yields exactly its
 * designated reward items, one of each. Three table paths have fixed item lists. Any other table
 * in that namespace is matched against SanctuaryGenerator.SITES by loot id, and a match yields
 * that site's single reward. Tables in other namespaces, tables with a null id, and unmatched
 * tables keep the items vanilla rolled.
 */
package com.welrera.mixin;

import com.welrera.sanctuary.SanctuaryGenerator;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LootTable.class)
public abstract class SanctuaryLootMixin {
    @Inject(
            method = "getRandomItems(Lnet/minecraft/world/level/storage/loot/LootContext;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;",
            at = @At("RETURN"), cancellable = true
    )
    private void welreRa$exclusiveReward(LootContext context,
                                              CallbackInfoReturnable<ObjectArrayList<ItemStack>> callback) {
        ResourceLocation id = ((LootTable) (Object) this).getLootTableId();
        if (id == null || !id.getNamespace().equals("sacred_relics")) return;
        String[] named = switch (id.getPath()) {
            case "chests/true_cross" -> new String[]{"true_cross", "holy_water"};
            case "chests/holy_grail" -> new String[]{"holy_grail"};
            case "chests/ring_of_the_fisherman" -> new String[]{"ring_of_the_fisherman"};
            default -> null;
        };
        // The named paths take priority, so SITES is never checked for these three ids.
        if (named != null) {
            callback.setReturnValue(welreRa$only(callback.getReturnValue(), named));
            return;
        }
        // The first site whose loot id matches decides the reward.
        for (SanctuaryGenerator.Site site : SanctuaryGenerator.SITES) {
            if (site.loot().location().equals(id)) {
                callback.setReturnValue(welreRa$only(callback.getReturnValue(),
                        new String[]{site.reward()}));
                return;
            }
        }
    }

    @Unique
    private static ObjectArrayList<ItemStack> welreRa$only(ObjectArrayList<ItemStack> generated,
                                                                 String[] paths) {
        // The list is built fresh, so every other rolled item is discarded, including extra copies
        // and unrelated loot.
        ObjectArrayList<ItemStack> only = new ObjectArrayList<>();
        for (String path : paths) {
            Item item = BuiltInRegistries.ITEM.get(
                    ResourceLocation.fromNamespaceAndPath("sacred_relics", path));
            // A rolled stack is preferred so its data survives, copied down to a count of 1. If
            // the roll lacked the item, a new default stack is made. For example, true_cross rolls
            // of [holy_water ×3, bread] become [true_cross ×1 (new), holy_water ×1 (copied)], in
            // the order of paths.
            only.add(generated.stream().filter(stack -> stack.is(item)).findFirst()
                    .map(stack -> stack.copyWithCount(1))
                    .orElseGet(() -> new ItemStack(item)));
        }
        return only;
    }
}
