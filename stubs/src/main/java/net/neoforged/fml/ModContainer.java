// Stand-in for NeoForge FML 4 (not served here): a loaded mod, its bus and its configs.
package net.neoforged.fml;

import java.util.EnumMap;
import java.util.Map;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public abstract class ModContainer {
    protected final String modId;
    protected final Map<ModConfig.Type, IConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    protected ModContainer(String modId) { this.modId = modId; }

    public String getModId() { return modId; }

    public abstract IEventBus getEventBus();

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) { configs.put(type, configSpec); }
}
