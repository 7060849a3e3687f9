// Stand-in for Minecraft: com.mojang.math.Axis, written from the calls of this project; not the real class.
package com.mojang.math;

public class Axis {
}
