/*
 * Tests the sword's flame and cooldown, the reading of old flame data, and the recipe unlock, all
 * on the shared TestHost server. join adds players to the overworld along a row 64 blocks apart,
 * counted by the static joined, so players from different tests do not meet. damage measures one
 * hit on a fresh 100-health target. frame sets the client level's time, renders the stack once
 * through its Geo renderer, and reads the sacred_fire controller's current animation name without
 * its prefix. Times are game ticks, 20 to a second.
 */
package com.welrera.sword;

import static com.welrera.TestHost.SERVER;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.welrera.PlayerActions;
import com.welrera.sword.client.SwordFlameCooldownDisplay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.GeoItem;

class MichaelsSwordTest {
    /**
     * P is the current key prefix; old() writes its legacy keys under L.
     */
    private static final String P = "sacred_relics:", L = "sacred_relics_sword_preview:";
    private static int joined;

    private static ServerPlayer join() {
        var player = new ServerPlayer(SERVER, SERVER.overworld());
        player.setPos(-24000 - 64 * joined++, 80, 24000);
        SERVER.overworld().addNewPlayer(player);
        return player;
    }

    private static ItemStack sword() { return new ItemStack(SwordContent.SWORD.get()); }
    private static long now() { return SERVER.overworld().getGameTime(); }
    private static CompoundTag tag(ItemStack s) { return s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag(); }
    private static boolean lit(ItemStack s) { return MichaelsSwordItem.isIgnited(s); }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) SERVER.tick();
    }

    private static InteractionResult use(ServerPlayer p, InteractionHand hand) {
        return p.gameMode.useItem(p, p.serverLevel(), p.getItemInHand(hand), hand);
    }

    // What a 100-health player takes from a hit with the stack.
    private static double damage(ItemStack stack) {
        // Both players are new on each call, so earlier effects or held items do not change the
        // result; the damage taken is 100 minus the health left.
        ServerPlayer p = new ServerPlayer(SERVER, SERVER.overworld()), target = new ServerPlayer(SERVER, SERVER.overworld());
        target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        target.setHealth(100);
        p.setItemInHand(MAIN_HAND, stack);
        p.attack(target);
        return 100 - target.getHealth();
    }

    private static String frame(ItemStack stack, long time) {
        ((ClientLevel) Minecraft.getInstance().level).setGameTime(time);
        SwordContent.SWORD.get().createGeoRenderer(r -> r.getGeoItemRenderer()
                .renderByItem(stack, ItemDisplayContext.GUI, new PoseStack(), type -> null, 0xF000F0, 0));
        var stage = SwordContent.SWORD.get().getAnimatableInstanceCache().getManagerForId(GeoItem.getId(stack))
                .getAnimationControllers().get("sacred_fire").getCurrentStage();
        // Gives null when the controller has no current stage.
        return stage == null ? null : stage.animationName().substring("animation.michael.".length());
    }

    @Test
    void flameBurnsThenCoolsDownHeldOrDropped() {
        Minecraft client = Minecraft.getInstance();
        ClientLevel previous = client.level;
        client.level = new ClientLevel(Level.OVERWORLD, SERVER.registryAccess());
        try {
            ServerPlayer p = join();
            ItemStack held = sword(), dropped = sword();
            p.getInventory().items.set(0, held);
            p.getInventory().offhand.set(0, dropped);
            long start = now();
            // Both hands are lit in the same tick, so both stacks share start.
            assertEquals(CONSUME, use(p, MAIN_HAND));
            assertEquals(CONSUME, use(p, OFF_HAND));
            assertEquals(start, tag(held).getLong(P + "flame_started_at"));
            // 30 while lit and 25 once out, a factor of 1.2, which fits the ADD_MULTIPLIED_TOTAL
            // modifier at index 2.
            assertEquals(30, damage(held), 1e-9);
            assertEquals(AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL,
                    held.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().get(2).modifier().operation());
            // A second use while lit fails.
            assertEquals(FAIL, use(p, MAIN_HAND));
            assertEquals("ignite", frame(held, start + 1));
            assertEquals("fire_loop", frame(held, start + 14));
            assertEquals("fire_loop", frame(dropped, start + 20));
            p.getInventory().offhand.set(0, ItemStack.EMPTY);
            // The offhand stack is dropped as an entity and keeps burning on the ground.
            var entity = p.drop(dropped, false);
            // Still lit after 599 ticks and out at 600; the cooldown then lasts until start +
            // 1800, which is 600 ticks of flame plus 1200 of cooling.
            tick(599);
            assertTrue(lit(held) && lit(entity.getItem()));
            tick(1);
            for (ItemStack s : new ItemStack[] {held, entity.getItem()}) {
                assertFalse(lit(s));
                assertEquals(start + 1800, MichaelsSwordItem.flameCooldownUntil(s));
                assertEquals(25, damage(s), 1e-9);
            }
            // extinguish plays at +601, fire_off at +611, and nothing at +612.
            assertEquals("extinguish", frame(held, start + 601));
            assertEquals("fire_off", frame(held, start + 611));
            assertNull(frame(held, start + 612));
            assertEquals(FAIL, use(p, MAIN_HAND));
            // At start + 600, 1200 ticks are left, which is 60 seconds; half a second later, with
            // the lit stack passed as the second argument, 1179.5 ticks give 59.
            assertEquals(60, SwordFlameCooldown.heldSeconds(held, ItemStack.EMPTY, now()));
            assertEquals(59, SwordFlameCooldown.heldSeconds(sword(), held, now() + 20.5));
            // 1199 more ticks still fail; at the 1200th, start + 1800, the sword can be lit again.
            tick(1199);
            assertEquals(FAIL, use(p, MAIN_HAND));
            tick(1);
            assertEquals(CONSUME, use(p, MAIN_HAND));
        } finally {
            client.level = previous;
        }
        assertArrayEquals(new int[] {209, 0}, SwordFlameCooldownDisplay.position(250, 20, 37, false));
    }

    /**
     * Builds an old stack: legacy ignited and flame_changed_at keys, an optional P flag that is
     * true only when its name ends in "migrated", and an added ADD_VALUE attack damage modifier of
     * base.
     */
    private static ItemStack old(long changedAt, double base, String flag) {
        ItemStack s = sword();
        CustomData.update(DataComponents.CUSTOM_DATA, s, t -> {
            t.putBoolean(L + "ignited", true);
            t.putLong(L + "flame_changed_at", changedAt);
            if (flag != null) t.putBoolean(P + flag, flag.endsWith("migrated"));
        });
        s.set(DataComponents.ATTRIBUTE_MODIFIERS, s.get(DataComponents.ATTRIBUTE_MODIFIERS).withModifierAdded(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(ResourceLocation.withDefaultNamespace("base_attack_damage"), base,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND));
        return s;
    }

    @Test
    void legacyStacksReadAndMigrate() {
        ServerPlayer p = join();
        long t = now();
        ItemStack burning = old(t - 10, 29, null), burnt = old(t - 700, 24, null), migrated = old(t - 10, 29, "flame_bonus_migrated");
        // Here the P ignited flag is written as false, and the stack reads as unlit even though
        // the legacy ignited key is true.
        assertFalse(lit(old(t, 24, "ignited")));
        ItemStack[] stacks = {burning, burnt, migrated};
        for (int i = 0; i < stacks.length; i++) p.getInventory().items.set(i, stacks[i]);
        // One tick in the inventory is enough for the stacks to migrate.
        tick(1);
        assertTrue(lit(burning));
        assertEquals(30, damage(burning), 1e-9);
        // The stack already flagged as migrated deals 36, which is 30 × 1.2.
        assertEquals(36, damage(migrated), 1e-9);
        assertFalse(lit(burnt));
        // Changed 700 ticks ago, the flame ended 100 ticks ago, so cooling ends at t − 700 + 600 +
        // 1200 = t + 1100.
        assertEquals(t + 1100, MichaelsSwordItem.flameCooldownUntil(burnt));
        assertFalse(tag(burnt).contains(L + "ignited") || tag(burnt).contains(L + "flame_changed_at"));
    }

    private static ItemStack stack(String id) { return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(P + id))); }

    // The player uses a crafting table and lays the pattern in its grid.
    private static CraftingMenu craft(ServerPlayer p, String... ids) {
        // A table is set under the player and used from above.
        BlockPos table = p.blockPosition().below();
        SERVER.overworld().setBlockAndUpdate(table, Blocks.CRAFTING_TABLE.defaultBlockState());
        PlayerActions.use(p, table, Direction.UP);
        CraftingMenu menu = (CraftingMenu) p.containerMenu;
        // CraftingMenu slot 0 is the result and slots 1 to 9 are the 3×3 grid.
        for (int i = 0; i < 9; i++) menu.getSlot(1 + i).set(ids[i].isEmpty() ? ItemStack.EMPTY : stack(ids[i]));
        return menu;
    }

    @Test
    void scrollUnlocksTheRecipeThroughRespawn() {
        String[] ids = {"", "blade_of_judgement", "", "archangel_feather", "seal_of_saint_michael", "archangel_feather",
                "fire_in_bottle", "hilt_of_resolve", ""};
        ServerPlayer p = join();
        // Locked: the result is empty, and clicking it leaves the grid as it was.
        CraftingMenu locked = craft(p, ids);
        // While locked, taking gives nothing and the top middle grid item stays in place.
        assertTrue(locked.getSlot(0).safeTake(1, 1, p).isEmpty() && !locked.getSlot(2).getItem().isEmpty());
        p.getInventory().items.set(0, stack("scroll_of_saint_michael"));
        assertEquals(CONSUME, use(p, MAIN_HAND));
        // The unlock from the scroll must last through respawn; after the take, the result and all
        // nine grid slots are empty.
        ServerPlayer respawned = SERVER.respawn(p, false);
        CraftingMenu menu = craft(respawned, ids);
        assertSame(SwordContent.SWORD.get(), menu.getSlot(0).safeTake(1, 1, respawned).getItem());
        for (int i = 0; i < 10; i++) assertTrue(menu.getSlot(i).getItem().isEmpty());
    }
}
