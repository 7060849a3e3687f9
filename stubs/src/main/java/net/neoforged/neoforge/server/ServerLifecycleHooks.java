// Stand-in for NeoForge: net.neoforged.neoforge.server.ServerLifecycleHooks, written from the calls of this project; not the real class.
package net.neoforged.neoforge.server;

public class ServerLifecycleHooks {
}
