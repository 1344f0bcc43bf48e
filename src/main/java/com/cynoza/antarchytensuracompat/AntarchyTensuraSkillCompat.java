package com.cynoza.antarchytensuracompat;

import net.neoforged.fml.common.Mod;

/**
 * Tensura x Antarchy glue. Per-mob buffs and skill casts live in
 * {@link MobBuffs}.
 */
@Mod(AntarchyTensuraSkillCompat.MOD_ID)
public class AntarchyTensuraSkillCompat {

    /**
     * Also used as the datapack folder and modifier namespace, so changing it moves both.
     */
    public static final String MOD_ID = "antarchy_tensura_compat";

    public AntarchyTensuraSkillCompat() {
        AntarchyCompatTickHandler.LOG.info("Antarchy x Tensura compat loaded");
    }
}
