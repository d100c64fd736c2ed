// Stand-in for NeoForge FML 4 (not served here): the ids of the loaded mods.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "neoforge", "curios", "geckolib"));
    private final Map<String, ModContainer> containers = new HashMap<>();

    // Optional stand-in mods a run turns on: -Dstandin.mods=lootr,appleskin
    private ModList() {
        for (String id : System.getProperty("standin.mods", "").split(",")) if (!id.isBlank()) mods.add(id.strip());
    }

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }

    void add(ModContainer container) {
        containers.put(container.getModId(), container);
        mods.add(container.getModId());
    }

    // Turns a stand-in mod id on or off (tests).
    public void setLoaded(String modId, boolean loaded) {
        if (loaded) mods.add(modId);
        else mods.remove(modId);
    }
}
