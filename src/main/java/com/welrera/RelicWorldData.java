/*
 * Holds a shrine-generated flag and an optional shrine position for whichever level it is fetched
 * from. Whether a position exists is tracked on its own, so a shrine at 0, 0, 0 still counts as
 * known, and coordinates are written only when known. The flag and position are loaded
 * independently, so saved data can carry one without the other.
 */
package com.welrera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class RelicWorldData extends SavedData {
    private static final String DATA_NAME = "sacred_relics_world";

    private boolean shrineGenerated;
    private boolean hasShrinePosition;
    private int shrineX;
    private int shrineY;
    private int shrineZ;

    private RelicWorldData() {
    }

    private static RelicWorldData load(CompoundTag tag, HolderLookup.Provider provider) {
        RelicWorldData data = new RelicWorldData();
        data.shrineGenerated = tag.getBoolean("ShrineGenerated");
        // A position counts as known only when all three keys exist; a tag with only some of them
        // yields a null position.
        data.hasShrinePosition = tag.contains("ShrineX") && tag.contains("ShrineY") && tag.contains("ShrineZ");
        if (data.hasShrinePosition) {
            data.shrineX = tag.getInt("ShrineX");
            data.shrineY = tag.getInt("ShrineY");
            data.shrineZ = tag.getInt("ShrineZ");
        }
        return data;
    }

    public static RelicWorldData get(ServerLevel level) {
        // The third Factory argument is the data-fix type; passing null means no data fixing is
        // applied on load.
        Factory<RelicWorldData> factory = new Factory<>(RelicWorldData::new, RelicWorldData::load, null);
        return level.getDataStorage().computeIfAbsent(factory, DATA_NAME);
    }

    public boolean isShrineGenerated() {
        return shrineGenerated;
    }

    public BlockPos getShrinePosition() {
        return hasShrinePosition ? new BlockPos(shrineX, shrineY, shrineZ) : null;
    }

    /**
     * Sets the flag and the position together and marks the data dirty so both are written in the
     * next save.
     */
    public void markShrineGenerated(BlockPos position) {
        shrineGenerated = true;
        hasShrinePosition = true;
        shrineX = position.getX();
        shrineY = position.getY();
        shrineZ = position.getZ();
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putBoolean("ShrineGenerated", shrineGenerated);
        // Coordinate keys are omitted while no position is known, which keeps load's three-key
        // check consistent.
        if (hasShrinePosition) {
            tag.putInt("ShrineX", shrineX);
            tag.putInt("ShrineY", shrineY);
            tag.putInt("ShrineZ", shrineZ);
        }
        return tag;
    }
}
