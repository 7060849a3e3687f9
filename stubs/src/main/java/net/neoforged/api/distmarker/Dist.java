// Stand-in for NeoForge: net.neoforged.api.distmarker.Dist, written from the calls of this project; not the real class.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}
