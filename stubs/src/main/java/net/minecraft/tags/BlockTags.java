// Stand-in for Minecraft 1.21.1 (not served here): vanilla block tags with their vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private static final String W = "oak spruce birch jungle acacia dark_oak mangrove cherry ";
    public static final TagKey<Block> LOGS = create("logs", W.replaceAll("(\\w+) ", "$1_log $1_wood stripped_$1_log stripped_$1_wood ")
            + "crimson_stem warped_stem crimson_hyphae warped_hyphae stripped_crimson_stem stripped_warped_stem stripped_crimson_hyphae stripped_warped_hyphae");
    public static final TagKey<Block> LEAVES = create("leaves", W.replaceAll("(\\w+) ", "$1_leaves ") + "azalea_leaves flowering_azalea_leaves");
    public static final TagKey<Block> DIRT = create("dirt", "dirt grass_block podzol coarse_dirt mycelium rooted_dirt moss_block mud muddy_mangrove_roots");
    public static final TagKey<Block> ICE = create("ice", "ice packed_ice blue_ice frosted_ice");
    public static final TagKey<Block> FLOWERS = create("flowers", "dandelion poppy blue_orchid allium azure_bluet red_tulip orange_tulip"
            + " white_tulip pink_tulip oxeye_daisy cornflower lily_of_the_valley wither_rose torchflower sunflower lilac peony rose_bush"
            + " pitcher_plant flowering_azalea_leaves flowering_azalea mangrove_propagule cherry_leaves pink_petals chorus_flower spore_blossom");

    /**
     * Minecraft's BlockTags.create only names the tag and data packs fill it, while this stub also
     * binds the listed vanilla ids to the tag in code.
     */
    private static TagKey<Block> create(String name, String members) {
        TagKey<Block> tag = TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
        TagLoader.bind(tag, members.trim().split(" +"));
        return tag;
    }
}
