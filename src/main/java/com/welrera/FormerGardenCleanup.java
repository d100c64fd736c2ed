/*
 * Scans a 12-by-6 area offset from origin, x 10 to 21 and z 21 to 26, and skips the columns that
 * RelicShrineGenerator.churchOccupiesLowColumn claims. In every other column, each block from y -1
 * to 2 that is not air, holds no fluid and is not natural ground per isNaturalGround is set to air
 * with flag 3. Columns matched by looksLikeFormerGardenFill are cleared from y -3 and also lose
 * their dirt and grass. Any exception stops the scan and is printed to standard error without
 * being rethrown, so columns already cleared stay cleared.
 */
package com.welrera;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Clears leftover former-garden blocks in front of the shrine church, skipping columns the
 * church occupies. All world access goes through reflection.
 */
public final class FormerGardenCleanup {
	private FormerGardenCleanup() {
	}

	/**
	 * level and origin are untyped; their runtime classes must offer public getBlockState/1,
	 * setBlock/3 and offset/3, which are matched by name and parameter count only.
	 */
	public static void apply(Object level, Object origin) {
		try {
			// Both helpers are invoked with a null receiver, so they must be static.
			Class<?> generatorClass = Class.forName("com.welrera.RelicShrineGenerator");
			Method churchOccupiesLowColumn = declared(generatorClass, "churchOccupiesLowColumn", 2);
			Method isNaturalGround = declared(generatorClass, "isNaturalGround", 1);

			Method offset = publicMethod(origin.getClass(), "offset", 3);
			Method getBlockState = publicMethod(level.getClass(), "getBlockState", 1);
			Method setBlock = publicMethod(level.getClass(), "setBlock", 3);

			Class<?> blocksClass = Class.forName("net.minecraft.world.level.block.Blocks");
			Object air = field(blocksClass, "AIR");
			Object dirt = field(blocksClass, "DIRT");
			Object grass = field(blocksClass, "GRASS_BLOCK");
			// The air state serves as the replacement block and also as the class whose isAir,
			// getFluidState and getBlock are reused on every other state that is read.
			Method defaultBlockState = publicMethod(air.getClass(), "defaultBlockState", 0);
			Object airState = defaultBlockState.invoke(air);
			Method isAir = publicMethod(airState.getClass(), "isAir", 0);
			Method getFluidState = publicMethod(airState.getClass(), "getFluidState", 0);
			Method getBlock = publicMethod(airState.getClass(), "getBlock", 0);
			// Clear the rectangle in front of the church, leaving the church's own columns alone.
			for (int x = 10; x <= 21; x++) {
				for (int z = 21; z <= 26; z++) {
					if ((boolean) churchOccupiesLowColumn.invoke(null, x, z)) {
						continue;
					}

					// A dirt or grass surface over three dirt blocks with air or fluid beneath
					// marks the fill; such columns are cleared down to y=-3, including dirt and grass.
					boolean formerGardenFill = looksLikeFormerGardenFill(
							level, origin, x, z, offset, getBlockState, isAir,
							getFluidState, getBlock, dirt, grass);
					int minY = formerGardenFill ? -3 : -1;

					for (int y = minY; y <= 2; y++) {
						Object pos = offset.invoke(origin, x, y, z);
						Object state = getBlockState.invoke(level, pos);
						if ((boolean) isAir.invoke(state)) {
							continue;
						}
						Object fluid = getFluidState.invoke(state);
						// Skipping states with a non-empty fluid leaves water and waterlogged
						// blocks in place.
						if (!((boolean) publicMethod(fluid.getClass(), "isEmpty", 0).invoke(fluid))) {
							continue;
						}
						Object block = getBlock.invoke(state);
						boolean allowNaturalGroundCleanup = formerGardenFill
								&& (block == dirt || block == grass);
						// In a fill column, a grass block at y 0 is cleared even if
						// isNaturalGround accepts it; in an ordinary column, it stays whenever
						// isNaturalGround returns true.
						if (!(boolean) isNaturalGround.invoke(null, state) || allowNaturalGroundCleanup) {
							setBlock.invoke(level, pos, airState, 3);
						}
					}
				}
			}
		} catch (Throwable throwable) {
			System.err.println("[Sacred Relics] Former garden cleanup failed: " + throwable);
			throwable.printStackTrace();
		}
	}

	/**
	 * Requires dirt or grass at y 0, dirt at -1, -2 and -3, and air or a fluid at -4: grass, dirt,
	 * dirt, dirt, water matches, while stone at -4 does not.
	 */
	private static boolean looksLikeFormerGardenFill(
			Object level,
			Object origin,
			int x,
			int z,
			Method offset,
			Method getBlockState,
			Method isAir,
			Method getFluidState,
			Method getBlock,
			Object dirt,
			Object grass) throws Exception {
		Object surfacePos = offset.invoke(origin, x, 0, z);
		Object surfaceState = getBlockState.invoke(level, surfacePos);
		Object surfaceBlock = getBlock.invoke(surfaceState);
		if (surfaceBlock != dirt && surfaceBlock != grass) {
			return false;
		}
		for (int y = -1; y >= -3; y--) {
			Object pos = offset.invoke(origin, x, y, z);
			Object state = getBlockState.invoke(level, pos);
			if (getBlock.invoke(state) != dirt) {
				return false;
			}
		}
		Object deeperPos = offset.invoke(origin, x, -4, z);
		Object deeperState = getBlockState.invoke(level, deeperPos);
		if ((boolean) isAir.invoke(deeperState)) {
			return true;
		}
		Object deeperFluid = getFluidState.invoke(deeperState);
		return !((boolean) publicMethod(deeperFluid.getClass(), "isEmpty", 0).invoke(deeperFluid));
	}

	/**
	 * Searches only the class's own methods, private ones included, and makes the first match
	 * accessible. When none fits, it throws IllegalStateException, which apply catches.
	 */
	private static Method declared(Class<?> clazz, String name, int parameterCount) {
		for (Method method : clazz.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
				method.setAccessible(true);
				return method;
			}
		}
		throw new IllegalStateException("Missing method " + clazz.getName() + "#" + name + "/" + parameterCount);
	}

	/**
	 * getMethods includes inherited public methods; the first one with a matching name and arity
	 * is returned.
	 */
	private static Method publicMethod(Class<?> clazz, String name, int parameterCount) {
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == parameterCount) {
				return method;
			}
		}
		throw new IllegalStateException("Missing public method "
				+ clazz.getName() + "#" + name + "/" + parameterCount);
	}

	private static Object field(Class<?> clazz, String name) throws Exception {
		Field field = clazz.getField(name);
		return field.get(null);
	}
}
