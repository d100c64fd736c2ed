// Stand-in for Minecraft 1.21.1 (not served here): tooltip detail flags.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new Default(false, false);

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
