// Stand-in for Minecraft 1.21.1 (not served here): a network packet.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
