// Stand-in for Minecraft: net.minecraft.world.entity.Entity, written from the calls of this project; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.phys.AABB;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Plain entity state: a level, a position and rotation, a motion, a UUID, a network id and persistent data. */
public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    protected Level level;
    private final EntityType<?> type;
    private final int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float xRot;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final CompoundTag persistentData = new CompoundTag();
    private RemovalReason removalReason;
    public int tickCount;
    public boolean hurtMarked;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.create();
    public boolean noPhysics;
    public boolean noCulling;
    public boolean hasImpulse;
    public float fallDistance;
    protected boolean onGround;
    protected boolean wasTouchingWater;
    protected boolean wasEyeInWater;
    private int airSupply = 300;
    protected boolean swimming;
    protected boolean sprinting;
    protected boolean shiftKeyDown;
    private boolean invulnerable;
    private Component customName;
    private boolean customNameVisible;
    private Pose forcedPose;
    private int remainingFireTicks;
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }
    public Level level() { return level; }
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public CompoundTag getPersistentData() { return persistentData; }
    public void moveTo(BlockPos pos, float yRot, float xRot) { moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }

    /** Saves position, rotation, UUID and persistent data (the entity type is not written). */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Separate X, Y, Z, YRot and XRot keys are used here. The game writes Pos and Rotation
        // list tags and also saves motion, fire and air, which are not written here.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putUUID("UUID", uuid);
        tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads back what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        // Only this stub's keys are read, so a tag in the game's format, with Pos and Rotation
        // lists, leaves position and rotation as they were.
        if (tag.contains("X")) setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        if (tag.contains("YRot")) yRot = tag.getFloat("YRot");
        if (tag.contains("XRot")) xRot = tag.getFloat("XRot");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("NeoForgeData")) {
            CompoundTag data = tag.getCompound("NeoForgeData");
            for (String key : new java.util.ArrayList<>(persistentData.getAllKeys())) persistentData.remove(key);
            persistentData.merge(data);
        }
        readAdditionalSaveData(tag);
    }

    /**
     * Without a custom name this falls back to the literal id path, such as zombie, where the game
     * uses the type's translatable description.
     */
    public Component getName() { return customName != null ? customName : Component.literal(type == null ? "entity" : type.toShortString()); }
    public Component getDisplayName() { return getName(); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public net.minecraft.world.level.ChunkPos chunkPosition() { return new net.minecraft.world.level.ChunkPos(blockPosition()); }
    public float getXRot() { return xRot; }
    public float getYRot() { return yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { this.deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }

    public void tick() {
        // This only counts ticks; the game's tick also handles fire, fluids and other per-tick
        // state.
        tickCount++;
    }

    public boolean isAlive() { return removalReason == null; }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { this.removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public SynchedEntityData getEntityData() { return entityData; }
    public RandomSource getRandom() { return random; }
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    public EntityDimensions getDimensions(Pose pose) { return type != null ? type.getDimensions() : EntityDimensions.scalable(0.6F, 1.8F); }
    /**
     * The pose is derived here from the forced pose and the sneak flag; the game keeps the pose in
     * synched entity data.
     */
    public Pose getPose() { return forcedPose != null ? forcedPose : shiftKeyDown ? Pose.CROUCHING : Pose.STANDING; }
    public void setForcedPose(Pose pose) { this.forcedPose = pose; }
    public float getBbHeight() { return getDimensions(getPose()).height(); }

    public AABB getBoundingBox() {
        EntityDimensions d = getDimensions(getPose());
        double r = d.width() / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + d.height(), z + r);
    }

    public float getEyeHeight() { return getDimensions(getPose()).eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isInWater() { return wasTouchingWater; }
    /**
     * Always false here; the game checks for lava contact.
     */
    public boolean isInLava() { return false; }
    /** Whether the eyes are in the tagged fluid; water is the only fluid tracked here. */
    public boolean isEyeInFluid(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) {
        return wasEyeInWater && fluid.equals(net.minecraft.tags.FluidTags.WATER);
    }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int airSupply) { this.airSupply = airSupply; }
    public int getMaxAirSupply() { return 300; }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean isSpectator() { return false; }
    public boolean isPassenger() { return vehicle != null; }
    public Entity getVehicle() { return vehicle; }

    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void setCustomName(Component name) { this.customName = name; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    public void clearFire() { remainingFireTicks = 0; }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    private boolean invisible;

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    /** Sounds are not played here. */
    public void playSound(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) {
    }


    public DamageSources damageSources() { return level.damageSources(); }

    /** Plain entities take no damage; living ones override this. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isPickable() { return false; }

    /** The block the entity looks at within the distance (from its eyes), or a miss at the ray's end. */
    public net.minecraft.world.phys.HitResult pick(double distance, float partialTick, boolean fluids) {
        // The fluids flag and partialTick are ignored here: the ray always passes through fluids
        // and starts at the current eyes. The game stops at fluids when the flag is set and
        // interpolates by partialTick.
        Vec3 eye = getEyePosition();
        Vec3 end = eye.add(getLookAngle().scale(distance));
        return level.clip(new net.minecraft.world.level.ClipContext(eye, end, net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }
    public boolean isAttackable() { return true; }
    /**
     * The limit here is fixed at 64 blocks (4096 is its square); the game scales it by the
     * bounding box size and the view scale.
     */
    public boolean shouldRenderAtSqrDistance(double distance) { return distance < 4096.0; }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_WITH_PLAYER
    }
}
