/*
 * Handles anvil combinations with the scripture in the right slot. On a single-enchantment book it
 * either turns Curse of Vanishing into Eternity and Curse of Binding into Renewal, or raises an
 * enchantment sitting exactly at its limit by one level. Results are flagged USED so they cannot
 * go through the scripture again, and upgrades are recorded per enchantment id under HISTORY.
 * preservedLevel and mergeHistory read that record so later merges keep and carry the approved
 * level.
 */
package com.welrera.scripture;

import com.welrera.station.BlessingStationContent;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

@EventBusSubscriber(modid = "sacred_relics")
public final class ScriptureAnvil {
    private static final String HISTORY = "sacred_relics:scripture_upgrades";
    private static final String USED = "sacred_relics:scripture_used";

    @SubscribeEvent
    public static void update(AnvilUpdateEvent event) {
        // Blessing of Renewal may only be applied to books and renewal equipment
        boolean renewalOnDisallowedItem = !event.getLeft().is(Items.ENCHANTED_BOOK) && !event.getLeft().is(RelicEnchantments.RENEWAL_EQUIPMENT)
                && EnchantmentHelper.getEnchantmentsForCrafting(event.getRight())
                .getLevel(RelicEnchantments.holder(event.getPlayer(), RelicEnchantments.RENEWAL)) > 0;
        // Cancelling gives no anvil result at all rather than falling back to vanilla merging.
        if (renewalOnDisallowedItem) {
            event.setCanceled(true);
            return;
        }
        if (event.getLeft().is(BlessingStationContent.SCRIPTURE.get())
                && !event.getRight().isEmpty()) {
            event.setCanceled(true);
            return;
        }
        if (!event.getRight().is(BlessingStationContent.SCRIPTURE.get())) {
            return;
        }
        ItemStack left = event.getLeft();
        var enchants = EnchantmentHelper.getEnchantmentsForCrafting(left);
        // Only a single enchanted book with exactly one enchantment, not already through the
        // scripture, qualifies.
        if (!left.is(Items.ENCHANTED_BOOK) || left.getCount() != 1 || enchants.size() != 1
                || data(left).getBoolean(USED)) {
            event.setCanceled(true);
            return;
        }
        Object2IntMap.Entry<Holder<Enchantment>> entry = enchants.entrySet().iterator().next();
        Holder<Enchantment> target = entry.getKey();
        // Vanishing becomes Eternity and Binding becomes Renewal. Any other enchantment gives null
        // and goes on to the upgrade path.
        ResourceKey<Enchantment> converted = target.is(Enchantments.VANISHING_CURSE)
                ? RelicEnchantments.ETERNITY
                : target.is(Enchantments.BINDING_CURSE) ? RelicEnchantments.RENEWAL : null;
        if (converted != null) {
            // The book starts from an empty set, so the curse is replaced at level 1 rather than
            // kept alongside.
            var mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            mutable.set(RelicEnchantments.holder(event.getPlayer(), converted), 1);
            ItemStack output = left.copy();
            EnchantmentHelper.setEnchantments(output, mutable.toImmutable());
            CustomData.update(DataComponents.CUSTOM_DATA, output, tag -> tag.putBoolean(USED, true));
            finish(event, output);
            return;
        }
        ScriptureLimits.Limits limits = ScriptureLimits.of(target);
        // Only a non-curse, multi-level enchantment at exactly its current maximum passes, with
        // the maximum below Enchantment.MAX_LEVEL and one more level within the effective cap.
        // Limits(0, 0) fails here. For example, Sharpness V with maximum 5 and cap 255 becomes
        // Sharpness VI, and 6 is recorded under its id.
        if (target.is(EnchantmentTags.CURSE) || target.value().definition().maxLevel() <= 1 || limits.maximum() <= 1
                || entry.getIntValue() != limits.maximum() || limits.maximum() >= Enchantment.MAX_LEVEL
                || limits.maximum() + 1 > limits.effectiveCap()) {
            event.setCanceled(true);
            return;
        }
        ItemStack output = left.copy();
        var mutable = new ItemEnchantments.Mutable(enchants);
        mutable.set(target, limits.maximum() + 1);
        EnchantmentHelper.setEnchantments(output, mutable.toImmutable());
        CustomData.update(DataComponents.CUSTOM_DATA, output, tag -> {
            tag.putBoolean(USED, true);
            CompoundTag history = tag.getCompound(HISTORY);
            history.putInt(id(target), limits.maximum() + 1);
            tag.put(HISTORY, history);
        });
        finish(event, output);
    }

    /**
     * A null name leaves the copied name as is, and a blank one removes it. The result costs 5
     * levels and consumes one item from the right slot.
     */
    private static void finish(AnvilUpdateEvent event, ItemStack output) {
        if (event.getName() != null) {
            if (event.getName().isBlank()) output.remove(DataComponents.CUSTOM_NAME);
            else output.set(DataComponents.CUSTOM_NAME, Component.literal(event.getName()));
        }
        event.setOutput(output);
        event.setCost(5L);
        event.setMaterialCost(1);
    }

    /**
     * Keeps a scripture-approved level through an anvil merge. Two books with equal levels and an
     * approval do not combine past their current level.
     */
    public static int preservedLevel(ItemStack left, ItemStack right, Holder<Enchantment> enchantment,
                                     int vanillaLevel) {
        // With an approval and equal input levels, vanilla's combined level is capped at the
        // current level and then raised to the approval. For vanillaLevel 7 from two level 6 books
        // with approval 6, min gives 6 and max keeps 6.
        int approved = Math.max(authorizedLevel(left, enchantment), authorizedLevel(right, enchantment));
        int leftLevel = EnchantmentHelper.getEnchantmentsForCrafting(left).getLevel(enchantment);
        int rightLevel = EnchantmentHelper.getEnchantmentsForCrafting(right).getLevel(enchantment);
        if (approved > 0 && leftLevel == rightLevel) {
            vanillaLevel = Math.min(vanillaLevel, leftLevel);
        }
        return Math.max(vanillaLevel, approved);
    }

    /**
     * The approval counts only up to the stack's actual level, and is 0 when no history exists for
     * that id.
     */
    private static int authorizedLevel(ItemStack stack, Holder<Enchantment> enchantment) {
        int actual = EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(enchantment);
        int approved = data(stack).getCompound(HISTORY).getInt(id(enchantment));
        return approved > 0 ? Math.min(actual, approved) : 0;
    }

    /**
     * Runs only when an input came from the scripture. Each output enchantment then records the
     * higher approval of the inputs, capped at the output's own level, and history already on the
     * output is kept.
     */
    public static void mergeHistory(ItemStack output, ItemStack left, ItemStack right) {
        if (output.isEmpty()) return;
        CompoundTag leftTag = data(left);
        CompoundTag rightTag = data(right);
        if (!leftTag.getBoolean(USED) && !rightTag.getBoolean(USED)) return;
        var outputEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(output);
        CustomData.update(DataComponents.CUSTOM_DATA, output, tag -> {
            tag.putBoolean(USED, true);
            CompoundTag history = tag.getCompound(HISTORY);
            for (Holder<Enchantment> enchantment : outputEnchantments.keySet()) {
                int level = Math.max(authorizedLevel(left, enchantment), authorizedLevel(right, enchantment));
                if (level > 0) history.putInt(id(enchantment), Math.min(level, outputEnchantments.getLevel(enchantment)));
            }
            tag.put(HISTORY, history);
        });
    }

    /**
     * copyTag returns a copy, so edits to it change nothing until written back with
     * CustomData.update.
     */
    private static CompoundTag data(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /**
     * Uses the registry id as the history key, and throws for an enchantment with no key.
     */
    private static String id(Holder<Enchantment> enchantment) {
        return enchantment.unwrapKey().orElseThrow().location().toString();
    }

    private ScriptureAnvil() {
    }
}
