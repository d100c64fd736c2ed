// Stand-in for NeoForge FML 4 (not served here): a config specification.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
