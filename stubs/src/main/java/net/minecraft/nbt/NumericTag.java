// Stand-in for Minecraft 1.21.1 (not served here): a numeric NBT tag.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract long getAsLong();
    public abstract double getAsDouble();
    public abstract Number getAsNumber();
    public int getAsInt() { return (int) getAsLong(); }
    public short getAsShort() { return (short) getAsLong(); }
    public byte getAsByte() { return (byte) getAsLong(); }
    public float getAsFloat() { return (float) getAsDouble(); }
    @Override public Tag copy() { return this; }
    /**
     * Prints the bare number (1.5); the game's text form adds type suffixes such as 1.5f.
     */
    @Override public String toString() { return String.valueOf(getAsNumber()); }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber()); }
    @Override public int hashCode() { return getAsNumber().hashCode(); }
}
