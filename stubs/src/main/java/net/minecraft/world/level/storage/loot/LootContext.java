// Stand-in for Minecraft 1.21.1 (not served here): the context of a loot roll.
package net.minecraft.world.level.storage.loot;

public class LootContext {
}
