/*
 * Registers the mod's entity types through a deferred register under the deltaforce namespace; the
 * one type added here is the ground item drop.
 */
package ralrator.DeltaForce.java.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DeltaForceEntities {
    /**
     * Every name below becomes deltaforce:<name>. Registered on the mod bus by the DeltaForce
     * constructor.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "deltaforce");

    /**
     * Built by GroundItemEntity's constructor, in the MISC category, with a 0.25 by 0.25 block
     * hitbox; the holder resolves only once the register has fired.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GroundItemEntity>> GROUND_ITEM =
            ENTITY_TYPES.register("ground_item", () -> EntityType.Builder
                    .<GroundItemEntity>of(GroundItemEntity::new, MobCategory.MISC)
                    .sized(0.25F, 0.25F)
                    .build("ground_item"));
}
