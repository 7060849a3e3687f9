// Stand-in for Minecraft: com.mojang.blaze3d.vertex.PoseStack, written from the calls of this project; not the real class.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
