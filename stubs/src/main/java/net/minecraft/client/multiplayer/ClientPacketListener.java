// Stand-in for Minecraft 1.21.1 (not served here): the client's play packet handler.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleItemCooldown(ClientboundCooldownPacket packet) {
        if (minecraft.player == null) return;
        if (packet.duration() == 0) minecraft.player.getCooldowns().removeCooldown(packet.item());
        else minecraft.player.getCooldowns().addCooldown(packet.item(), packet.duration());
    }
}
