// Stand-in for NeoForge: net.neoforged.fml.loading.FMLEnvironment, written from the calls of this project; not the real class.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The side this process runs; the GameHost runs an integrated client. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
