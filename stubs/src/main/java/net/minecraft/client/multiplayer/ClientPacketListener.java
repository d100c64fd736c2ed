// Stand-in for Minecraft 1.21.1 (not served here): the client's play packet handler.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    // The server's end of this connection (both ends run in this JVM).
    public final ServerGamePacketListenerImpl server;

    public ClientPacketListener(Minecraft minecraft, ServerGamePacketListenerImpl server) {
        this.minecraft = minecraft;
        this.server = server;
    }

    public void handleItemCooldown(ClientboundCooldownPacket packet) {
        if (minecraft.player == null) return;
        if (packet.duration() == 0) minecraft.player.getCooldowns().removeCooldown(packet.item());
        else minecraft.player.getCooldowns().addCooldown(packet.item(), packet.duration());
    }
}
