// Stand-in for NeoForge FML 4 (not served here): the ids of the loaded mods; optional stand-in mods turned on get their content.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "neoforge", "curios", "geckolib"));
    private final Map<String, ModContainer> containers = new HashMap<>();
    private final Set<String> registered = new HashSet<>();

    // Optional stand-in mods a run turns on: -Dstandin.mods=lootr,appleskin
    private ModList() {
        for (String id : System.getProperty("standin.mods", "").split(",")) if (!id.isBlank()) setLoaded(id.strip(), true);
    }

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.contains(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }

    void add(ModContainer container) {
        containers.put(container.getModId(), container);
        mods.add(container.getModId());
    }

    // Turns a stand-in mod id on or off (tests); its content is registered when first on.
    public void setLoaded(String modId, boolean loaded) {
        if (loaded) mods.add(modId);
        else mods.remove(modId);
        if (!loaded || !registered.add(modId)) return;
        if (modId.equals("lootr")) {
            Registry.register(BuiltInRegistries.BLOCK, "lootr:lootr_chest", new ChestBlock(Properties.of()));
            Registry.register(BuiltInRegistries.BLOCK, "lootr:lootr_barrel", new BarrelBlock(Properties.of()));
        }
        if (modId.equals("explorerscompass")) Registry.register(BuiltInRegistries.ITEM, "explorerscompass:explorerscompass", new ExplorersCompassItem());
    }
}
