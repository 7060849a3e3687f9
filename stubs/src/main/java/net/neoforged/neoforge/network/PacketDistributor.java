// Stand-in for NeoForge: net.neoforged.neoforge.network.PacketDistributor, written from the calls of this project; not the real class.
package net.neoforged.neoforge.network;

public class PacketDistributor {
}
