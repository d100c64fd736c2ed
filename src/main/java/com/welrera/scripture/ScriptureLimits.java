/*
 * Supplies the level a book must have to be upgraded and the highest level allowed. Without
 * apothic_enchanting these are the enchantment's own max level and 255. With the mod, its classes
 * are found by reflection and cached in static fields, and an ender library block entity is built
 * to ask for its per-enchantment cap. Any failure returns Limits(0, 0).
 */
package com.welrera.scripture;

import com.welrera.WelreRa;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

/** Reads enchantment upgrade limits, from Apothic Enchanting's library when that mod is loaded. */
public final class ScriptureLimits {
    /**
     * maximum is the level a book must already have, and effectiveCap is the highest level allowed
     * after upgrading.
     */
    public record Limits(int maximum, int effectiveCap) {
    }

    private static boolean checked;
    private static boolean warned;
    private static Method infoMethod;
    private static Method libraryCap;
    private static Method forcedCap;
    private static Method configuredMax;
    private static int libraryCapacity;
    private static Object enderLibrary;

    public static Limits of(Holder<Enchantment> enchantment) {
        if (!ModList.get().isLoaded("apothic_enchanting")) {
            return new Limits(enchantment.value().getMaxLevel(), Enchantment.MAX_LEVEL);
        }
        try {
            // checked is set before the lookups, so they run at most once even if one of them
            // fails.
            if (!checked) {
                checked = true;
                Class<?> apothic = Class.forName("dev.shadowsoffire.apothic_enchanting.ApothicEnchanting");
                infoMethod = apothic.getMethod("getEnchInfo", Holder.class);
                Class<?> info = Class.forName("dev.shadowsoffire.apothic_enchanting.EnchantmentInfo");
                forcedCap = info.getMethod("levelCap");
                configuredMax = info.getMethod("getMaxLevel");
                Class<?> library = Class.forName("dev.shadowsoffire.apothic_enchanting.library.EnchLibraryTile$EnderLibraryTile");
                // The library is a detached block entity at the origin, used only to query its
                // cap.
                enderLibrary = library.getConstructor(BlockPos.class, BlockState.class)
                        .newInstance(BlockPos.ZERO, BuiltInRegistries.BLOCK.get(
                                ResourceLocation.fromNamespaceAndPath("apothic_enchanting", "ender_library"))
                                .defaultBlockState());
                // When getEnchantmentCap is absent, the capacity is read once from the private
                // maxLevel field of the library's superclass and later combined with the
                // configured max.
                try {
                    libraryCap = library.getMethod("getEnchantmentCap", Holder.class);
                } catch (NoSuchMethodException olderVersion) {
                    Field capacity = library.getSuperclass().getDeclaredField("maxLevel");
                    capacity.setAccessible(true);
                    libraryCapacity = capacity.getInt(enderLibrary);
                }
            }
            Object info = infoMethod.invoke(null, enchantment);
            int maximum = libraryCap != null
                    ? (int) libraryCap.invoke(enderLibrary, enchantment)
                    : Math.min(libraryCapacity, (int) configuredMax.invoke(info));
            // A negative levelCap means no forced cap, so 255 is used.
            int cap = (int) forcedCap.invoke(info);
            return new Limits(maximum, cap < 0 ? Enchantment.MAX_LEVEL : cap);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError failure) {
            if (!warned) {
                warned = true;
                WelreRa.LOGGER.warn("Holy Scripture cannot read Apothic's library limits; upgrades are disabled "
                        + "to avoid using an incorrect maximum.", failure);
            }
            // Zero limits fail the anvil's maximum check, so upgrades stop rather than use a
            // guessed limit. The warning is logged only once.
            return new Limits(0, 0);
        }
    }

    private ScriptureLimits() {
    }
}
