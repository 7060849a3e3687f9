// Stand-in for NeoForge: net.neoforged.neoforge.registries.DeferredRegister, written from the calls of this project; not the real class.
package net.neoforged.neoforge.registries;

public class DeferredRegister<T> {
}
