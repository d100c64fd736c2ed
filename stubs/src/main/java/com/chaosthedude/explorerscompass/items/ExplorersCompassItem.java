// Stand-in for Explorer's Compass (not served here): the compass item: its search, and the results it is told, recorded.
package com.chaosthedude.explorerscompass.items;

import com.chaosthedude.explorerscompass.util.StructureUtils;
import com.chaosthedude.explorerscompass.worker.SearchWorkerManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ExplorersCompassItem extends Item {
    // Per call: the method name, then its arguments.
    public final List<List<Object>> results = new ArrayList<>();

    private final SearchWorkerManager workerManager = new SearchWorkerManager();

    public ExplorersCompassItem() { super(new Item.Properties().stacksTo(1)); }

    // The search that its selection screen starts for a structure or a group: the structures of that choice which
    // generate in this dimension go to new workers, which start.
    public void searchForStructure(ServerLevel level, Player player, ResourceLocation key, boolean group, BlockPos pos, List<BlockPos> previous, ItemStack stack) {
        var registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        List<Structure> structures = registry.stream().filter(s -> key.equals(group ? StructureUtils.getTypeForStructure(level, s) : registry.getKey(s))
                && StructureUtils.getGeneratingDimensionKeys(level, s).contains(level.dimension().location())).toList();
        workerManager.stop();
        workerManager.createWorkers(level, player, stack, structures, key, group, pos, previous);
        workerManager.start();
    }

    public void succeed(ItemStack stack, ResourceLocation key, boolean group, int x, int z, List<BlockPos> previous, int samples, boolean coordinates) {
        results.add(List.of("succeed", stack, key, group, x, z, List.copyOf(previous), samples, coordinates));
    }

    public void fail(ItemStack stack, ResourceLocation key, int radius, int samples) {
        results.add(List.of("fail", stack, key, radius, samples));
    }
}
