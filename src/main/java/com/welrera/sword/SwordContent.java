package com.welrera.sword;

import com.welrera.ModContent;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredItem;

/** Identifiers and registry handle for Michael's Sword. */
public final class SwordContent {
    public static final String ID = "sacred_relics";
    public static final String LEGACY_ID = "sacred_relics_sword_preview";
    public static final DeferredItem<MichaelsSwordItem> SWORD = ModContent.MICHAEL_SWORD;

    private SwordContent() {}

    /** Maps the legacy item ids onto the current sword id. */
    public static void registerAliases() {
        ResourceLocation target = ResourceLocation.fromNamespaceAndPath(ID, "michael_sword");
        // The plain, off and on ids all map to one item. Its flame state lives in custom data
        // instead of separate items.
        for (String old : new String[]{"michael_sword", "michael_sword_off", "michael_sword_on"}) {
            ModContent.ITEMS.addAlias(ResourceLocation.fromNamespaceAndPath(LEGACY_ID, old), target);
        }
    }
}
