/*
 * Registers one creative tab under the mod id, with the true cross as its icon and every entry of
 * ModContent.ITEMS as its contents, in the order the register returns them.
 */
package com.welrera;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, WelreRa.MOD_ID);

    static {
        TABS.register(WelreRa.MOD_ID, () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.sacred_relics"))
                .icon(() -> ModContent.TRUE_CROSS.toStack())
                .displayItems((parameters, output) ->
                        ModContent.ITEMS.getEntries().forEach(item -> output.accept(item.get())))
                .build());
    }

    private ModCreativeTabs() {
    }
}
