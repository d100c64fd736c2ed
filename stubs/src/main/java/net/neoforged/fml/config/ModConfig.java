// Stand-in for NeoForge FML 4 (not served here): a mod's config and its kinds.
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON
    }
}
