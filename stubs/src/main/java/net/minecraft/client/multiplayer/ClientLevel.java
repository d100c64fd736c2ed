// Stand-in for Minecraft 1.21.1 (not served here): the client's copy of a world.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, true);
        this.registryAccess = registryAccess;
    }

    @Override
    public RegistryAccess registryAccess() { return registryAccess; }

    @Override
    public List<AbstractClientPlayer> players() { return players; }

    public void addEntity(Entity entity) {
        // Only players are kept, once each; other entities are dropped, unlike the game's level,
        // which tracks all of them.
        if (entity instanceof AbstractClientPlayer player && !players.contains(player)) players.add(player);
    }

    public void setGameTime(long time) { gameTime = time; }
}
