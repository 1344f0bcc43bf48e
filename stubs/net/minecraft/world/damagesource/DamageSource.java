// Stand-in for the game's DamageSource: its type, the causing entity and the direct entity.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity entity;
    private final Entity directEntity;

    /**
     * Causing entity first here; the game's constructor takes the direct entity first.
     */
    public DamageSource(ResourceKey<DamageType> type, Entity entity, Entity directEntity) {
        this.type = type;
        this.entity = entity;
        this.directEntity = directEntity;
    }

    public Entity getEntity() {
        return this.entity;
    }

    public Entity getDirectEntity() {
        return this.directEntity;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return this.type.equals(key);
    }
}
