/*
 * Forwards a warehouse snapshot to a client handler class found by name at run time, so this
 * package holds no compile-time reference to it. It searches that class for a static one-argument
 * method named openWarehouse whose parameter type accepts the snapshot and invokes the first
 * match. Every lookup or call failure is rethrown as an IllegalStateException.
 */
package ralrator.DeltaForce.java.network;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

final class ClientPacketBridge {
    private ClientPacketBridge() {
    }

    static void openWarehouse(Object snapshot) {
        try {
            // initialize is false, so the class's static initialisers do not run during lookup;
            // they run when the method is first invoked.
            Class<?> target = Class.forName(
                    "com.brirono.dealt_force_skills.client.ClientPacketHandlers",
                    false,
                    ClientPacketBridge.class.getClassLoader()
            );
            // isInstance also accepts a supertype parameter, and getDeclaredMethods has no fixed
            // order, so with several fitting overloads the choice is not predictable.
            for (Method method : target.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers())
                        && method.getName().equals("openWarehouse")
                        && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(snapshot)) {
                    method.setAccessible(true);
                    method.invoke(null, snapshot);
                    return;
                }
            }
            // Reaching here means no method fitted; the catch turns this, a missing class, access
            // errors and exceptions thrown by the handler itself into the same
            // IllegalStateException.
            throw new NoSuchMethodException("ClientPacketHandlers#openWarehouse");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to dispatch warehouse snapshot to client", e);
        }
    }
}
