// Stand-in for Minecraft's Direction (not the real class): only what MineCoin calls.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN("down", 0, -1, 0, -1), UP("up", 0, 1, 0, -1),
    NORTH("north", 0, 0, -1, 2), SOUTH("south", 0, 0, 1, 0),
    WEST("west", -1, 0, 0, 1), EAST("east", 1, 0, 0, 3);

    private final String name;
    private final int dx, dy, dz, data2d;

    Direction(String name, int dx, int dy, int dz, int data2d) {
        this.name = name; this.dx = dx; this.dy = dy; this.dz = dz; this.data2d = data2d;
    }

    public int getStepX() { return dx; }
    public int getStepY() { return dy; }
    public int getStepZ() { return dz; }
    @Override public String getSerializedName() { return name; }
    public Axis getAxis() { return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z; }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH;
            case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }

    public Direction getClockWise() {
        return switch (this) {
            case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public Direction getCounterClockWise() {
        return switch (this) {
            case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    public float toYRot() { return (data2d & 3) * 90f; }

    /**
     * A negative value wraps with floorMod, so -1 gives EAST, while the game takes abs(-1 % 4) = 1
     * and gives WEST.
     */
    public static Direction from2DDataValue(int v) {
        return switch (Math.floorMod(v, 4)) { case 0 -> SOUTH; case 1 -> WEST; case 2 -> NORTH; default -> EAST; };
    }

    /** Horizontal direction for a yaw in degrees, as entities face. */
    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

    public enum Axis {
        X, Y, Z;
        public boolean isHorizontal() { return this != Y; }
    }
}
