/*
 * Helpers for tests that act as a player on the shared host's overworld: joining and placing
 * players, equipping curios, aiming, using blocks, opening containers, and reading messages,
 * inventory counts and recipe results. connect builds a client level and a LocalPlayer on the
 * server player's connection; send wraps connect and disconnect around one payload so Minecraft's
 * client fields are null again afterwards. open reads what a container holds from the menu the
 * player has open after using it.
 */
package com.welrera;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;

/** What players do in the blessing and kneeler tests. */
public final class PlayerActions {
    /**
     * Fixed once when the class loads; every helper here reads or acts on this one level.
     */
    public static final ServerLevel LEVEL = TestHost.SERVER.overworld();

    private PlayerActions() {}

    public static ServerPlayer player(double x, double z, boolean rosary) {
        ServerPlayer p = TestHost.SERVER.joinPlayer(0);
        // Every player made here stands at y 64; only x and z vary.
        p.setPos(x, 64, z);
        p.setOnGround(true);
        if (rosary) wear(p, ModContent.TRUE_CROSS_ROSARY.toStack());
        return p;
    }

    public static void wear(Player p, ItemStack necklace) {
        CuriosApi.getCuriosInventory(p).orElseThrow().setEquippedCurio("necklace", 0, necklace);
    }

    public static void look(Player p, double x, double y, double z) {
        Vec3 d = new Vec3(x, y, z).subtract(p.getEyePosition());
        // Yaw from the horizontal offset: a target due south (+z) gives 0 degrees, one due east
        // (+x) gives -90.
        p.setYRot((float) Math.toDegrees(-Math.atan2(d.x, d.z)));
        // Pitch comes out negative when the target is above the eye, so looking up is negative.
        p.setXRot((float) Math.toDegrees(-Math.atan2(d.y, Math.sqrt(d.horizontalDistanceSqr()))));
    }

    public static void use(ServerPlayer p, BlockPos pos, Direction face) {
        // Uses the main hand item on the block's centre, against the given face.
        p.gameMode.useItemOn(p, p.serverLevel(), p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    // What a player finds in the container at pos, opening it.
    public static List<String> open(ServerPlayer p, BlockPos pos) {
        use(p, pos, Direction.UP);
        List<String> found = new ArrayList<>();
        // Only the first 27 menu slots, one chest's worth, before the player's own inventory
        // slots; each non-empty stack is kept as its toString, such as "1 minecraft:bread".
        for (int i = 0; i < 27; i++) if (!p.containerMenu.getSlot(i).getItem().isEmpty()) found.add(p.containerMenu.getSlot(i).getItem().toString());
        return found;
    }

    // The stand-in client joins as p, with its own copy of the world.
    public static LocalPlayer connect(ServerPlayer p) {
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(Level.OVERWORLD, LEVEL.registryAccess());
        // The client copy starts at the server's game time, so time-based checks on either side
        // agree.
        mc.level.setGameTime(LEVEL.getGameTime());
        return mc.player = new LocalPlayer(mc.level, new ClientPacketListener(mc, p.connection));
    }

    public static void disconnect() {
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().level = null;
        Minecraft.getInstance().screen = null;
    }

    public static void send(ServerPlayer p, CustomPacketPayload payload) {
        connect(p);
        PacketDistributor.sendToServer(payload);
        disconnect();
    }

    public static CustomPacketPayload lastSentTo(ServerPlayer p) {
        // getLast throws if nothing has been sent to p.
        return PacketDistributor.sentTo(p).getLast();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) TestHost.SERVER.tick();
    }

    public static long said(ServerPlayer p, String key, Object... args) {
        // Matches on resolved text, so a message counts however it was built as long as its string
        // equals the translation with these args.
        String text = Component.translatable(key, args).getString();
        return p.getReceivedMessages().stream().filter(m -> m.getString().equals(text)).count();
    }

    public static int count(Player p, Item item) {
        return p.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    // The result of a recipe of the mod's data, as the server loaded it.
    public static Item recipeResult(String name) {
        // Looks the recipe up by id in the mod's namespace; getResultItem is given null for its
        // registry access.
        return LEVEL.registryAccess().registryOrThrow(MinecraftServer.RECIPES).get(ResourceLocation.fromNamespaceAndPath(WelreRa.MOD_ID, name))
                .getResultItem(null).getItem();
    }
}
