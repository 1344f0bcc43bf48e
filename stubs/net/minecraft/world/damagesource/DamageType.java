// Stand-in for the game's DamageType: only its keys are used.
package net.minecraft.world.damagesource;

public class DamageType {}
