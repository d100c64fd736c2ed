// Stand-in for Minecraft 1.21.1 (not served here): loads structure templates from data/<ns>/structure/<path>.nbt on the classpath.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> structureRepository = new HashMap<>();

    public Optional<StructureTemplate> get(ResourceLocation id) {
        return structureRepository.computeIfAbsent(id, i -> {
            String path = "data/" + i.getNamespace() + "/structure/" + i.getPath() + ".nbt";
            try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return Optional.empty();
                StructureTemplate template = new StructureTemplate();
                // Reads the NBT without Minecraft's data upgrade.
                template.load(null, NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
                return Optional.of(template);
            } catch (IOException e) {
                // A read failure throws here, while Minecraft logs it and gives an empty result.
                throw new UncheckedIOException(e);
            }
        });
    }
}
