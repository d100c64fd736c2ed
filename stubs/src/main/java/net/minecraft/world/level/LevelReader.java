// Stand-in for Minecraft 1.21.1 (not served here): read access to a world.
package net.minecraft.world.level;

import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {

}
