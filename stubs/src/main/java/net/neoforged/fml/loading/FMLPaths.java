// Stand-in for NeoForge: net.neoforged.fml.loading.FMLPaths, written from the calls of this project; not the real class.
package net.neoforged.fml.loading;

public class FMLPaths {
}
