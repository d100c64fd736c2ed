// Stand-in for Curios API 9 (not served here): where a curio sits: slot id, wearer, index.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
}
