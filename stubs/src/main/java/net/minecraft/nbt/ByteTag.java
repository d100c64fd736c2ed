// Stand-in for Minecraft 1.21.1 (not served here): the NBT byte tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    ByteTag(byte data) {
        this.data = data;
    }

    /**
     * Always allocates; Minecraft hands out one cached instance for each byte value.
     */
    public static ByteTag valueOf(byte data) {
        return new ByteTag(data);
    }

    @Override public byte getId() { return TAG_BYTE; }
    @Override public long getAsLong() { return (long) data; }
    @Override public double getAsDouble() { return data; }
    @Override public Number getAsNumber() { return data; }
    @Override public void write(DataOutput output) throws IOException { output.writeByte(data); }
}
