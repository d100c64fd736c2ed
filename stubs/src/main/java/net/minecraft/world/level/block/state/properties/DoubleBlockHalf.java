// Stand-in for Minecraft 1.21.1 (not served here): the two halves of a two-block-tall block.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum DoubleBlockHalf implements StringRepresentable {
    UPPER,
    LOWER;

    @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
