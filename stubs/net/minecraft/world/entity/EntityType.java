// Stand-in for the game's EntityType: one object a type, keyed in BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

public class EntityType {}
