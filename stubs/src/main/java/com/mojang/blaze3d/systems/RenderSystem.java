// Stand-in for Minecraft: com.mojang.blaze3d.systems.RenderSystem, written from the calls of this project; not the real class.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
