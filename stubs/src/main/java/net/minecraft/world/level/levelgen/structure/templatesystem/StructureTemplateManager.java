// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager, written from the calls of this project; not the real class.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** Structure templates of a server; the layered structures here use none. */
public class StructureTemplateManager {
}
