// Stand-in for Minecraft's Entity (not the real class): position, motion, identity and level of a thing in the world.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private UUID uuid = UUID.randomUUID();
    private boolean removed;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    public boolean hurtMarked;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(getX(), getY(), getZ()); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public Direction getDirection() { return Direction.fromYRot(getYRot()); }

    /**
     * Motion is dropped here, while the game stores it and moves the entity by it each tick.
     */
    public void setDeltaMovement(double dx, double dy, double dz) {}

    public float getEyeHeight() { return type.getHeight() * 0.85F; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getY() + getEyeHeight(), getZ()); }

    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(-getYRot()), pitch = Math.toRadians(-getXRot());
        double cos = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cos, Math.sin(pitch), Math.cos(yaw) * cos);
    }

    public AABB getBoundingBox() {
        double w = type.getWidth() / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + type.getHeight(), getZ() + w);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = getX() - px, dy = getY() - py, dz = getZ() - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void clearFire() { this.remainingFireTicks = 0; }
    public void resetFallDistance() {}

    public boolean isRemoved() { return removed; }
    /**
     * Only a flag is set, while the game also takes the entity out of its level.
     */
    public void discard() { this.removed = true; }

    public Component getName() { return type.getDescription(); }
    public void sendSystemMessage(Component message) {}

    /** One game tick. */
    public void tick() {
        // Fire only counts down here, with no burn damage as in the game.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }
}
