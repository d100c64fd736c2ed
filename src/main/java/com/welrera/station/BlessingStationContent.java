/*
 * Declares registry entries in the "sacred_relics" namespace. The station block and its block
 * entity type go on the two DeferredRegisters owned here. Items go on the shared ModContent.ITEMS
 * register, along with a holy water cauldron and three kneeler blocks with their items. Every
 * entry is a supplier, so its object is built only when NeoForge fires registration. register adds
 * id aliases and attaches the two local registers to the mod event bus, so it must be called
 * before those registration events fire.
 */
package com.welrera.station;

import com.welrera.DescribedBlockItem;
import com.welrera.DescribedItem;
import com.welrera.ModContent;
import com.welrera.blessing.HolyWaterCauldronBlock;
import com.welrera.prayer.PrayerKneelerBlock;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BlessingStationContent {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("sacred_relics");
    public static final DeferredRegister<BlockEntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "sacred_relics");

    /**
     * PushReaction.BLOCK stops pistons from moving one half away from the other. noOcclusion keeps
     * the partial shapes from hiding neighbouring faces.
     */
    public static final DeferredBlock<BlessingStationBlock> TABLE = BLOCKS.register("blessing_station",
            () -> new BlessingStationBlock(BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.WOOD)
                    .noOcclusion().pushReaction(PushReaction.BLOCK)));

    /**
     * TABLE.get() is read only inside the supplier, after blocks have registered; build(null)
     * passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BlessingStationEntity>> TABLE_ENTITY =
            ENTITIES.register("blessing_station", () -> BlockEntityType.Builder
                    .of(BlessingStationEntity::new, TABLE.get()).build(null));

    /**
     * The item shares the block's id, so the alias added in register covers both.
     */
    public static final DeferredItem<BlockItem> TABLE_ITEM = ModContent.ITEMS.register("blessing_station",
            () -> new DescribedBlockItem(TABLE.get(), new Item.Properties(),
                    "tooltip.sacred_relics.blessing_table.description"));

    /**
     * The RARE rarity and forced enchantment glint mark the scripture that
     * BlessingStationEntity.finish puts in the output slot.
     */
    public static final DeferredItem<Item> SCRIPTURE = ModContent.ITEMS.register("holy_scripture",
            () -> new DescribedItem(new Item.Properties().rarity(Rarity.RARE)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true),
                    "tooltip.sacred_relics.holy_scripture.description"));
    public static final DeferredItem<Item> ALTAR_CROSS = ModContent.ITEMS.register("altar_cross",
            () -> new Item(new Item.Properties()));

    /**
     * Copies every property of the vanilla water cauldron.
     */
    public static final DeferredBlock<HolyWaterCauldronBlock> HOLY_WATER_CAULDRON =
            BLOCKS.register("holy_water_cauldron", () -> new HolyWaterCauldronBlock(
                    BlockBehaviour.Properties.ofFullCopy(Blocks.WATER_CAULDRON)));

    /**
     * Oak and spruce kneelers share strength 2.5 and wood sound, while stone uses 3.0 and stone
     * sound. All three items use the same kneeler tooltip key.
     */
    public static final DeferredBlock<PrayerKneelerBlock> OAK_KNEELER = BLOCKS.register("oak_prayer_kneeler",
            () -> new PrayerKneelerBlock(BlockBehaviour.Properties.of().strength(2.5f).sound(SoundType.WOOD)
                    .noOcclusion().pushReaction(PushReaction.BLOCK)));
    public static final DeferredItem<BlockItem> OAK_KNEELER_ITEM = ModContent.ITEMS.register("oak_prayer_kneeler",
            () -> new DescribedBlockItem(OAK_KNEELER.get(), new Item.Properties(),
                    "tooltip.sacred_relics.prayer_kneeler.description"));
    public static final DeferredBlock<PrayerKneelerBlock> SPRUCE_KNEELER =
            BLOCKS.register("spruce_prayer_kneeler",
                    () -> new PrayerKneelerBlock(BlockBehaviour.Properties.of().strength(2.5f)
                            .sound(SoundType.WOOD).noOcclusion()
                            .pushReaction(PushReaction.BLOCK)));
    public static final DeferredItem<BlockItem> SPRUCE_KNEELER_ITEM =
            ModContent.ITEMS.register("spruce_prayer_kneeler",
                    () -> new DescribedBlockItem(SPRUCE_KNEELER.get(), new Item.Properties(),
                            "tooltip.sacred_relics.prayer_kneeler.description"));
    public static final DeferredBlock<PrayerKneelerBlock> STONE_KNEELER =
            BLOCKS.register("stone_prayer_kneeler",
                    () -> new PrayerKneelerBlock(BlockBehaviour.Properties.of().strength(3.0f)
                            .sound(SoundType.STONE).noOcclusion()
                            .pushReaction(PushReaction.BLOCK)));
    public static final DeferredItem<BlockItem> STONE_KNEELER_ITEM =
            ModContent.ITEMS.register("stone_prayer_kneeler",
                    () -> new DescribedBlockItem(STONE_KNEELER.get(), new Item.Properties(),
                            "tooltip.sacred_relics.prayer_kneeler.description"));

    /**
     * Holds only static registrations and is never instantiated.
     */
    private BlessingStationContent() {
    }

    public static void initialize() {
    }

    public static void register(IEventBus bus) {
        // addAlias maps the first id to the second, so saved data naming blessing_table resolves
        // to the registered blessing_station block and item.
        ResourceLocation friendly = ResourceLocation.fromNamespaceAndPath("sacred_relics", "blessing_table");
        ResourceLocation legacy = ResourceLocation.fromNamespaceAndPath("sacred_relics", "blessing_station");
        BLOCKS.addAlias(friendly, legacy);
        ModContent.ITEMS.addAlias(friendly, legacy);
        // Only BLOCKS and ENTITIES are attached to the bus by this method, not ModContent.ITEMS.
        BLOCKS.register(bus);
        ENTITIES.register(bus);
    }
}
