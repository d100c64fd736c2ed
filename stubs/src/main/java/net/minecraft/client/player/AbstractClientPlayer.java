// Stand-in for Minecraft 1.21.1 (not served here): a player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level) {
        super(level, BlockPos.ZERO, 0.0F);
    }

    // The stand-in client keeps no player list with game modes.
    @Override
    public boolean isSpectator() {
        return false;
    }
}
