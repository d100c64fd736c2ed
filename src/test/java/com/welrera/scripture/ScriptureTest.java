package com.welrera.scripture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrera.TestHost;
import com.welrera.station.BlessingStationContent;

import dev.shadowsoffire.apothic_enchanting.ApothicEnchanting;
import dev.shadowsoffire.apothic_enchanting.EnchantmentInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.stream.StreamSupport;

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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameRules;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

class ScriptureTest {
    private static final MinecraftServer SERVER = TestHost.SERVER;
    private static final ServerPlayer SMITH = new ServerPlayer(SERVER, SERVER.overworld());
    private static final ResourceKey<Enchantment> UNBREAKING = key("minecraft", "unbreaking"), RUST = key("scripture_test", "curse_of_rust");

    private static ResourceKey<Enchantment> key(String namespace, String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    private static Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        return RelicEnchantments.holder(SMITH, key);
    }

    private static ItemStack enchanted(ItemStack stack, ResourceKey<Enchantment> key, int level) {
        var levels = new ItemEnchantments.Mutable(stack.getEnchantments());
        levels.set(holder(key), level);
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

    // Posted as the anvil does when both inputs are set.
    private static AnvilUpdateEvent anvil(ItemStack left, ItemStack right, String name) {
        return NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, name, 0, SMITH));
    }

    private static CompoundTag data(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static boolean refused(ItemStack left, ItemStack right) {
        AnvilUpdateEvent event = anvil(left, right, null);
        return event.isCanceled() && event.getOutput().isEmpty();
    }

    @Test
    void upgradesBookOneLevelPastMaximum() {
        AnvilUpdateEvent event = anvil(book(UNBREAKING, 3), scripture(), "Tome");
        ItemStack out = event.getOutput();
        assertEquals(4, level(out, UNBREAKING));
        assertEquals(5L, event.getCost());
        assertEquals(1, event.getMaterialCost());
        assertEquals(4, data(out).getCompound("sacred_relics:scripture_upgrades").getInt("minecraft:unbreaking"));
        assertEquals("Tome", out.get(DataComponents.CUSTOM_NAME).getString());
    }

    @Test
    void refusesWhatScriptureCannotBless() {
        ItemStack used = book(UNBREAKING, 3);
        CustomData.update(DataComponents.CUSTOM_DATA, used, tag -> tag.putBoolean("sacred_relics:scripture_used", true));
        assertTrue(refused(used, scripture()));
        assertTrue(refused(book(UNBREAKING, 2), scripture()));
        assertTrue(refused(enchanted(book(UNBREAKING, 3), Enchantments.MENDING, 1), scripture()));
        assertTrue(refused(book(Enchantments.MENDING, 1), scripture()));
        assertTrue(refused(book(RUST, 3), scripture()));
        assertTrue(refused(scripture(), book(UNBREAKING, 3)));
        assertTrue(refused(new ItemStack(Items.GLASS_BOTTLE), book(RelicEnchantments.RENEWAL, 1)));
        assertFalse(anvil(new ItemStack(Items.IRON_CHESTPLATE), book(RelicEnchantments.RENEWAL, 1), null).isCanceled());
    }

    @Test
    void turnsCursesIntoBlessings() {
        ItemStack eternity = anvil(book(Enchantments.VANISHING_CURSE, 1), scripture(), null).getOutput();
        ItemStack renewal = anvil(book(Enchantments.BINDING_CURSE, 1), scripture(), null).getOutput();
        assertEquals(1, eternity.getEnchantments().size() * level(eternity, RelicEnchantments.ETERNITY));
        assertEquals(1, renewal.getEnchantments().size() * level(renewal, RelicEnchantments.RENEWAL));
        assertTrue(refused(eternity, scripture()));
    }

    @Test
    void apothicLibraryDecidesMaximum() throws Exception {
        ModList.get().setLoaded("apothic_enchanting", true);
        try {
            ApothicEnchanting.ENCHANTMENT_INFO.put(holder(UNBREAKING), new EnchantmentInfo(40, -1));
            assertTrue(refused(book(UNBREAKING, 3), scripture()));
            assertEquals(32, level(anvil(book(UNBREAKING, 31), scripture(), null).getOutput(), UNBREAKING));
            ApothicEnchanting.ENCHANTMENT_INFO.put(holder(UNBREAKING), new EnchantmentInfo(5, 5));
            assertTrue(refused(book(UNBREAKING, 5), scripture()));
            ApothicEnchanting.ENCHANTMENT_INFO.put(holder(UNBREAKING), new EnchantmentInfo(5, 6));
            assertEquals(6, level(anvil(book(UNBREAKING, 5), scripture(), null).getOutput(), UNBREAKING));

            // The same anvil where Apothic's API cannot be found: no upgrade on a guessed maximum.
            ClassLoader parent = ScriptureTest.class.getClassLoader();
            ClassLoader withoutApi = new ClassLoader(parent) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    if (name.startsWith("dev.shadowsoffire")) throw new ClassNotFoundException(name);
                    if (!name.startsWith("com.welrera.scripture.Scripture")) return super.loadClass(name, resolve);
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> loaded = findLoadedClass(name);
                        if (loaded != null) return loaded;
                        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                            byte[] bytes = in.readAllBytes();
                            return defineClass(name, bytes, 0, bytes.length);
                        } catch (IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                }
            };
            AnvilUpdateEvent event = new AnvilUpdateEvent(book(UNBREAKING, 5), scripture(), null, 0, SMITH);
            withoutApi.loadClass(ScriptureAnvil.class.getName()).getMethod("update", AnvilUpdateEvent.class).invoke(null, event);
            assertTrue(event.isCanceled());
        } finally {
            ModList.get().setLoaded("apothic_enchanting", false);
            ApothicEnchanting.ENCHANTMENT_INFO.clear();
        }
    }

    @Test
    void mergeKeepsApprovedLevel() {
        ItemStack approved = anvil(book(UNBREAKING, 3), scripture(), null).getOutput(), plain = book(UNBREAKING, 4);
        Holder<Enchantment> unbreaking = holder(UNBREAKING);
        assertEquals(4, ScriptureAnvil.preservedLevel(approved, plain, unbreaking, 3));
        assertEquals(4, ScriptureAnvil.preservedLevel(plain, approved, unbreaking, 5));
        assertEquals(5, ScriptureAnvil.preservedLevel(plain, book(UNBREAKING, 4), unbreaking, 5));
        ItemStack lowered = approved.copy();
        lowered.setEnchantments(book(UNBREAKING, 2).getEnchantments());
        assertEquals(3, ScriptureAnvil.preservedLevel(lowered, book(UNBREAKING, 3), unbreaking, 3));

        ItemStack merged = book(UNBREAKING, 4), unmarked = book(UNBREAKING, 4);
        ScriptureAnvil.mergeHistory(merged, plain, approved);
        assertEquals(4, data(merged).getCompound("sacred_relics:scripture_upgrades").getInt("minecraft:unbreaking"));
        assertTrue(data(merged).getBoolean("sacred_relics:scripture_used"));
        ScriptureAnvil.mergeHistory(unmarked, plain, book(UNBREAKING, 4));
        assertTrue(data(unmarked).isEmpty());
    }

    @Test
    void renewalArmorMendsItselfWithoutMending() {
        ServerPlayer wearer = SERVER.joinPlayer(0);
        ItemStack renewed = enchanted(new ItemStack(Items.IRON_CHESTPLATE), RelicEnchantments.RENEWAL, 1);
        ItemStack mended = enchanted(renewed.copy(), Enchantments.MENDING, 1), plain = new ItemStack(Items.IRON_CHESTPLATE);
        for (ItemStack stack : new ItemStack[] {renewed, mended, plain}) stack.setDamageValue(10);
        wearer.getInventory().armor.set(0, renewed);
        wearer.getInventory().armor.set(1, mended);
        wearer.getInventory().armor.set(2, plain);
        for (int tick : new int[] {99, 149, 199}) {
            wearer.tickCount = tick;
            SERVER.tick();
        }
        assertEquals(8, renewed.getDamageValue());
        assertEquals(10, mended.getDamageValue());
        assertEquals(10, plain.getDamageValue());
    }

    private static ServerPlayer killed(ServerPlayer player) {
        player.hurt(new DamageSource(Holder.direct(new DamageType("generic", 0F)), null, null), 1000F);
        assertTrue(player.isDeadOrDying());
        return SERVER.respawn(player, false);
    }

    private static boolean eternal(ItemStack stack) {
        return RelicEnchantments.has(SMITH, stack, RelicEnchantments.ETERNITY);
    }

    @Test
    void eternityItemsSurviveDeath() {
        ServerPlayer pilgrim = SERVER.joinPlayer(0);
        pilgrim.getInventory().setItem(5, enchanted(new ItemStack(Items.IRON_CHESTPLATE), RelicEnchantments.ETERNITY, 1));
        pilgrim.getInventory().setItem(6, new ItemStack(Items.BOOK));
        ItemBlessingEvents.retainInventory(pilgrim);
        ServerPlayer back = killed(pilgrim);
        assertTrue(eternal(back.getInventory().getItem(5)));
        assertTrue(back.getInventory().getItem(6).isEmpty());
        // Dropped without the mixin's call, the drops listener keeps it and it comes back to a free slot.
        ServerPlayer again = killed(back);
        assertTrue(eternal(again.getInventory().getItem(0)));
        assertTrue(StreamSupport.stream(SERVER.overworld().getAllEntities().spliterator(), false)
                .noneMatch(e -> e instanceof ItemEntity drop && eternal(drop.getItem())));

        ItemBlessingEvents.retainInventory(again);
        again.setHealth(0F);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(again));
        assertTrue(again.getInventory().getItem(0).isEmpty());
        again.setHealth(20F);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(again));
        assertTrue(eternal(again.getInventory().getItem(0)));

        var keepInventory = SERVER.overworld().getGameRules().getRule(GameRules.RULE_KEEPINVENTORY);
        keepInventory.set(true, SERVER);
        try {
            ItemBlessingEvents.retainInventory(again);
            assertFalse(again.getPersistentData().contains("sacred_relics:eternity_retained"));
            assertTrue(eternal(killed(again).getInventory().getItem(0)));
        } finally {
            keepInventory.set(false, SERVER);
        }
    }
}
