// Stand-in for Minecraft 1.21.1 (not served here): a fluid type.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Fluid {
    private final FluidState defaultState = new FluidState(this, true);

    public final FluidState defaultFluidState() {
        return defaultState;
    }

    /**
     * Abstract in Minecraft, but here it defaults to air.
     */
    protected BlockState createLegacyBlock(FluidState state) {
        return Blocks.AIR.defaultBlockState();
    }
}
