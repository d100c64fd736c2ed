/*
 * Declares items on one deferred register; each entry is a supplier, so the item objects are built
 * when the register fires, not when this class loads. Named fields keep handles for code that
 * needs a particular item, while the relics and the scroll made in the static block live only in
 * the register and are reached by id. Using the scroll grants the sword crafting unlock and its
 * recipe on the server.
 */
package com.welrera;

import com.welrera.sword.MichaelsSwordItem;
import com.welrera.sword.SwordCraftingUnlock;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModContent {
    /**
     * ModCreativeTabs fills the mod's tab from this register's entries, so anything registered
     * here is listed there.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(WelreRa.MOD_ID);

    public static final DeferredItem<CuriosRosaryItem> TRUE_CROSS_ROSARY = ITEMS.register("true_cross_rosary",
            () -> new CuriosRosaryItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
    public static final DeferredItem<Item> TRUE_CROSS = ITEMS.register("true_cross",
            () -> new Item(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
    public static final DeferredItem<FishermansRingItem> RING_OF_THE_FISHERMAN = ITEMS.register("ring_of_the_fisherman",
            () -> new FishermansRingItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
    public static final DeferredItem<Item> HOLY_WATER = ITEMS.register("holy_water",
            () -> new Item(new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON)));
    public static final DeferredItem<HolyGrailItem> HOLY_GRAIL = ITEMS.register("holy_grail",
            () -> new HolyGrailItem(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)));
    public static final DeferredItem<MichaelsSwordItem> MICHAEL_SWORD = ITEMS.register("michael_sword",
            MichaelsSwordItem::new);
    /**
     * Made by relic(), so it is rare and stacks to the default size.
     */
    public static final DeferredItem<Item> ARCHANGEL_FEATHER = relic("archangel_feather");

    static {
        // The sanctuary rewards, looked up by id
        for (String id : new String[]{"blade_of_judgement", "hilt_of_resolve", "seal_of_saint_michael", "fire_in_bottle"}) {
            relic(id);
        }
        ITEMS.register("scroll_of_saint_michael", () -> new Item(
                new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)) {
            @Override
            public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
                // Only the server grants the unlock and recipe; sidedSuccess reports success on
                // the client so the arm swings.
                if (!level.isClientSide) {
                    SwordCraftingUnlock.grant(player);
                    player.awardRecipesByKey(List.of(SwordCraftingUnlock.RECIPE));
                }
                // The held stack is returned unchanged, so the scroll is not used up.
                return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
            }
        });
    }

    private ModContent() {
    }

    /**
     * Registers a rare item under id with default stacking and returns its handle.
     */
    private static DeferredItem<Item> relic(String id) {
        return ITEMS.register(id, () -> new Item(new Item.Properties().rarity(Rarity.RARE)));
    }
}
