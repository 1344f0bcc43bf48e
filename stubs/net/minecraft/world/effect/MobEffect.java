// Stand-in for the game's MobEffect: each effect is one object, compared by identity.
package net.minecraft.world.effect;

public class MobEffect {}
