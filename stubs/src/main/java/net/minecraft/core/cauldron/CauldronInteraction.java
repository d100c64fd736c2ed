// Stand-in for Minecraft 1.21.1 (not served here): what using an item on a cauldron does.
package net.minecraft.core.cauldron;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface CauldronInteraction {
    ItemInteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack);

    static InteractionMap newInteractionMap(String name) {
        // An item with no entry gives null here, where the game's map defaults to passing on to
        // the block.
        return new InteractionMap(name, new HashMap<>());
    }

    record InteractionMap(String name, Map<Item, CauldronInteraction> map) {
    }
}
