// Stand-in for Minecraft 1.21.1 (not served here): the world renderer (packed light).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
    // The stand-in world keeps no light engine: open sky (15) and no block light.
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        return 15 << 20;
    }
}
