/*
 * Registers the client-side look of holy water: the holy water cauldron borrows the vanilla water
 * cauldron's tint, and the glow particle type gets a provider that builds drifting, full-bright,
 * translucent sprites. Each particle's fade and size over its life come from GoldGlowMotion,
 * driven by its age and lifetime.
 */
package com.welrera.blessing.client;

import com.welrera.blessing.GoldGlowMotion;
import com.welrera.blessing.HolyWaterParticles;
import com.welrera.station.BlessingStationContent;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = "sacred_relics", value = Dist.CLIENT)
public final class HolyWaterGlowClient
{
	@SubscribeEvent
	public static void colors(RegisterColorHandlersEvent.Block event)
	{
		// Rebuilds a water cauldron state with the same fill LEVEL and asks the block colors for
		// its tint, so a holy water cauldron at level 2 tints exactly as a water cauldron at level
		// 2 would.
		event.register((state, view, pos, tint) -> event.getBlockColors().getColor(Blocks.WATER_CAULDRON.defaultBlockState()
			.setValue(LayeredCauldronBlock.LEVEL, state.getValue(LayeredCauldronBlock.LEVEL)), view, pos, tint),
			BlessingStationContent.HOLY_WATER_CAULDRON.get());
	}

	@SubscribeEvent
	public static void particles(RegisterParticleProvidersEvent event)
	{
		// The sprite set loaded for the glow type is handed to each Provider, and each particle
		// picks its sprite from it.
		event.registerSpriteSet(HolyWaterParticles.GLOW.get(), Provider::new);
	}

	private static final class Provider implements ParticleProvider<SimpleParticleType>
	{
		private final SpriteSet sprites;

		Provider(SpriteSet sprites)
		{
			this.sprites = sprites;
		}

		public Particle createParticle(SimpleParticleType options, ClientLevel level, double x,
			double y, double z, double motionX, double motionY, double motionZ)
		{
			return new Glow(level, x, y, z, motionX, motionY, motionZ, sprites);
		}
	}

	private static final class Glow extends TextureSheetParticle
	{
		Glow(ClientLevel level, double x, double y, double z, double motionX, double motionY,
			double motionZ, SpriteSet sprites)
		{
			super(level, x, y, z, motionX, motionY, motionZ);
			// Overwrites the velocity set by the superclass constructor, so the particle moves
			// with exactly the motion it was spawned with.
			this.xd = motionX;
			this.yd = motionY;
			this.zd = motionZ;
			// Zero gravity, friction 1 and no physics keep that velocity constant and let the
			// particle pass through blocks.
			this.gravity = 0;
			this.friction = 1;
			this.hasPhysics = false;
			// Lives 36 to 45 ticks.
			this.lifetime = 36 + random.nextInt(10);
			this.quadSize = 0.07F;
			// Starts invisible; the first tick sets the real alpha.
			this.alpha = 0;
			pickSprite(sprites);
		}

		@Override
		public void tick()
		{
			super.tick();
			alpha = GoldGlowMotion.alpha(age, lifetime);
		}

		@Override
		public float getQuadSize(float partialTick)
		{
			// Adding partialTick gives a fractional age, so the size changes smoothly between
			// ticks.
			return quadSize * GoldGlowMotion.size(age + partialTick, lifetime);
		}

		@Override
		public ParticleRenderType getRenderType()
		{
			return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
		}

		@Override
		public int getLightColor(float partialTick)
		{
			return LightTexture.FULL_BRIGHT;
		}
	}
}
