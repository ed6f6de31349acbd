// Stand-in for Minecraft's Vec2 (see README): a 2D vector (x sideways, positive left; y forward).
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0F, 0F);

    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Length 1 in the same direction; a (near) zero vector stays zero. */
    public Vec2 normalized() {
        float length = (float) Math.sqrt(x * x + y * y);
        return length < 1.0E-4F ? ZERO : new Vec2(x / length, y / length);
    }

    @Override public String toString() { return "(" + x + ", " + y + ")"; }
}
