/*
 * Keeps a per-player flag recording that the sword recipe is unlocked, stored in a
 * "PlayerPersisted" compound inside the player's persistent data. has only reads the flag, while
 * grant sets it and writes the compound back.
 */
package com.welrera.sword;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class SwordCraftingUnlock {
    public static final ResourceLocation RECIPE =
            ResourceLocation.fromNamespaceAndPath("sacred_relics", "michael_sword");

    public static final String KEY = "WelreRaMichaelSwordUnlocked";

    public static boolean has(Player player) {
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        // A missing key reads as false, so a player who was never granted the unlock is reported
        // as locked.
        return persisted.getBoolean(KEY);
    }

    public static void grant(Player player) {
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        persisted.putBoolean(KEY, true);
        // The compound is put back because getCompound hands back a fresh empty tag when none
        // exists yet, and without this the first grant would be lost.
        player.getPersistentData().put("PlayerPersisted", persisted);
    }

    private SwordCraftingUnlock() {
    }
}
