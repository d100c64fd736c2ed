/*
 * Gives ItemBlessingEvents.retainInventory the player's inventory just before Player.dropEquipment
 * runs, the step where held and worn items would be dropped.
 */
package com.welrera.mixin;

import com.welrera.scripture.ItemBlessingEvents;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class EternityDeathMixin {
    @Inject(method = "dropEquipment", at = @At("HEAD"))
    private void retainBlessedItems(CallbackInfo callback) {
        // The hook does not cancel. Whatever retainInventory leaves in the inventory still goes
        // through vanilla's drop logic afterward.
        ItemBlessingEvents.retainInventory((Player) (Object) this);
    }
}
