// Stand-in for Minecraft 1.21.1 (not served here): the slots an attribute modifier applies in.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    MAINHAND
}
