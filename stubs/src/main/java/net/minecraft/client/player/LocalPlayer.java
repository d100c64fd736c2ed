// Stand-in for Minecraft 1.21.1 (not served here): the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, ClientPacketListener connection) {
        super(level);
        this.connection = connection;
        // The game profile: the same UUID as the player on the server.
        if (connection != null && connection.server != null) uuid = connection.server.player.getUUID();
    }
}
