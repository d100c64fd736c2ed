/*
 * Stored in the overworld's data storage under a single file name. get loads the record or creates
 * an empty one, and every mutator calls setDirty so the server writes the change. Readers should
 * check generated() before trusting position().
 */
package com.welrera;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Survey positions are stateless: each candidate is derived from the world
 * seed and an attempt number. The only persistent state is the first accepted
 * site and the next unchecked attempt.
 */
public final class MonasteryWorldData extends SavedData {
    private static final String FILE = "sacred_relics_monastery";
    private boolean generated;
    private int x, y, z;
    private int nextAttempt;

    static MonasteryWorldData load(CompoundTag tag, HolderLookup.Provider lookup) {
        MonasteryWorldData data = new MonasteryWorldData();
        data.generated = tag.getBoolean("Generated");
        data.x = tag.getInt("X");
        data.y = tag.getInt("Y");
        data.z = tag.getInt("Z");
        // A missing key reads as 0, so new worlds start at attempt 0; a negative stored value is
        // also clamped to 0.
        data.nextAttempt = Math.max(0, tag.getInt("NextAttempt"));
        return data;
    }

    public static MonasteryWorldData get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(
                new Factory<>(MonasteryWorldData::new, MonasteryWorldData::load), FILE);
    }

    public boolean generated() { return generated; }

    /**
     * Marking dirty first ensures the consumed attempt is saved. The first call returns 0 and
     * leaves 1 stored, so each number is handed out once per save.
     */
    public int takeNextAttempt() {
        setDirty();
        return nextAttempt++;
    }

    public BlockPos position() {
        // Returns null until commit; before that, the coordinate fields hold whatever was loaded.
        return generated ? new BlockPos(x, y, z) : null;
    }

    public void commit(BlockPos pos) {
        generated = true;
        x = pos.getX();
        y = pos.getY();
        z = pos.getZ();
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
        tag.putBoolean("Generated", generated);
        tag.putInt("X", x);
        tag.putInt("Y", y);
        tag.putInt("Z", z);
        tag.putInt("NextAttempt", nextAttempt);
        return tag;
    }
}
