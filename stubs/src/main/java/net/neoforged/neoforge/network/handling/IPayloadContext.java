// Stand-in for NeoForge: net.neoforged.neoforge.network.handling.IPayloadContext, written from the calls of this project; not the real class.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
