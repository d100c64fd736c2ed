// Stand-in for Minecraft 1.21.1 (not served here): a structure template: size, palette blocks and entities, loaded from NBT and placed into a level.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class StructureTemplate {
    private final List<BlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);
    private CompoundTag data = new CompoundTag();

    private record BlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}
    public Vec3i getSize() { return size; }

    /**
     * The blockGetter argument is ignored: names resolve through BuiltInRegistries.BLOCK, whereas
     * Minecraft resolves them through the given getter.
     */
    public void load(HolderGetter<Block> blockGetter, CompoundTag tag) {
        data = tag.copy();
        blocks.clear();
        ListTag s = tag.getList("size", Tag.TAG_INT);
        size = new Vec3i(s.getInt(0), s.getInt(1), s.getInt(2));
        // Only the first palette of a "palettes" list is kept. Minecraft keeps every palette and
        // picks one at random for each placement.
        ListTag paletteTag = tag.contains("palettes", Tag.TAG_LIST)
                ? (ListTag) tag.getList("palettes", Tag.TAG_LIST).get(0) : tag.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(paletteTag.getCompound(i)));
        ListTag list = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag b = list.getCompound(i);
            ListTag p = b.getList("pos", Tag.TAG_INT);
            blocks.add(new BlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)), palette.get(b.getInt("state")),
                    b.contains("nbt", Tag.TAG_COMPOUND) ? b.getCompound("nbt") : null));
        }
    }

    /**
     * Returns a copy of the tag last loaded, not a tag rebuilt from the template's fields as in
     * Minecraft.
     */
    public CompoundTag save(CompoundTag tag) { return tag.merge(data.copy()); }

    /**
     * Pivot, random, and every setting except isIgnoreEntities are ignored, so rotation, mirror,
     * processors and bounds never apply. Blocks and entities are only offset by pos.
     */
    public boolean placeInWorld(LevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (BlockInfo info : blocks) {
            BlockPos at = pos.offset(info.pos());
            level.setBlock(at, info.state(), flags);
            BlockEntity entity = level.getBlockEntity(at);
            if (info.nbt() != null && entity != null && level instanceof Level world)
                entity.loadWithComponents(info.nbt(), world.registryAccess());
        }
        if (!settings.isIgnoreEntities() && level instanceof Level world) {
            ListTag list = data.getList("entities", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag nbt = list.getCompound(i).getCompound("nbt").copy();
                ListTag local = list.getCompound(i).getList("pos", Tag.TAG_DOUBLE), exact = new ListTag(), block = list.getCompound(i).getList("blockPos", Tag.TAG_INT);
                for (int a = 0; a < 3; a++) exact.add(DoubleTag.valueOf(local.getDouble(a) + (a == 0 ? pos.getX() : a == 1 ? pos.getY() : pos.getZ())));
                nbt.put("Pos", exact);
                if (nbt.contains("TileX")) {
                    BlockPos tile = pos.offset(block.getInt(0), block.getInt(1), block.getInt(2));
                    nbt.putInt("TileX", tile.getX());
                    nbt.putInt("TileY", tile.getY());
                    nbt.putInt("TileZ", tile.getZ());
                }
                EntityType.loadEntityRecursive(nbt, world, e -> world.addFreshEntity(e) ? e : null);
            }
        }
        return true;
    }

    private static BlockState readState(CompoundTag tag) {
        Block air = Blocks.AIR;
        Block block = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(tag.getString("Name"))).orElse(air);
        BlockState state = block.defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (String key : properties.getAllKeys()) {
            Property<?> property = block.getStateDefinition().getProperty(key);
            if (property != null) state = with(state, property, properties.getString(key));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }
}
