// Stand-in for Explorer's Compass (not served here): its general config values with the mod's defaults.
package com.chaosthedude.explorerscompass.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigHandler {
    public static final General GENERAL = new General(new ModConfigSpec.Builder().push("General"));

    public static class General {
        public final ModConfigSpec.BooleanValue displayCoordinates;
        public final ModConfigSpec.IntValue maxRadius, maxSamples, maxNextSearches;

        General(ModConfigSpec.Builder builder) {
            displayCoordinates = builder.define("displayCoordinates", true);
            maxRadius = builder.defineInRange("maxRadius", 10_000, 0, 1_000_000);
            maxSamples = builder.defineInRange("maxSamples", 100_000, 0, 100_000_000);
            maxNextSearches = builder.defineInRange("maxNextSearches", 50, 0, 10_000);
        }
    }
}
