// Stand-in for the game's AttributeInstance: one entity's stat, its base value plus its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final double baseValue;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new HashMap<>();

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.getDefaultValue();
    }

    public AttributeModifier getModifier(ResourceLocation id) {
        return this.modifiers.get(id);
    }

    public void removeModifier(ResourceLocation id) {
        this.modifiers.remove(id);
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        this.modifiers.put(modifier.id(), modifier);
    }

    /** ADD_VALUE adds its amount, ADD_MULTIPLIED_BASE adds amount × base. */
    public double getValue() {
        // Multiplies the raw base and has no range clamp: base 20, +10 and ×0.5 give 40 here, 45
        // in the game.
        double value = this.baseValue;
        for (AttributeModifier modifier : this.modifiers.values()) {
            value += modifier.operation() == AttributeModifier.Operation.ADD_VALUE
                    ? modifier.amount() : modifier.amount() * this.baseValue;
        }
        return value;
    }
}
