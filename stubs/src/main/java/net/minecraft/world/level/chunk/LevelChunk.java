// Stand-in for Minecraft 1.21.1 (not served here): a chunk of a level, reading its heights from the level's blocks.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) { this.level = level; this.pos = pos; }

    public int getHeight(Heightmap.Types type, int x, int z) {
        return level.getHeight(type, (pos.x << 4) + (x & 15), (pos.z << 4) + (z & 15)) - 1;
    }
}
