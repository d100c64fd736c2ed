/*
 * Declares the particle registry under the sacred_relics namespace with one simple particle type,
 * holy_water_glow. TYPES must be registered on the mod event bus before GLOW resolves; false means
 * the particle obeys the client's particle limit.
 */
package com.welrera.blessing;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class HolyWaterParticles {
    public static final DeferredRegister<ParticleType<?>> TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "sacred_relics");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GLOW =
            TYPES.register("holy_water_glow", () -> new SimpleParticleType(false));

    private HolyWaterParticles() {
    }
}
