/*
 * Drives the prayer kneeler through the PlayerActions helpers against their shared LEVEL. Players
 * are made at fixed spots, kneelers are placed with use on the block south of and below a player,
 * and the server's answers are read back as the last payload sent and as counts of translated
 * messages. The three tests cover placement and the choice menu, the timing of kneeling and what
 * breaks it off, and what each blessing kind changes. leave calls disconnect after every test,
 * which undoes the connect call made in the first test.
 */
package com.welrera.prayer;

import static com.welrera.PlayerActions.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welrera.network.*;
import com.welrera.prayer.PrayerBlessings.Kind;
import com.welrera.prayer.client.PrayerBlessingScreen;
import com.welrera.station.BlessingStationContent;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.*;

class PrayerKneelerTest {
    @AfterEach
    void leave() { disconnect(); }

    // An oak kneeler placed by p just south of it; returns its base.
    private static BlockPos kneeler(ServerPlayer p) {
        // offset(0, -1, 1) is the block under the cell just south of the player, since +Z is
        // south; the kneeler is set on its top face.
        BlockPos ground = p.blockPosition().offset(0, -1, 1);
        look(p, ground.getX() + 0.5, 64, ground.getZ() + 0.5);
        p.setItemInHand(InteractionHand.MAIN_HAND, BlessingStationContent.OAK_KNEELER_ITEM.toStack());
        use(p, ground, Direction.UP);
        return ground.above();
    }

    private static void kneel(ServerPlayer p, BlockPos base) {
        // The player looks at a point just south of the base's centre before asking; the request
        // itself carries only the base position.
        look(p, base.getX() + 0.5, 64.9, base.getZ() + 0.7);
        send(p, new BlessingRequestPayload(base));
    }

    @Test
    void kneelerStandsAndItsMenuScreenSendsChoice() throws Exception {
        ServerPlayer p = player(3110.5, 3000.2, true), q = player(3113.5, 3000.2, false);
        BlockPos base = kneeler(p), other = kneeler(q);
        // Placed from the north by p, the kneeler faces north, toward its placer.
        assertEquals(Direction.NORTH, LEVEL.getBlockState(base).getValue(PrayerKneelerBlock.FACING));
        // other is q's kneeler; complete checks it from its base.
        assertTrue(PrayerKneelerBlock.complete(LEVEL, other));
        // Each kneeler item's recipe, looked up by the item's registry path, must give that same
        // item.
        for (var item : List.of(BlessingStationContent.OAK_KNEELER_ITEM, BlessingStationContent.SPRUCE_KNEELER_ITEM, BlessingStationContent.STONE_KNEELER_ITEM))
            assertSame(item.get(), recipeResult(item.getId().getPath()));
        // An empty hand makes use open the menu rather than place anything.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        connect(p);
        use(p, base, Direction.NORTH);
        assertEquals(new PrayerMenuPayload(base, -1, -1, 0, true), lastSentTo(p));
        PrayerBlessingScreen screen = (PrayerBlessingScreen) Minecraft.getInstance().screen;
        // The client screen is read in the same process: it has three buttons, and pressing the
        // one at renderables index 1 closes it and selects DILIGENCE on the server.
        assertEquals(3, screen.renderables.stream().filter(Button.class::isInstance).count());
        ((Button) screen.renderables.get(1)).onPress();
        assertNull(Minecraft.getInstance().screen);
        assertSame(Kind.DILIGENCE, PrayerBlessings.selected(p));

        send(p, new PrayerChoicePayload(base, 0));
        use(p, base, Direction.NORTH);
        // Compared with the first menu, only the second field changes, from -1 to 1, after the
        // choice sent just above.
        assertEquals(new PrayerMenuPayload(base, 1, -1, 0, true), lastSentTo(p));
        send(p, new PrayerChoicePayload(other, 0));
        use(p, base, Direction.NORTH);
        tick(1201);
        send(p, new PrayerChoicePayload(base, 0));
        assertSame(Kind.DILIGENCE, PrayerBlessings.selected(p));
        assertEquals(3, said(p, "message.sacred_relics.prayer_choice_unavailable"));
        // Removing the upper block of one kneeler and the base of the other clears the matching
        // half of each, as the next assertion checks.
        LEVEL.removeBlock(other.above(), false);
        LEVEL.removeBlock(base, false);
        assertTrue(LEVEL.getBlockState(other).isAir() && LEVEL.getBlockState(base.above()).isAir());
    }

    @Test
    void kneelingGrantsChosenBlessing() {
        ServerPlayer p = player(3120.5, 3000.2, true), q = player(3121.2, 3000.5, true), r = player(3120, 3000.5, false);
        BlockPos base = kneeler(p);
        // The kneeling spot: x centred on the base column and z equal to the base's block z, where
        // p should be snapped.
        Vec3 spot = new Vec3(3120.5, 64, base.getZ());
        PrayerBlessings.select(p, Kind.PILGRIM);
        PrayerBlessings.select(q, Kind.COURAGE);
        // r has made no choice, so kneeling only brings the choose-first message.
        kneel(r, base);
        assertEquals(1, said(r, "message.sacred_relics.prayer_choose_first"));
        kneel(p, base);
        assertEquals(0, spot.distanceToSqr(p.position()), 1e-9);
        assertEquals(new KneelingAnimationPayload(p.getUUID(), LEVEL.getGameTime(), true, 0F), lastSentTo(p));
        // While p kneels, q's request is refused as busy.
        kneel(q, base);
        assertEquals(1, said(q, "message.sacred_relics.kneeler_busy"));

        // 80 + 79 = 159 ticks pass with no effect, even though p's worn slot is emptied halfway
        // through; the 160th tick grants it.
        tick(80);
        wear(p, ItemStack.EMPTY);
        tick(79);
        assertFalse(p.hasEffect(PrayerBlessings.PILGRIM));
        tick(1);
        // p, with its worn slot emptied, gets DURATION and 20 in the message, while q, left as it
        // was made, gets ROSARY_DURATION and 30 after the same 160 ticks.
        assertEquals(PrayerBlessings.DURATION, p.getEffect(PrayerBlessings.PILGRIM).getDuration());
        assertEquals(1, said(p, "message.sacred_relics.prayer_granted", PrayerBlessings.name(Kind.PILGRIM), 20));
        assertFalse(((KneelingAnimationPayload) lastSentTo(p)).active());

        kneel(q, base);
        tick(160);
        assertEquals(PrayerBlessings.ROSARY_DURATION, q.getEffect(PrayerBlessings.COURAGE).getDuration());
        assertEquals(1, said(q, "message.sacred_relics.prayer_granted", PrayerBlessings.name(Kind.COURAGE), 30));

        kneel(p, base);
        assertTrue(KneelerPrayer.active(p));
        // Moving 0.4 blocks off the spot ends the prayer within one tick, and the last animation
        // payload is then inactive.
        p.setPos(spot.add(0.4, 0, 0));
        tick(1);
        assertFalse(KneelerPrayer.active(p) || ((KneelingAnimationPayload) lastSentTo(p)).active());
    }

    @Test
    void blessingsChangeCombatMiningAndTravel() {
        ServerPlayer p = player(3130.5, 3000.5, false), foe = player(3131.5, 3000.5, false);
        p.attack(foe);
        PrayerBlessings.grant(p, Kind.COURAGE);
        p.attack(foe);
        // Two hits, one before COURAGE and one after it, leave the foe at 17.9 of 20 health.
        assertEquals(17.9F, foe.getHealth(), 1e-4);
        foe.attack(p);
        tick(1);
        // p is at 19 one tick after the foe's hit and back to 20 after 400 more ticks.
        assertEquals(19F, p.getHealth());
        tick(400);
        assertEquals(20F, p.getHealth());

        float bare = p.getDigSpeed(Blocks.STONE.defaultBlockState(), p.blockPosition());
        PrayerBlessings.grant(p, Kind.DILIGENCE);
        // DILIGENCE makes digging stone 1.2 times as fast.
        assertEquals(bare * 1.2F, p.getDigSpeed(Blocks.STONE.defaultBlockState(), p.blockPosition()), 1e-4);
        PrayerBlessings.grant(p, Kind.PILGRIM);
        // PILGRIM raises movement speed from 0.1 to 0.115 and clears the other two blessings;
        // granting COURAGE afterwards drops the speed back to 0.1.
        assertEquals(0.115, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertFalse(p.hasEffect(PrayerBlessings.COURAGE) || p.hasEffect(PrayerBlessings.DILIGENCE));
        PrayerBlessings.grant(p, Kind.COURAGE);
        assertEquals(0.1, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
    }
}
