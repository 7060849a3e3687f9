// Stand-in for NeoForge: net.neoforged.neoforge.network.registration.PayloadRegistrar, written from the calls of this project; not the real class.
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
