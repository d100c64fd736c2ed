// Stand-in for NeoForge FML 4 (not served here): a config specification.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    // The loader's part: reads the values from the config file, writing it with the defaults when missing.
    void load(Path file);
}
