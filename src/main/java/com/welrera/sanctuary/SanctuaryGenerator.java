/*
 * Builds a sanctuary at each fixed site: it picks an origin height, prepares the ground, places
 * the chapel template, then puts a loot chest at its centre. Water sites get a tapered island of
 * sand or grass, dirt and stone. Land sites get the shared terrain plan. Each success is written
 * to the world data, which is what stops a site from being built twice.
 */
package com.welrera.sanctuary;

import com.welrera.WelreRa;
import com.welrera.StructureTerrain;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModList;

public final class SanctuaryGenerator {
    public static final ResourceLocation STRUCTURE_ID = resource("sanctuary_of_saint_michael");

    public record Site(String id, String name, int x, int z, String reward) {
        public ResourceKey<LootTable> loot() {
            return ResourceKey.create(Registries.LOOT_TABLE, resource("chests/sanctuaries/" + id));
        }
    }

    // Fixed sanctuary sites in overworld block coordinates.
    public static final List<Site> SITES = List.of(
            new Site("skellig_michael", "Skellig Michael", 5177, 1054, "scroll_of_saint_michael"),
            new Site("st_michaels_mount", "St Michael's Mount", 5012, 548, "blade_of_judgement"),
            new Site("mont_saint_michel", "Mont-Saint-Michel", 4864, 151, "hilt_of_resolve"),
            new Site("sacra_di_san_michele", "Sacra di San Michele", 4510, -734, "seal_of_saint_michael"),
            new Site("monte_sant_angelo", "Monte Sant'Angelo", 4171, -1595, "archangel_feather"),
            new Site("panormitis", "Panormitis", 3660, -2783, "archangel_feather"),
            new Site("stella_maris", "Stella Maris", 3283, -3497, "fire_in_bottle")
    );

    public static final BlockPos SIZE = new BlockPos(19, 45, 19);
    public static final BlockPos CHEST_OFFSET = new BlockPos(9, 1, 9);

    private SanctuaryGenerator() {}
    private static ResourceLocation resource(String path) { return ResourceLocation.fromNamespaceAndPath("sacred_relics", path); }

    /**
     * Returns true only when the site is recorded, either from before or now. It returns false
     * outside the overworld, when sanctuaries are disabled for this save, or on any failure.
     * Exceptions from a missing template, a wrong size or a missing chest are caught and logged,
     * so the tick loop can retry.
     */
    public static boolean ensureGenerated(ServerLevel level, Site site) {
        if (!level.dimension().equals(Level.OVERWORLD)) return false;
        SanctuaryWorldData data = SanctuaryWorldData.get(level);
        if (!data.enabled()) return false;
        if (data.position(site.id()) != null) return true;
        try {
            BlockPos origin = chooseOrigin(level, site);
            if (!place(level, site, origin)) return false;
            // Recording happens only after placement succeeds, so a partial failure leaves the
            // site unrecorded.
            data.markGenerated(site.id(), origin);
            WelreRa.LOGGER.info("Generated Sanctuary {} at {}", site.name(), origin);
            return true;
        } catch (Exception exception) {
            WelreRa.LOGGER.error("Sanctuary {} placement failed; will retry", site.id(), exception);
            return false;
        }
    }

    public static BlockPos chooseOrigin(ServerLevel level, Site site) {
        return SanctuaryTerrain.chooseOrigin(level, site);
    }

    /**
     * Marks a column, relative to the origin, as part of the foundation. It is in if it lies
     * inside the 19x19 footprint or within a wavy circle of radius about 21 around the footprint
     * centre (9,9). Example (30,9): the distance is 21, and sin(20.1+2.79) is about -0.78, giving
     * a limit of about 20.14, so the column is excluded.
     */
    static boolean foundationColumn(int x, int z) {
        boolean footprint = x >= 0 && x < SIZE.getX() && z >= 0 && z < SIZE.getZ();
        return footprint || Math.hypot(x - 9, z - 9) <= 21 + Math.sin(x * .67 + z * .31) * 1.1;
    }
    static int surface(ServerLevel level, int x, int z) { return StructureTerrain.surface(level, x, z); }

    public static boolean place(ServerLevel level, Site site, BlockPos origin) {
        // orElseThrow and the size check both throw, and ensureGenerated turns that into a logged
        // retry.
        StructureTemplate template = level.getStructureManager().get(resource("michael_sanctuary")).orElseThrow();
        if (!template.getSize().equals(SIZE)) throw new IllegalStateException("Unexpected chapel dimensions");
        SanctuaryTerrain.Plan terrain = SanctuaryTerrain.plan(level, origin);
        SanctuaryTerrain.clearTrees(level, origin, terrain);
        if (terrain.water()) {
            islandFoundation(level, origin);
        } else {
            SanctuaryTerrain.apply(level, origin, terrain);
        }
        StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false).setKnownShape(false);
        // Entities stored in the template are placed too, since setIgnoreEntities is false.
        if (!template.placeInWorld(level, origin, origin, settings, level.random, Block.UPDATE_CLIENTS)) return false;
        StructureTerrain.finish(level, origin, template, terrain.terrain());

        BlockPos pos = origin.offset(CHEST_OFFSET);
        // If a specific loot-chest mod is loaded, its chest is used. A missing registry key
        // resolves to air, which the next check rejects.
        Block block = ModList.get().isLoaded("lootr")
                ? BuiltInRegistries.BLOCK.get(ResourceLocation.parse("lootr:lootr_chest"))
                : Blocks.CHEST;
        if (block == Blocks.AIR) throw new IllegalStateException("Lootr chest missing");
        BlockState state = block.defaultBlockState();
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH);
        level.setBlock(pos, state, Block.UPDATE_ALL);
        // Loot can only be attached if the block entity is a randomizable container. The seed is
        // random per placement.
        if (!(level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity chest)) return false;
        chest.setLootTable(site.loot());
        chest.setLootTableSeed(level.random.nextLong());
        chest.setChanged();
        level.sendBlockUpdated(pos, state, state, 3);
        return true;
    }

    /**
     * Raises an island under a water site. The footprint's top block sits at origin Y-1. Outside
     * the footprint the top drops by (radius-12)/2 once the radius passes 12, so radius 20 gives
     * origin Y-5. Outer columns whose dry ground already reaches that height are left alone.
     */
    private static void islandFoundation(ServerLevel level, BlockPos origin) {
        for (int x=-9; x<=SIZE.getX()+8; x++) for (int z=-9; z<=SIZE.getZ()+8; z++) {
            boolean footprint = x >= 0 && x < SIZE.getX() && z >= 0 && z < SIZE.getZ();
            double radius = Math.hypot(x - 9, z - 9);
            if (!foundationColumn(x, z)) continue;
            int target = origin.getY() - 1 - (footprint ? 0 : Math.max(0, (int)((radius - 12) / 2)));
            int wx = origin.getX() + x, wz = origin.getZ() + z, ground = surface(level, wx, wz);
            if (!footprint && ground >= target && level.getBlockState(new BlockPos(wx, ground, wz)).getFluidState().isEmpty()) continue;
            // The whole structure volume above the footprint's top block is cleared so that no
            // water or terrain remains inside the chapel. Bedrock is kept.
            if (footprint) for (int y=target + 1; y<origin.getY()+SIZE.getY(); y++) {
                BlockPos p = new BlockPos(wx, y, wz);
                if (!level.getBlockState(p).is(Blocks.BEDROCK)) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            int bottom = target;
            // Walks down to the first solid, fluid-free block, which keeps the fill from floating.
            // It stops one block above the minimum build height.
            while (bottom > level.getMinBuildHeight() + 1) {
                BlockState below = level.getBlockState(new BlockPos(wx, bottom - 1, wz));
                if (below.canOcclude() && below.getFluidState().isEmpty()) break;
                bottom--;
            }
            for (int y=bottom; y<=target; y++) {
                BlockPos p = new BlockPos(wx, y, wz);
                if (level.getBlockState(p).is(Blocks.BEDROCK)) continue;
                // The top block is sand below sea level and grass otherwise. The three blocks
                // under it are dirt and the rest is stone. Example: target 62 with sea level 63
                // gives sand at 62, dirt at 59 to 61 and stone below.
                Block fill = y == target ? (target < level.getSeaLevel() ? Blocks.SAND : Blocks.GRASS_BLOCK)
                        : y >= target - 3 ? Blocks.DIRT : Blocks.STONE;
                level.setBlock(p, fill.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }
}
