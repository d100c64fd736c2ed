/*
 * Tests the client side: arm and leg meshes that bend at the elbow and knee, PlayerModel poses
 * driven by blessing and kneeling payloads, the inventory key and input blocking during a
 * ceremony, HUD text, the glow particle, cooldown and activation packets, and the client
 * registrations. join connects a fresh ServerPlayer on the shared TestHost server and adds the
 * returned LocalPlayer to the client level at game time 1000. Payload starts such as 900 or 880
 * therefore mean 100 or 120 ticks elapsed. After each test, leave clears the client level, posts a
 * client tick and then clears the player, in that order. Capture records vertex positions as flat
 * x, y, z floats, and draw and bent return those lists for comparison.
 */
package com.welrera.client;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.mojang.blaze3d.vertex.*;
import com.welrera.*;
import com.welrera.blessing.*;
import com.welrera.network.BlessingAnimationPayload;
import com.welrera.network.KneelingAnimationPayload;
import com.welrera.painting.SacredPaintingContent;
import com.welrera.prayer.KneelingGesture;
import com.welrera.station.BlessingStationContent;
import com.welrera.sword.client.MichaelsSwordRenderer;

import java.util.*;

import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.particle.*;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class ClientTest {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Each shape is one 4 by 12 by 4 cube at texture offset 0,16 on a 64 by 64 texture. The arm
     * starts at x -3, y -2 and the leg at x -2, y 0.
     */
    private static final List<ModelPart.Cube> ARM = List.of(cube(-3, -2)), LEG = List.of(cube(-2, 0));

    private static ModelPart.Cube cube(float x, float y) {
        // The EnumSet makes all six faces visible.
        return new ModelPart.Cube(0, 16, x, y, -2, 4, 12, 4, 0, 0, 0, false, 64, 64, EnumSet.allOf(Direction.class));
    }

    @BeforeAll
    static void client() {
        // Reading SERVER runs TestHost's static start, which loads the mods and starts the server
        // before any test here runs.
        assertNotNull(TestHost.SERVER);
    }

    @AfterEach
    void leave() {
        MC.level = null;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        MC.player = null;
    }

    // The client joins the server's player, as in single-player.
    private static LocalPlayer join() {
        LocalPlayer player = PlayerActions.connect(new ServerPlayer(TestHost.SERVER, TestHost.SERVER.overworld()));
        MC.level.setGameTime(1000);
        MC.level.addEntity(player);
        return player;
    }

    // What the server sends to the client when a ceremony starts or ends.
    private static void bless(LocalPlayer player, long start, boolean active) {
        // Delivered to the server-side player of this connection, which hands it to the client the
        // same way the server would.
        PacketDistributor.sendToPlayer(player.connection.server.player, new BlessingAnimationPayload(player.getUUID(), start, active));
    }

    private static void kneel(LocalPlayer player, long start, boolean active) {
        PacketDistributor.sendToPlayer(player.connection.server.player, new KneelingAnimationPayload(player.getUUID(), start, active, 90));
    }

    private static <T extends Event> T event(Class<T> type) {
        // Returns the first recorded client event of the given type. orElseThrow fails the test if
        // that event was never posted.
        return ModLoader.CLIENT_EVENTS.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    // What a bound part draws; null when unbound.
    private static List<Float> draw(ModelPart part, boolean leg) {
        // Identity pose, zero light and overlay, and colour -1. renderBound returns false for an
        // unbound part, and the method then returns null.
        Capture out = new Capture();
        var pose = new PoseStack().last();
        return (leg ? BentLegMesh.renderBound(part, LEG, pose, out, 0, 0, -1)
                : BentArmMesh.renderBound(part, ARM, pose, out, 0, 0, -1)) ? out.values : null;
    }

    /**
     * Renders the unbound cube directly at a given bend, giving the vertices a bound part is
     * expected to match.
     */
    private static List<Float> bent(float bend, boolean leg) {
        Capture out = new Capture();
        if (leg) BentLegMesh.render(LEG, bend, new PoseStack().last(), out, 0, 0, -1);
        else BentArmMesh.render(ARM, bend, new PoseStack().last(), out, 0, 0, -1);
        return out.values;
    }

    /**
     * Takes every third value starting at axis: 0 for x, 1 for y, 2 for z. With sign -1 it returns
     * the largest negated value, which is minus the smallest. For example, values
     * x0,y0,z0,x1,y1,z1 with axis 1 reads y0 and y1.
     */
    private static float max(List<Float> values, int axis, int sign) {
        float max = -Float.MAX_VALUE;
        for (int i = axis; i < values.size(); i += 3) max = Math.max(max, sign * values.get(i));
        return max;
    }

    @Test
    void poseFollowsTheGesturesAndBindsTheBends() {
        LocalPlayer player = join();
        Map<String, ModelPart> parts = new HashMap<>();
        // Legs and pants get the leg cube, and every other part gets the arm cube.
        for (String name : "head hat body right_arm left_arm right_sleeve left_sleeve right_leg left_leg right_pants left_pants".split(" "))
            parts.put(name, new ModelPart(name.matches(".*(leg|pants)") ? LEG : ARM, Map.of()));
        PlayerModel<LocalPlayer> model = new PlayerModel<>(new ModelPart(List.of(), parts), false);
        // A binding made by hand is not kept: with no gesture active, setupAnim is expected to
        // leave the right arm unbound.
        BentArmMesh.bind(model.rightArm, 1);
        model.setupAnim(player, 0, 0, 0, 0, 0);
        assertNull(draw(model.rightArm, false));

        // Started at 900 on a level at 1000, the blessing is 100 ticks in. Each arm and its sleeve
        // take the CrossGesture pose at 100, bent by elbow times weight, and the legs stay
        // unbound.
        bless(player, 900, true);
        model.setupAnim(player, 0, 0, 0, 0, 0);
        CrossGesture.Pose right = CrossGesture.sample(100), left = CrossGesture.sampleLeft(100);
        assertEquals(right.xRot(), model.rightArm.xRot, 1e-6F);
        assertEquals(bent(right.elbow() * right.weight(), false), draw(model.rightSleeve, false));
        assertEquals(bent(left.elbow() * left.weight(), false), draw(model.leftArm, false));
        assertNull(draw(model.rightLeg, true));

        // Kneeling from 880 is 120 ticks in. Legs and pants take thigh(120) and knee(120), while
        // the arms still follow the blessing, so both gestures apply at once.
        kneel(player, 880, true);
        model.setupAnim(player, 0, 0, 0, 0, 0);
        assertEquals(KneelingGesture.thigh(120), model.leftPants.xRot);
        assertEquals(bent(KneelingGesture.knee(120), true), draw(model.rightLeg, true));
        assertEquals(bent(KneelingGesture.knee(120), true), draw(model.leftPants, true));
        assertEquals(bent(right.elbow() * right.weight(), false), draw(model.rightArm, false));

        // A prayer lasts 160 ticks, a blessing 120.
        kneel(player, 870, true);
        // Kneeling from 870 is 130 ticks in, under 160, so the legs stay bound.
        model.setupAnim(player, 0, 0, 0, 0, 0);
        assertNotNull(draw(model.leftLeg, true));
        // With kneeling stopped, a blessing from 870 is also 130 ticks in, past its 120, so the
        // arm goes unbound.
        kneel(player, 0, false);
        bless(player, 870, true);
        model.setupAnim(player, 0, 0, 0, 0, 0);
        assertNull(draw(model.rightArm, false));
    }

    @Test
    void meshesSplitBoundPartsAtTheBend() {
        ModelPart arm = new ModelPart(ARM, Map.of()), leg = new ModelPart(LEG, Map.of()), other = new ModelPart(ARM, Map.of());
        assertNull(draw(arm, false));
        // Arm and leg are bound with opposite signs of the same angle.
        BentArmMesh.bind(arm, (float) Math.PI / 2);
        BentLegMesh.bind(leg, (float) -Math.PI / 2);
        // Five upper faces, five lower faces, four joint bands.
        assertEquals(56 * 3, draw(arm, false).size());
        // Fourteen quads of four vertices make 56 vertices of three floats each, 168 values.
        assertEquals(56 * 3, draw(leg, true).size());
        // The hand turns forward about the elbow, the foot back about the knee.
        assertEquals(6 / 16F, max(draw(arm, false), 1, 1), 1e-5F);
        assertEquals(6 / 16F, max(draw(arm, false), 2, -1), 1e-5F);
        assertEquals(6 / 16F, max(draw(leg, true), 2, 1), 1e-5F);
        // copy carries the arm's binding over to other, so both draw the same vertices. Binding
        // other with -1 is then expected to leave it unbound.
        BentArmMesh.copy(arm, other);
        assertEquals(draw(arm, false), draw(other, false));
        BentArmMesh.bind(other, -1);
        assertNull(draw(other, false));
    }

    @Test
    void inventoryKeyServesTheCeremonyAndInputIsBlocked() {
        KeyMapping inventory = MC.options.keyInventory;
        ContextualPrayerKey key = new ContextualPrayerKey();
        int[] runs = {0};
        Runnable run = () -> runs[0]++;
        int e = GLFW_KEY_E;
        inventory.click();
        // With the sixth argument false the press is not handled, and the inventory click stays
        // pending. With it true, the press is taken and run once, a repeat is swallowed along with
        // the pending click, and after the release further repeats and presses pass through. In
        // all, run executes exactly once.
        assertFalse(key.handle(inventory, e, 0, GLFW_PRESS, false, false, run));
        assertTrue(inventory.consumeClick());
        inventory.click();
        assertTrue(key.handle(inventory, e, 0, GLFW_PRESS, false, true, run));
        inventory.click();
        assertTrue(key.handle(inventory, e, 0, GLFW_REPEAT, false, true, run));
        assertFalse(inventory.consumeClick());
        assertFalse(key.handle(inventory, e, 0, GLFW_RELEASE, false, true, run));
        assertFalse(key.handle(inventory, e, 0, GLFW_REPEAT, false, true, run));
        assertFalse(key.handle(inventory, e, 0, GLFW_PRESS, false, true, run));
        assertEquals(1, runs[0]);

        LocalPlayer player = join();
        Input input = new Input();
        input.forwardImpulse = 1;
        input.up = input.jumping = true;
        // With no ceremony active the movement input is left alone. Ten ticks into a blessing,
        // forward impulse, up and jumping are all cleared.
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        assertTrue(input.up);
        bless(player, 990, true);
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, input));
        assertFalse(input.forwardImpulse != 0 || input.up || input.jumping);
        // Interaction keys are cancelled during the ceremony, and the hand does not swing.
        var use = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, inventory, InteractionHand.MAIN_HAND));
        assertTrue(use.isCanceled() && !use.shouldSwingHand());
    }

    private static List<String> hud() {
        GuiGraphics graphics = new GuiGraphics(MC);
        // Posts the GUI post-render event once and returns every string drawn into the graphics.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, MC.getTimer()));
        return graphics.drawnText;
    }

    @Test
    void hudShowsPromptsCeremonyTextAndSwordSeconds() {
        LocalPlayer player = join();
        player.setOnGround(true);
        // Rosary worn, a full cauldron at 0,100,0, and the player standing beside it looking 30
        // degrees down: the bless prompt is the only text.
        CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio("necklace", 0, ModContent.TRUE_CROSS_ROSARY.toStack());
        MC.level.setBlock(new BlockPos(0, 100, 0), Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3), 3);
        player.setPos(0.5, 100, -1.5);
        player.setXRot(30);
        assertEquals(List.of("Press E to bless"), hud());
        bless(player, 990, true);
        // Once the ceremony is active, its text stays even after the player moves far from the
        // cauldron.
        player.setPos(20, 100, 20);
        assertEquals(List.of("Blessing... Press E to stop"), hud());
        bless(player, 0, false);

        var kneeler = BlessingStationContent.OAK_KNEELER.get().defaultBlockState();
        // A two-block kneeler, lower half at y 100 and upper half at y 101. Standing on it looking
        // down 40 degrees shows the kneel prompt, and during kneeling the praying text shows.
        MC.level.setBlock(new BlockPos(10, 100, 0), kneeler, 3);
        MC.level.setBlock(new BlockPos(10, 101, 0), kneeler.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), 3);
        player.setPos(10.5, 100, 0);
        player.setXRot(40);
        assertEquals(List.of("Press E to kneel and pray"), hud());
        kneel(player, 990, true);
        assertEquals(List.of("Praying... Press E to stop"), hud());
        kneel(player, 0, false);

        ItemStack sword = ModContent.MICHAEL_SWORD.toStack();
        // The cooldown ends at tick 1610 and the game time is 1000, leaving 610 ticks, or 30.5
        // seconds, shown as 31s for the sword held in the off hand.
        CustomData.update(DataComponents.CUSTOM_DATA, sword, tag -> tag.putLong("sacred_relics:flame_cooldown_until", 1610));
        player.setPos(20, 100, 20);
        player.setItemInHand(InteractionHand.OFF_HAND, sword);
        assertEquals(List.of("31s"), hud());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void glowParticleFadesAndSwellsByGoldGlowMotion() {
        join();
        SpriteSet sprites = new SpriteSet() {
            public TextureAtlasSprite get(int age, int lifetime) { return null; }
            public TextureAtlasSprite get(RandomSource random) { return null; }
        };
        // The provider comes from the sprite sets registered for the glow particle type. The
        // particle is created at 1,2,3, moving up by 0.01.
        var provider = (ParticleEngine.SpriteParticleRegistration) event(RegisterParticleProvidersEvent.class).spriteSets.get(HolyWaterParticles.GLOW.get());
        var glow = (TextureSheetParticle) provider.create(sprites).createParticle(HolyWaterParticles.GLOW.get(), MC.level, 1, 2, 3, 0, 0.01, 0);
        List<Capture> quads = new ArrayList<>();
        // Each loop ticks and then renders at partial tick 0.5, so the last capture is taken on
        // the tick in which the particle dies.
        while (glow.isAlive()) {
            glow.tick();
            quads.add(new Capture());
            glow.render(quads.getLast(), new Camera(), 0.5F);
        }
        // One capture more than the particle's life. The life is expected to fall between 36 and
        // 45 ticks.
        int life = quads.size() - 1;
        assertTrue(life >= 36 && life < 46);
        for (int age = 1; age <= life; age++) {
            List<Float> corners = quads.get(age - 1).values;
            // Alpha is GoldGlowMotion.alpha times 255, truncated. Half the x distance between the
            // first and third vertices, which are opposite corners, equals 0.07 times size at age
            // plus the 0.5 partial tick.
            assertEquals((int) (GoldGlowMotion.alpha(age, life) * 255), quads.get(age - 1).alpha);
            assertEquals(0.07F * GoldGlowMotion.size(age + 0.5F, life), (corners.get(0) - corners.get(6)) / 2, 1e-6F);
        }
    }

    @Test
    void cooldownPacketAndActivationPayload() {
        LocalPlayer player = join();
        ClientPacketListener connection = player.connection;
        // The grail's cooldown reaches the player through the packet listener.
        for (var packet : List.of(new ClientboundCooldownPacket(Items.GLASS_BOTTLE, 300),
                new ClientboundCooldownPacket(ModContent.HOLY_GRAIL.get(), 1200), new ClientboundCooldownPacket(ModContent.HOLY_GRAIL.get(), 0))) {
            connection.handleItemCooldown(packet);
            assertEquals(packet.duration() == 1200 ? 2200 : 0, HolyGrailItem.playerCooldownUntil(player));
        }

        // The activation item is reset with EMPTY first, so the assertion can only pass through
        // sendActivation.
        MC.gameRenderer.displayItemActivation(ItemStack.EMPTY);
        WelreRaNetworking.sendActivation(connection.server.player);
        assertSame(ModContent.TRUE_CROSS.get(), MC.gameRenderer.itemActivationItem().getItem());
    }

    @Test
    void clientEventsRegisterRenderersTintsAndExtensions() {
        join();
        var tints = event(RegisterColorHandlersEvent.Block.class).getBlockColors();
        // The holy water cauldron is tinted 0x3F76E4 at every fill level from 1 to 3.
        for (int fill = 1; fill <= 3; fill++)
            assertEquals(0x3F76E4, tints.getColor(BlessingStationContent.HOLY_WATER_CAULDRON.get().defaultBlockState()
                    .setValue(LayeredCauldronBlock.LEVEL, fill), MC.level, BlockPos.ZERO, 0));
        var colors = event(RegisterColorHandlersEvent.Item.class).getItemColors();
        // Tint index 0 of the feather is gold, and index 1 is opaque white.
        assertEquals(ArchangelFeatherColors.GOLD, colors.getColor(ModContent.ARCHANGEL_FEATHER.toStack(), 0));
        assertEquals(0xFFFFFFFF, colors.getColor(ModContent.ARCHANGEL_FEATHER.toStack(), 1));
        var renderers = event(EntityRenderersEvent.RegisterRenderers.class);
        assertTrue(renderers.entityRenderers.containsKey(SacredPaintingContent.PAINTING.get()));
        assertTrue(renderers.blockEntityRenderers.containsKey(BlessingStationContent.TABLE_ENTITY.get()));
        var extensions = event(RegisterClientExtensionsEvent.class).items;
        // The grail uses the single shared HolyGrailRenderer, which is also registered as a reload
        // listener. The sword gets its own renderer type.
        assertSame(HolyGrailRenderer.instance(), extensions.get(ModContent.HOLY_GRAIL.get()).getCustomRenderer());
        assertInstanceOf(MichaelsSwordRenderer.class, extensions.get(ModContent.MICHAEL_SWORD.get()).getCustomRenderer());
        assertTrue(event(RegisterClientReloadListenersEvent.class).listeners.contains(HolyGrailRenderer.instance()));
        // Reloaded at the client's start, the grail's renderer draws a held grail.
        ItemStack grail = ModContent.HOLY_GRAIL.toStack();
        MC.player.setItemInHand(InteractionHand.MAIN_HAND, grail);
        Capture out = new Capture();
        // Every render type maps to the same Capture, so all vertices drawn for the grail end up
        // in one list.
        HolyGrailRenderer.instance().renderByItem(grail, ItemDisplayContext.FIXED, new PoseStack(), type -> out, 0, 0);
        assertFalse(out.values.isEmpty());
    }

    /**
     * Keeps only vertex positions and the alpha of the latest setColor call. UV, light and normal
     * calls are ignored.
     */
    private static final class Capture implements VertexConsumer {
        final List<Float> values = new ArrayList<>();
        int alpha;

        public VertexConsumer addVertex(float x, float y, float z) { values.addAll(List.of(x, y, z)); return this; }
        public VertexConsumer setColor(int red, int green, int blue, int alpha) { this.alpha = alpha; return this; }
        public VertexConsumer setUv(float u, float v) { return this; }
        public VertexConsumer setUv1(int u, int v) { return this; }
        public VertexConsumer setUv2(int u, int v) { return this; }
        public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }
}
