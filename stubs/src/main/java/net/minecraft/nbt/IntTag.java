// Stand-in for Minecraft 1.21.1 (not served here): the NBT int tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    IntTag(int data) {
        this.data = data;
    }

    /**
     * Always allocates; Minecraft caches instances from -128 to 1024.
     */
    public static IntTag valueOf(int data) {
        return new IntTag(data);
    }

    @Override public byte getId() { return TAG_INT; }
    @Override public long getAsLong() { return (long) data; }
    @Override public double getAsDouble() { return data; }
    @Override public Number getAsNumber() { return data; }
    @Override public void write(DataOutput output) throws IOException { output.writeInt(data); }
}
