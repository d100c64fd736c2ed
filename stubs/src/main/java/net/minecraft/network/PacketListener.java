// Stand-in for Minecraft 1.21.1 (not served here): a receiver of packets.
package net.minecraft.network;

public interface PacketListener {
}
