// Stand-in for Minecraft: com.mojang.math.Axis, written from the calls of this project; not the real class.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis: makes the quaternion for a turn about it. */
@FunctionalInterface
public interface Axis {
    Axis XP = radians -> new Quaternionf().rotationX(radians);
    Axis YP = radians -> new Quaternionf().rotationY(radians);
    Axis ZP = radians -> new Quaternionf().rotationZ(radians);

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
