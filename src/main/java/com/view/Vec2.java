/*
 * A mutable 2D float point with static helpers that return new vectors and instance methods that
 * change the point in place. Rotating and reflecting about an anchor both turn the point into a
 * distance and an atan2 angle around the anchor, change the angle, and turn it back into x and y.
 */
package com.view;

public class Vec2 {
    public float x, y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static float distance(Vec2 a, Vec2 b) {
        return (float) Math.sqrt((a.x - b.x)*(a.x - b.x) + (a.y - b.y)*(a.y - b.y));
    }

    public static Vec2 zero() {
        return new Vec2(0, 0);
    }

    public static Vec2 subtract(Vec2 a, Vec2 b) {
        return new Vec2(a.x - b.x, a.y - b.y);
    }

    public static Vec2 scale(Vec2 a, float b) {
        return new Vec2(a.x * b, a.y * b);
    }

    public void setXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(Vec2 other) {
        this.x = other.x;
        this.y = other.y;
    }

    /**
     * Rotation is in radians. For example, (2,0) rotated about (0,0) by π/2 gives r = 2 and angle
     * π/2, which lands at about (0,2).
     */
    public void rotateAround(Vec2 anchor, float rotation) {
        float r = distance(this, anchor);
        float angle = (float) Math.atan2(this.y - anchor.y, this.x - anchor.x);
        angle += rotation;
        // Adding 2π does not change the cos and sin below; it only keeps the angle non-negative.
        if (angle < 0) {
            angle += 2 * Math.PI;
        }

        this.setXY(
                anchor.x + r * (float) Math.cos(angle),
                anchor.y + r * (float) Math.sin(angle));
    }

    public void reflectAround(Vec2 anchor, float angle) {
        float r = distance(this, anchor);
        float originalAngle = (float) Math.atan2(this.y - anchor.y, this.x - anchor.x);
        // Mirrors the point across the line through the anchor at the given angle, mapping θ to
        // 2·angle − θ. For example, (1,1) about the origin with angle 0 has θ = π/4, which becomes
        // −π/4, giving (1,−1).
        originalAngle = - originalAngle + 2 * angle;

        this.setXY(
                anchor.x + r * (float) Math.cos(originalAngle),
                anchor.y + r * (float) Math.sin(originalAngle));
    }
}
