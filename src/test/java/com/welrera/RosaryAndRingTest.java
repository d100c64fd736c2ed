/*
 * Checks the True Cross Rosary and the Ring of the Fisherman as worn curios: attribute bonuses and
 * their removal, config-driven tooltip lines, rescue from lethal damage with effects and a
 * cooldown, death and drops during that cooldown and under keepInventory, and the ring's extra
 * food value for cooked fish including the AppleSkin preview. Players are built directly on the
 * shared host's overworld, each test at its own far x coordinate, so effects and drops don't mix.
 * Drops are found by matching an item entity's x to the player's.
 */
package com.welrera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrera.network.TrueCrossActivationPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameRules;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import squeek.appleskin.api.event.FoodValuesEvent;
import top.theillusivec4.curios.api.CuriosApi;

class RosaryAndRingTest {
    private static final ServerLevel LEVEL = TestHost.SERVER.overworld();
    /**
     * A generic damage type with 0 exhaustion and no causing entities.
     */
    private static final DamageSource GENERIC = new DamageSource(Holder.direct(new DamageType("generic", 0F)), null, null);

    private static ServerPlayer player(double x) {
        ServerPlayer player = new ServerPlayer(TestHost.SERVER, LEVEL);
        // Each test passes a different x, 61000 to 64000, at y 100 and z -61000, keeping players
        // and their drops apart.
        player.setPos(x, 100, -61000);
        LEVEL.addNewPlayer(player);
        return player;
    }

    private static void equip(ServerPlayer player, String slot, int index, ItemStack stack) {
        CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio(slot, index, stack);
    }

    private static ServerPlayer rosaryWearer(double x) {
        ServerPlayer player = player(x);
        equip(player, "necklace", 0, ModContent.TRUE_CROSS_ROSARY.toStack());
        return player;
    }

    @Test
    void rosaryInNecklaceGivesConfiguredBonuses() throws Exception {
        assertEquals(ModContent.TRUE_CROSS_ROSARY.get(), PlayerActions.recipeResult("true_cross_rosary"));
        ServerPlayer player = rosaryWearer(61000);
        // Base 20 plus the rosary's 10.
        assertEquals(30, player.getMaxHealth());
        assertEquals(5, player.getAttributeValue(Attributes.ARMOR));
        // Removing the armor modifier by hand, then ticking, checks that a worn rosary restores
        // it.
        player.getAttribute(Attributes.ARMOR).removeModifier(RosaryItem.ARMOR_ID);
        player.tick();
        assertEquals(5, player.getAttributeValue(Attributes.ARMOR), "curioTick puts lost modifiers back");
        // Health is raised to 30 first so that unequipping must clamp it down to the new maximum
        // of 20.
        player.setHealth(30);
        equip(player, "necklace", 0, ItemStack.EMPTY);
        assertEquals(20, player.getMaxHealth());
        assertEquals(0, player.getAttributeValue(Attributes.ARMOR));
        assertEquals(20, player.getHealth());

        // Set to 7 only while building the tooltip and reset in finally, so other tests see the
        // default bonus.
        WelreRaConfig.HEALTH_BONUS.set(7);
        List<Component> lines = new ArrayList<>();
        try {
            ModContent.TRUE_CROSS_ROSARY.get().appendHoverText(ModContent.TRUE_CROSS_ROSARY.toStack(), () -> null, lines, TooltipFlag.NORMAL);
        } finally {
            WelreRaConfig.HEALTH_BONUS.set(WelreRaConfig.HEALTH_BONUS.getDefault());
        }
        List<String> text = lines.stream().map(Component::getString).toList();
        // containsAll ignores order and extra lines; the cooldown line reads 10 minutes.
        assertTrue(text.containsAll(List.of("+7 Max Health", "+5 Armor", "Can save you again after 10 minutes")), text.toString());
    }

    @Test
    void rosarySavesFromLethalDamage() {
        ServerPlayer player = rosaryWearer(62000);
        // 100 damage is lethal; the rosary must leave the player at 1 health.
        player.hurt(GENERIC, 100);
        assertEquals(1, player.getHealth());
        assertEquals(1, player.getEffect(MobEffects.REGENERATION).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertEquals(1, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
        // The cooldown ends 10 times 1200 ticks, 12000 ticks, after the current game time.
        assertEquals(LEVEL.getGameTime() + 10 * 1200, player.getPersistentData().getLong(RosaryItem.COOLDOWN_TAG));
        assertEquals(List.of(TrueCrossActivationPayload.INSTANCE), PacketDistributor.sentTo(player));
        assertEquals("The True Cross Rosary has saved you from death!", player.getReceivedMessages().getLast().getString());
        player.hurt(GENERIC, 5);
        // Absorption II gives 8 points, so 5 damage leaves 3 of them and health stays at 1.
        assertEquals(1, player.getHealth(), "absorption II takes 8 damage first");
        assertEquals(3, player.getAbsorptionAmount());
        for (int i = 0; i < 100; i++) player.tick();
        assertFalse(player.hasEffect(MobEffects.ABSORPTION));
        assertEquals(0, player.getAbsorptionAmount());
        // After 100 ticks regeneration II has healed four times at 25-tick steps: 1 plus 4 gives
        // 5.
        assertEquals(5, player.getHealth(), "regeneration II heals every 25 ticks");
    }

    private static List<ItemEntity> drops(ServerPlayer player) {
        return StreamSupport.stream(LEVEL.getAllEntities().spliterator(), false)
                .filter(e -> e instanceof ItemEntity && e.getX() == player.getX()).map(e -> (ItemEntity) e).toList();
    }

    @Test
    void lethalDamageDuringCooldownKillsAndDropsRosary() {
        ServerPlayer player = rosaryWearer(63000);
        equip(player, "ring", 0, ModContent.RING_OF_THE_FISHERMAN.toStack());
        player.getInventory().add(new ItemStack(Items.COOKED_COD));
        // An unrelated key in persistent data, checked after respawn to show the whole tag
        // survives, not only the rosary's.
        player.getPersistentData().putLong("WelreRaHolyGrailCooldownUntil", 777L);
        player.hurt(GENERIC, 100);
        // The first hit used the rosary and started the cooldown; the second, within it, must
        // kill.
        long until = player.getPersistentData().getLong(RosaryItem.COOLDOWN_TAG);
        player.hurt(GENERIC, 100);
        assertTrue(player.isDeadOrDying());
        assertTrue(CuriosApi.getCuriosInventory(player).orElseThrow().findFirstCurio(s -> true).isEmpty());
        // The list order follows getAllEntities: rosary, cod, ring.
        assertEquals(List.of(ModContent.TRUE_CROSS_ROSARY.get(), Items.COOKED_COD, ModContent.RING_OF_THE_FISHERMAN.get()),
                drops(player).stream().map(e -> e.getItem().getItem()).toList());

        ServerPlayer respawned = TestHost.SERVER.respawn(player, false);
        assertEquals(until, respawned.getPersistentData().getLong(RosaryItem.COOLDOWN_TAG));
        assertEquals(777L, respawned.getPersistentData().getLong("WelreRaHolyGrailCooldownUntil"));

        // With keepInventory the worn ring comes back; the rosary drops all the same.
        var keepInventory = LEVEL.getGameRules().getRule(GameRules.RULE_KEEPINVENTORY);
        // Turned on for this part only and turned off in finally, since the game rule is shared by
        // all tests on the level.
        keepInventory.set(true, TestHost.SERVER);
        try {
            equip(respawned, "ring", 0, ModContent.RING_OF_THE_FISHERMAN.toStack());
            equip(respawned, "necklace", 0, ModContent.TRUE_CROSS_ROSARY.toStack());
            // Moved 50 blocks from the earlier death so drops sees only the new items.
            respawned.setPos(63050, 100, -61000);
            respawned.hurt(GENERIC, 100);
            assertEquals(List.of(ModContent.TRUE_CROSS_ROSARY.get()), drops(respawned).stream().map(e -> e.getItem().getItem()).toList());
            assertTrue(CuriosApi.getCuriosInventory(TestHost.SERVER.respawn(respawned, false)).orElseThrow()
                    .findFirstCurio(s -> s.is(ModContent.RING_OF_THE_FISHERMAN.get())).isPresent());
        } finally {
            keepInventory.set(false, TestHost.SERVER);
        }

        // Not worn (only carried), the rosary saves nobody.
        ServerPlayer carrier = player(63100);
        carrier.getInventory().add(ModContent.TRUE_CROSS_ROSARY.toStack());
        carrier.hurt(GENERIC, 100);
        assertTrue(carrier.isDeadOrDying());
        assertEquals(List.of(ModContent.TRUE_CROSS_ROSARY.get()), drops(carrier).stream().map(e -> e.getItem().getItem()).toList());
    }

    private static FoodData eat(ServerPlayer player, Item fish) {
        // Food 12 and saturation 0 before eating leave room to measure the gain; 32 ticks finish
        // eating one item, after which the hand must be empty.
        player.getFoodData().setFoodLevel(12);
        player.getFoodData().setSaturation(0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(fish));
        player.gameMode.useItem(player, LEVEL, player.getMainHandItem(), InteractionHand.MAIN_HAND);
        for (int i = 0; i < 32; i++) player.tick();
        assertTrue(player.getMainHandItem().isEmpty());
        return player.getFoodData();
    }

    @Test
    void ringBlessesCookedFishAndAppleSkinPreview() {
        ServerPlayer player = player(64000);
        ItemStack ring = ModContent.RING_OF_THE_FISHERMAN.toStack();
        equip(player, "necklace", 0, ring);
        // Worn in the necklace slot the ring gives nothing: attack stays at 1 and cooked cod gives
        // 12 plus 5, 17, with saturation 6.
        assertEquals(1, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(17, eat(player, Items.COOKED_COD).getFoodLevel());
        assertEquals(6, player.getFoodData().getSaturationLevel());

        equip(player, "necklace", 0, ItemStack.EMPTY);
        equip(player, "ring", 1, ring);
        // In a ring slot attack is 4 and speed 0.11, and the same cod now brings food to 20 and
        // saturation to 18.
        assertEquals(4, player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(0.11, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(20, eat(player, Items.COOKED_COD).getFoodLevel());
        assertEquals(18, player.getFoodData().getSaturationLevel());

        // The loaded flag is saved and put back in finally, so other tests see AppleSkin as
        // before.
        boolean wasLoaded = ModList.get().isLoaded("appleskin");
        ModList.get().setLoaded("appleskin", true);
        try {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            ModList.get().getModContainerById(WelreRa.MOD_ID).orElseThrow().getEventBus().post(setup);
            // Posting common setup on the mod's bus and then running its queued work lets the
            // mod's setup run while appleskin reads as loaded.
            setup.runEnqueuedWork();
            ItemStack salmon = new ItemStack(Items.COOKED_SALMON);
            var food = salmon.getFoodProperties(player);
            var preview = NeoForge.EVENT_BUS.post(new FoodValuesEvent(player, salmon, food, food)).modifiedFoodProperties;
            // With the ring worn, the preview for cooked salmon must show nutrition 8 and
            // saturation 18.
            assertEquals(8, preview.nutrition());
            assertEquals(18, preview.saturation());
            equip(player, "ring", 1, ItemStack.EMPTY);
            // With the ring off, the preview must equal the unchanged food values.
            assertEquals(food, NeoForge.EVENT_BUS.post(new FoodValuesEvent(player, salmon, food, food)).modifiedFoodProperties);
        } finally {
            ModList.get().setLoaded("appleskin", wasLoaded);
        }
    }
}
