/*
 * Builds the mod's common config spec in a static initializer. It has two sections: "generation"
 * holds the shrine placement settings, and "gameplay" holds the rosary bonuses and cooldown. Each
 * entry is a typed value handle, and code reads the current setting through get().
 */
package com.welrera;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class WelreRaConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.EnumValue<PlacementMode> PLACEMENT_MODE;
    public static final ModConfigSpec.IntValue SPAWN_OFFSET_X;
    public static final ModConfigSpec.IntValue SPAWN_OFFSET_Z;
    public static final ModConfigSpec.IntValue FIXED_X;
    public static final ModConfigSpec.IntValue FIXED_Z;
    public static final ModConfigSpec.IntValue FIXED_Y;
    public static final ModConfigSpec.IntValue HEALTH_BONUS;
    public static final ModConfigSpec.IntValue ARMOR_BONUS;
    public static final ModConfigSpec.IntValue COOLDOWN_MINUTES;

    static {
        // Every entry must be defined before build(), and push/pop pairs group entries under named
        // TOML sections.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.comment("True Cross shrine generation.").push("generation");
        PLACEMENT_MODE = builder
                .comment("SPAWN = near world spawn; FIXED = at fixed X/Z.")
                .defineEnum("placement_mode", PlacementMode.FIXED);
        SPAWN_OFFSET_X = builder.comment("X offset from world spawn in SPAWN mode.")
                .defineInRange("spawn_offset_x", 8, -64, 64);
        SPAWN_OFFSET_Z = builder.comment("Z offset from world spawn in SPAWN mode.")
                .defineInRange("spawn_offset_z", 8, -64, 64);
        FIXED_X = builder.comment("Future historical coordinate X.")
                .defineInRange("fixed_x", 3177, -30_000_000, 30_000_000);
        FIXED_Z = builder.comment("Future historical coordinate Z.")
                .defineInRange("fixed_z", -3522, -30_000_000, 30_000_000);
        // -1 is a sentinel for automatic surface height. It lies inside the valid range, so a
        // literal Y of -1 cannot be chosen.
        FIXED_Y = builder.comment("Y coordinate for FIXED mode. Use -1 to find surface height automatically.")
                .defineInRange("fixed_y", -1, -64, 320);
        builder.pop();

        builder.comment("True Cross Rosary gameplay.").push("gameplay");
        // Integer values are widened to double when they become attribute modifier amounts.
        HEALTH_BONUS = builder.comment("Maximum-health bonus while the rosary is equipped.")
                .defineInRange("health_bonus", 10, 0, 100);
        ARMOR_BONUS = builder.comment("Armor bonus while the rosary is equipped.")
                .defineInRange("armor_bonus", 5, 0, 100);
        COOLDOWN_MINUTES = builder.comment("Rosary resurrection cooldown in minutes.")
                .defineInRange("cooldown_minutes", 10, 0, 24 * 60);
        builder.pop();

        SPEC = builder.build();
    }

    private WelreRaConfig() {
    }

    /**
     * SPAWN places the shrine at world spawn plus the offsets. FIXED uses fixed_x/fixed_z and
     * fixed_y.
     */
    public enum PlacementMode {
        SPAWN,
        FIXED
    }
}
