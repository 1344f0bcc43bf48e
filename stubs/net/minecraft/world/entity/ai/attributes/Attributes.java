// Stand-in for the game's attribute list: the two that the mod buffs.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute(20.0);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute(0.0);

    private Attributes() {}
}
