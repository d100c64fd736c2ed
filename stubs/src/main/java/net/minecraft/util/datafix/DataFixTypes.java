// Stand-in for Minecraft 1.21.1 (not served here): kinds of saved data that the data fixer upgrades.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
