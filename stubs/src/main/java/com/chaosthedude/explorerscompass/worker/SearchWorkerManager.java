// Stand-in for Explorer's Compass (not served here): the workers of a compass search; the stand-in's own find nothing.
package com.chaosthedude.explorerscompass.worker;

import com.chaosthedude.explorerscompass.config.ConfigHandler;
import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.Structure;

public class SearchWorkerManager {
    private Runnable worker;

    // The worker for the search: started, it fails it.
    public void createWorkers(ServerLevel level, Player player, ItemStack stack, List<Structure> structures, ResourceLocation structureKey,
                              boolean group, BlockPos startPos, List<BlockPos> previous) {
        worker = () -> ((ExplorersCompassItem) stack.getItem()).fail(stack, structureKey, ConfigHandler.GENERAL.maxRadius.get(), 0);
    }

    public boolean start() {
        Runnable started = worker;
        clear();
        if (started != null) started.run();
        return started != null;
    }

    public void pop() { worker = null; }
    public void clear() { worker = null; }
    public void stop() { worker = null; }
}
