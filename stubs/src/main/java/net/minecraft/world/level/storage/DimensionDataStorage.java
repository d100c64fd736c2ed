// Stand-in for Minecraft 1.21.1 (not served here): keeps a dimension's saved data, read from and written to its data folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final File dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(File dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            File file = new File(dataFolder, n + ".dat");
            if (!file.exists()) return factory.constructor().get();
            try (InputStream in = new FileInputStream(file)) {
                // Unlike Minecraft, no data fixing runs on the read tag, and a read failure throws
                // rather than being logged.
                return factory.deserializer().apply(NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()).getCompound("data"), registries);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            dataFolder.mkdirs();
            CompoundTag root = new CompoundTag();
            // No DataVersion is written beside "data", unlike Minecraft's saved files.
            root.put("data", data.save(new CompoundTag(), registries));
            try (OutputStream out = new FileOutputStream(new File(dataFolder, name + ".dat"))) {
                NbtIo.writeCompressed(root, out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
