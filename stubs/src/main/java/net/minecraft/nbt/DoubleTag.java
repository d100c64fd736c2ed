// Stand-in for Minecraft 1.21.1 (not served here): the NBT double tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    DoubleTag(double data) {
        this.data = data;
    }

    /**
     * Always allocates; Minecraft shares one instance for zero.
     */
    public static DoubleTag valueOf(double data) {
        return new DoubleTag(data);
    }

    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public long getAsLong() { return (long) data; }
    @Override public double getAsDouble() { return data; }
    @Override public Number getAsNumber() { return data; }
    @Override public void write(DataOutput output) throws IOException { output.writeDouble(data); }
}
