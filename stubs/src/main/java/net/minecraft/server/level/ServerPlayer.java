// Stand-in for Minecraft 1.21.1 (not served here): a player on the server, recording the messages sent to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import top.theillusivec4.curios.api.CuriosApi;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final List<Component> messages = new ArrayList<>();
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level, level.getSharedSpawnPos(), 0F);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    /**
     * Always false here, whereas Minecraft's answer follows the player's game mode.
     */
    @Override public boolean isSpectator() { return false; }
    public List<Component> getReceivedMessages() { return messages; }
    public void setPermissionLevel(int level) { permissionLevel = level; }

    // Respawn: same player (UUID, permission); the persisted data carries over, everything when nobody died;
    // the inventory when nobody died or with keepInventory.
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        uuid = that.getUUID();
        permissionLevel = that.permissionLevel;
        CompoundTag old = that.getPersistentData();
        if (keepEverything) getPersistentData().merge(old);
        else if (old.contains("PlayerPersisted")) getPersistentData().put("PlayerPersisted", old.getCompound("PlayerPersisted").copy());
        if (keepEverything || level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) getInventory().replaceWith(that.getInventory());
        // The curios still worn come along.
        CuriosApi.getCuriosInventory(that).get().getCurios().forEach((id, slots) -> {
            for (int i = 0; i < slots.getSlots(); i++) CuriosApi.getCuriosInventory(this).get().setEquippedCurio(id, i, slots.getStacks().getStackInSlot(i));
        });
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), serverLevel(), permissionLevel, server, this);
    }

    @Override
    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // Action-bar messages land in the same list as chat messages, because the flag is ignored.
        messages.add(message);
    }

    /**
     * Always true here, whereas Minecraft checks the sendCommandFeedback game rule.
     */
    @Override public boolean acceptsSuccess() { return true; }
    @Override public boolean acceptsFailure() { return true; }
}
