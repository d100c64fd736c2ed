/*
 * Checks the scripture item in the anvil, and the two relic enchantments, using one shared SMITH
 * player and a fixed anvil position. anvil places a fresh anvil, opens it through
 * PlayerActions.use and fills slots 0 and 1, so slot 2 holds the result the menu works out. take
 * sets the smith's levels and tries to take that result, returning the levels left, so an
 * unchanged number means the take was refused. Enchantment holders are looked up through
 * RelicEnchantments.holder for the smith. RUST names an enchantment in a scripture_test namespace.
 */
package com.welrera.scripture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrera.PlayerActions;
import com.welrera.TestHost;
import com.welrera.station.BlessingStationContent;
import com.welrera.sword.SwordContent;

import dev.shadowsoffire.apothic_enchanting.ApothicEnchanting;
import dev.shadowsoffire.apothic_enchanting.EnchantmentInfo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModList;

import org.junit.jupiter.api.Test;

class ScriptureTest {
    private static final MinecraftServer SERVER = TestHost.SERVER;
    private static final ServerPlayer SMITH = SERVER.joinPlayer(0);
    private static final BlockPos ANVIL = new BlockPos(9000, 64, 9000);
    private static final ResourceKey<Enchantment> RUST = ResourceKey.create(Registries.ENCHANTMENT,
            ResourceLocation.fromNamespaceAndPath("scripture_test", "curse_of_rust"));

    private static Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        return RelicEnchantments.holder(SMITH, key);
    }

    private static ItemStack enchanted(ItemStack stack, ResourceKey<Enchantment> key, int level) {
        var levels = new ItemEnchantments.Mutable(stack.getEnchantments());
        levels.set(holder(key), level);
        // setEnchantments and getEnchantmentsForCrafting both use the stored-enchantments
        // component for enchanted books and the normal one for other items, so these helpers work
        // the same on books and on armour.
        EnchantmentHelper.setEnchantments(stack, levels.toImmutable());
        return stack;
    }

    private static ItemStack book(ResourceKey<Enchantment> key, int level) {
        return enchanted(new ItemStack(Items.ENCHANTED_BOOK), key, level);
    }

    private static int level(ItemStack stack, ResourceKey<Enchantment> key) {
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(holder(key));
    }

    private static ItemStack scripture() {
        return new ItemStack(BlessingStationContent.SCRIPTURE.get());
    }

    // The smith uses the anvil and puts both inputs in, as a player does.
    private static AnvilMenu anvil(ItemStack left, ItemStack right) {
        // Placed again on every call, and the smith opens it each time, so containerMenu is always
        // a new AnvilMenu.
        SERVER.overworld().setBlockAndUpdate(ANVIL, Blocks.ANVIL.defaultBlockState());
        PlayerActions.use(SMITH, ANVIL, Direction.UP);
        AnvilMenu menu = (AnvilMenu) SMITH.containerMenu;
        // AnvilMenu slots are 0 left, 1 right and 2 result.
        menu.getSlot(0).set(left);
        menu.getSlot(1).set(right);
        return menu;
    }

    private static ItemStack result(ItemStack left, ItemStack right) {
        return anvil(left, right).getSlot(2).getItem();
    }

    private static CompoundTag data(ItemStack stack) {
        // Gives an empty tag when the stack has no custom data; copyTag keeps reads from touching
        // the stack.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    // Tries to take the result with that many levels; gives the levels left.
    private static int take(AnvilMenu menu, int levels) {
        SMITH.experienceLevel = levels;
        // safeTake only takes when the slot allows pickup, which for an anvil result compares the
        // player's levels with the cost.
        menu.getSlot(2).safeTake(1, 1, SMITH);
        return SMITH.experienceLevel;
    }

    @Test
    void upgradesBookOnePastMaximumForFiveLevels() {
        // Unbreaking III is the vanilla maximum; scripture raises it to IV, and a rename set
        // afterwards is kept on the result.
        AnvilMenu menu = anvil(book(Enchantments.UNBREAKING, 3), scripture());
        menu.setItemName("Tome");
        ItemStack upgraded = menu.getSlot(2).getItem();
        assertEquals(4, level(upgraded, Enchantments.UNBREAKING));
        assertEquals("Tome", upgraded.get(DataComponents.CUSTOM_NAME).getString());
        // 3 levels are too few and nothing is taken; 5 levels pay the cost exactly, leaving 0, and
        // use up the scripture.
        assertEquals(3, take(menu, 3));
        assertEquals(0, take(menu, 5));
        assertTrue(menu.getSlot(1).getItem().isEmpty());

        // Merged onto armour, the approved level stays; so it does between two books of that level.
        ItemStack chestplate = result(enchanted(new ItemStack(Items.IRON_CHESTPLATE), Enchantments.UNBREAKING, 3), upgraded);
        assertEquals(4, level(chestplate, Enchantments.UNBREAKING));
        assertEquals(4, data(chestplate).getCompound("sacred_relics:scripture_upgrades").getInt("minecraft:unbreaking"));
        assertEquals(4, level(result(book(Enchantments.UNBREAKING, 4), upgraded), Enchantments.UNBREAKING));
        assertEquals(3, level(result(enchanted(new ItemStack(Items.IRON_CHESTPLATE), Enchantments.UNBREAKING, 3),
                book(Enchantments.UNBREAKING, 3)), Enchantments.UNBREAKING));
    }

    @Test
    void refusesWhatScriptureCannotBless() {
        ItemStack used = book(Enchantments.UNBREAKING, 3);
        // A book marked scripture_used is refused.
        CustomData.update(DataComponents.CUSTOM_DATA, used, tag -> tag.putBoolean("sacred_relics:scripture_used", true));
        assertTrue(result(used, scripture()).isEmpty());
        // In order, these are refused: a level under the maximum, a book that also holds Mending,
        // Mending alone, RUST, and scripture on the left; Renewal goes onto a chestplate but not
        // onto a glass bottle.
        assertTrue(result(book(Enchantments.UNBREAKING, 2), scripture()).isEmpty());
        assertTrue(result(enchanted(book(Enchantments.UNBREAKING, 3), Enchantments.MENDING, 1), scripture()).isEmpty());
        assertTrue(result(book(Enchantments.MENDING, 1), scripture()).isEmpty());
        assertTrue(result(book(RUST, 3), scripture()).isEmpty());
        assertTrue(result(scripture(), book(Enchantments.UNBREAKING, 3)).isEmpty());
        assertTrue(result(new ItemStack(Items.GLASS_BOTTLE), book(RelicEnchantments.RENEWAL, 1)).isEmpty());
        assertEquals(1, level(result(new ItemStack(Items.IRON_CHESTPLATE), book(RelicEnchantments.RENEWAL, 1)), RelicEnchantments.RENEWAL));
    }

    @Test
    void turnsCursesIntoBlessings() {
        ItemStack eternity = result(book(Enchantments.VANISHING_CURSE, 1), scripture());
        ItemStack renewal = result(book(Enchantments.BINDING_CURSE, 1), scripture());
        // size times level equals 1 only when the result holds exactly one enchantment, at level
        // 1: Vanishing becomes Eternity and Binding becomes Renewal.
        assertEquals(1, eternity.getEnchantments().size() * level(eternity, RelicEnchantments.ETERNITY));
        assertEquals(1, renewal.getEnchantments().size() * level(renewal, RelicEnchantments.RENEWAL));
        // An Eternity result cannot be blessed again.
        assertTrue(result(eternity, scripture()).isEmpty());
    }

    @Test
    void apothicLibraryDecidesMaximumAndChargeIsFiveLevels() {
        // Both the loaded flag and ENCHANTMENT_INFO are restored in finally, so later tests go
        // back to the vanilla maximum.
        ModList.get().setLoaded("apothic_enchanting", true);
        try {
            // With no entry in the library, taking from 10 levels leaves 5, so the charge is 5
            // levels.
            assertEquals(5, take(anvil(book(Enchantments.UNBREAKING, 3), scripture()), 10));
            // With info (40, -1) a book at III is refused but one at 31 becomes 32; with (5, 5) a
            // book at 5 is refused, while with (5, 6) it becomes 6.
            ApothicEnchanting.ENCHANTMENT_INFO.put(holder(Enchantments.UNBREAKING), new EnchantmentInfo(40, -1));
            assertTrue(result(book(Enchantments.UNBREAKING, 3), scripture()).isEmpty());
            assertEquals(32, level(result(book(Enchantments.UNBREAKING, 31), scripture()), Enchantments.UNBREAKING));
            ApothicEnchanting.ENCHANTMENT_INFO.put(holder(Enchantments.UNBREAKING), new EnchantmentInfo(5, 5));
            assertTrue(result(book(Enchantments.UNBREAKING, 5), scripture()).isEmpty());
            ApothicEnchanting.ENCHANTMENT_INFO.put(holder(Enchantments.UNBREAKING), new EnchantmentInfo(5, 6));
            assertEquals(6, level(result(book(Enchantments.UNBREAKING, 5), scripture()), Enchantments.UNBREAKING));
        } finally {
            ModList.get().setLoaded("apothic_enchanting", false);
            ApothicEnchanting.ENCHANTMENT_INFO.clear();
        }
    }

    @Test
    void renewalArmorMendsItselfWithoutMending() {
        ServerPlayer wearer = SERVER.joinPlayer(0);
        ItemStack renewed = enchanted(new ItemStack(Items.IRON_CHESTPLATE), RelicEnchantments.RENEWAL, 1);
        ItemStack mended = enchanted(renewed.copy(), Enchantments.MENDING, 1), plain = new ItemStack(Items.IRON_CHESTPLATE);
        // All three start at 10 damage; only the chestplate with Renewal alone is mended, from 10
        // to 8, over the three ticks, while adding Mending stops that.
        for (ItemStack stack : new ItemStack[] {renewed, mended, plain}) stack.setDamageValue(10);
        wearer.getInventory().armor.set(0, renewed);
        wearer.getInventory().armor.set(1, mended);
        wearer.getInventory().armor.set(2, plain);
        for (int tick : new int[] {99, 149, 199}) {
            // tickCount is set to 99, 149 and 199 before each server tick.
            wearer.tickCount = tick;
            SERVER.tick();
        }
        assertEquals(8, renewed.getDamageValue());
        assertEquals(10, mended.getDamageValue());
        assertEquals(10, plain.getDamageValue());
    }

    private static ServerPlayer killed(ServerPlayer player) {
        // 1000 generic damage is enough to kill; respawn with false is the respawn after death.
        player.hurt(new DamageSource(Holder.direct(new DamageType("generic", 0F)), null, null), 1000F);
        assertTrue(player.isDeadOrDying());
        return SERVER.respawn(player, false);
    }

    private static boolean eternal(ItemStack stack) {
        return RelicEnchantments.has(SMITH, stack, RelicEnchantments.ETERNITY);
    }

    @Test
    void eternityItemsComeBackToTheirSlots() {
        ServerPlayer pilgrim = SERVER.joinPlayer(0);
        // Eternity items in armour slot 2 and inventory slot 4 come back to the same slots after
        // death, while the plain book in slot 6 does not.
        pilgrim.getInventory().armor.set(2, enchanted(new ItemStack(Items.IRON_CHESTPLATE), RelicEnchantments.ETERNITY, 1));
        pilgrim.getInventory().setItem(4, enchanted(new ItemStack(SwordContent.SWORD.get()), RelicEnchantments.ETERNITY, 1));
        pilgrim.getInventory().setItem(6, new ItemStack(Items.BOOK));
        ServerPlayer back = killed(pilgrim);
        assertTrue(eternal(back.getInventory().armor.get(2)));
        assertTrue(eternal(back.getInventory().getItem(4)));
        assertTrue(back.getInventory().getItem(6).isEmpty());

        var keepInventory = SERVER.overworld().getGameRules().getRule(GameRules.RULE_KEEPINVENTORY);
        // With keepInventory on, the Eternity item is still kept, and the eternity_retained key is
        // not left on the player; finally switches the rule back off.
        keepInventory.set(true, SERVER);
        try {
            assertTrue(eternal(killed(back).getInventory().getItem(4)));
            assertFalse(back.getPersistentData().contains("sacred_relics:eternity_retained"));
        } finally {
            keepInventory.set(false, SERVER);
        }
    }
}
