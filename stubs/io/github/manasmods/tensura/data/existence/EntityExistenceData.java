// Stand-in for Tensura's entity_existence data entry; the last two parts are not used here.
package io.github.manasmods.tensura.data.existence;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public record EntityExistenceData(ResourceLocation id, int spiritualHealth, int minMagicule, int maxMagicule,
                                  int minAura, int maxAura, Optional<List<ResourceLocation>> skills,
                                  Optional<?> extra1, Optional<?> extra2) {}
