// Stand-in for NeoForge: net.neoforged.fml.LogicalSide, written from the calls of this project; not the real class.
package net.neoforged.fml;

/** Which logical side code runs on. */
public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isClient() { return this == CLIENT; }
}
