/*
 * Per-save state stored in the overworld's data storage under one key. It holds whether
 * sanctuaries were decided and enabled, plus the origin of each site already built. Events read
 * the flags, and the generator records origins through markGenerated.
 */
package com.welrera.sanctuary;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class SanctuaryWorldData extends SavedData {
    private boolean decided;
    private boolean enabled;
    private final Map<String, BlockPos> positions = new LinkedHashMap<>();

    /**
     * Only ids present in SITES are read back, so saved entries for other ids are dropped. Absent
     * booleans read as false.
     */
    public static SanctuaryWorldData load(CompoundTag tag, HolderLookup.Provider provider) {
        SanctuaryWorldData data = new SanctuaryWorldData();
        data.decided = tag.getBoolean("Decided"); data.enabled = tag.getBoolean("Enabled");
        CompoundTag saved = tag.getCompound("Positions");
        for (SanctuaryGenerator.Site site : SanctuaryGenerator.SITES) if (saved.contains(site.id(), Tag.TAG_COMPOUND)) {
            CompoundTag p = saved.getCompound(site.id());
            data.positions.put(site.id(), new BlockPos(p.getInt("X"), p.getInt("Y"), p.getInt("Z")));
        }
        return data;
    }
    public static SanctuaryWorldData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(SanctuaryWorldData::new, SanctuaryWorldData::load, null),
                "sacred_relics_sanctuaries");
    }
    /**
     * Only the first call has any effect. A save that was not new when first seen stays disabled,
     * even after later restarts.
     */
    public void decide(boolean newWorld) { if (!decided) { decided = true; enabled = newWorld; setDirty(); } }
    public boolean enabled() { return enabled; }
    public BlockPos position(String site) { return positions.get(site); }
    /**
     * An immutable copy is stored so a mutable position passed in cannot change later. setDirty
     * makes sure the new entry is written on the next save.
     */
    public void markGenerated(String site, BlockPos position) {
        positions.put(site, position.immutable()); setDirty();
    }
    @Override public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putBoolean("Decided", decided); tag.putBoolean("Enabled", enabled);
        CompoundTag saved = new CompoundTag();
        positions.forEach((id, pos) -> {
            CompoundTag p = new CompoundTag(); p.putInt("X", pos.getX()); p.putInt("Y", pos.getY()); p.putInt("Z", pos.getZ());
            saved.put(id, p);
        });
        tag.put("Positions", saved); return tag;
    }
}
