// Stand-in for Minecraft: net.minecraft.world.entity.EntityType, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An entity kind: its id and the factory that makes one in a level. */
public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private String id = "unregistered";
    /**
     * Every vanilla kind here gets the default 0.6 by 1.8 box and makes a plain Monster or an
     * anonymous Animal. In the game a pig is 0.9 by 0.9, and each kind has its own class.
     */
    public static final EntityType<net.minecraft.world.entity.monster.Monster> ZOMBIE = vanilla("minecraft:zombie", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> SKELETON = vanilla("minecraft:skeleton", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> CREEPER = vanilla("minecraft:creeper", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> ENDERMAN = vanilla("minecraft:enderman", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> SILVERFISH = vanilla("minecraft:silverfish", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> EVOKER = vanilla("minecraft:evoker", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> VINDICATOR = vanilla("minecraft:vindicator", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> WITHER_SKELETON = vanilla("minecraft:wither_skeleton", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> BLAZE = vanilla("minecraft:blaze", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> MAGMA_CUBE = vanilla("minecraft:magma_cube", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.monster.Monster> ZOMBIFIED_PIGLIN = vanilla("minecraft:zombified_piglin", net.minecraft.world.entity.monster.Monster::new);
    public static final EntityType<net.minecraft.world.entity.animal.Animal> PIG = vanilla("minecraft:pig", (type, level) -> new net.minecraft.world.entity.animal.Animal(type, level) {});

    public static final EntityType<LightningBolt> LIGHTNING_BOLT = vanilla("minecraft:lightning_bolt", LightningBolt::new);
    /** A vanilla entity kind, put into the entity type registry under its id. */
    private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        type.setId(id);
        return net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.register(net.minecraft.resources.ResourceLocation.parse(id), type);
    }

    /** The registered kind of this id, if the id parses and names one. */
    public static java.util.Optional<EntityType<?>> byString(String id) {
        return net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getOptional(net.minecraft.resources.ResourceLocation.tryParse(id));
    }

    private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);

    public EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    public EntityDimensions getDimensions() { return dimensions; }

    /**
     * This always runs the factory; the game returns null when the kind's feature flags are not
     * enabled in the level.
     */
    public T create(Level level) { return factory.create(this, level); }

    public void setId(String id) { this.id = id; }

    /** The translated name: "entity.<namespace>.<path>". */
    public net.minecraft.network.chat.Component getDescription() {
        return net.minecraft.network.chat.Component.translatable("entity." + id.replace(':', '.').replace('/', '.'));
    }

    public String toShortString() { return id.substring(id.indexOf(':') + 1); }

    @Override
    public String toString() { return id; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /** Builds an entity kind from its factory, category and size. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        /**
         * The category given to of is dropped here: the built type carries no category, whereas
         * the game's type keeps it.
         */
        public EntityType<T> build(String id) {
            EntityType<T> type = new EntityType<>(factory, dimensions);
            type.setId(id);
            return type;
        }
    }
}
