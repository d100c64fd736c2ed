// Stand-in for Minecraft 1.21.1 (not served here): the client's receiver of play packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
