/*
 * After the client finishes its own handling of an item cooldown packet, passes that packet's item
 * and duration to HolyGrailCooldownDisplay.synchronize.
 */
package com.welrera.mixin;

import com.welrera.client.HolyGrailCooldownDisplay;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientPacketListener.class, remap = false)
public abstract class ClientPacketListenerMixin {
    @Inject(
            method = "handleItemCooldown(Lnet/minecraft/network/protocol/game/ClientboundCooldownPacket;)V",
            at = @At("TAIL"),
            remap = false
    )
    private void welreRa$syncGrailCooldown(ClientboundCooldownPacket packet, CallbackInfo callback) {
        // This hook runs at TAIL, so the client's cooldown tracker has already taken the packet.
        // Every cooldown packet is forwarded whatever its item, because no filtering happens here.
        HolyGrailCooldownDisplay.synchronize(packet.item(), packet.duration());
    }
}
