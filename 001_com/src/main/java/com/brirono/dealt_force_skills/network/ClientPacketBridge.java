/*
 * Lets network code run a static method of a client class that it finds by name at run time.
 * invoke does nothing off a client dist. Otherwise it scans the target's declared static methods
 * and keeps those whose parameters accept the arguments (fits, with box turning primitives into
 * wrappers). Of these it keeps the most specific (moreSpecific) and calls it. Any reflective
 * failure, including an exception thrown by the called method, comes out as an
 * IllegalStateException.
 */
package com.brirono.dealt_force_skills.network;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Calls a client class by name, so the network package holds no compile-time link to client code.
 * The static method of the given name whose parameters fit the arguments is called; a boxed number
 * fits its primitive. On a dedicated server nothing is called.
 */
final class ClientPacketBridge {
    private ClientPacketBridge() {
    }

    static void invoke(String className, String methodName, Object... args) {
        if (!FMLEnvironment.dist.isClient()) {
            return;
        }
        // A null varargs array, as from passing (Object[]) null, is treated as no arguments.
        Object[] arguments = args == null ? new Object[0] : args;
        try {
            // Passing false leaves the class uninitialised during lookup; its static initialisers
            // run once the chosen method is invoked.
            Class<?> target = Class.forName(className, false, ClientPacketBridge.class.getClassLoader());
            Method found = null;
            for (Method method : target.getDeclaredMethods()) {
                // Example: one Integer argument against m(Object) and m(int). Both fit, and
                // Integer is assignable to Object, so m(int) replaces m(Object) if seen later and
                // is kept if seen first.
                if (Modifier.isStatic(method.getModifiers())
                        && method.getName().equals(methodName)
                        && fits(method.getParameterTypes(), arguments)
                        && (found == null || moreSpecific(method.getParameterTypes(), found.getParameterTypes()))) {
                    found = method;
                }
            }
            if (found == null) {
                throw new NoSuchMethodException(className + "#" + methodName + " for " + arguments.length + " argument(s)");
            }
            // Needed because the target method need not be public.
            found.setAccessible(true);
            found.invoke(null, arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to dispatch " + methodName + " to client class " + className, e);
        }
    }

    private static boolean fits(Class<?>[] parameters, Object[] arguments) {
        if (parameters.length != arguments.length) {
            return false;
        }
        for (int i = 0; i < parameters.length; i++) {
            Object argument = arguments[i];
            // A null argument fits any reference parameter but no primitive one.
            if (argument == null ? parameters[i].isPrimitive() : !box(parameters[i]).isInstance(argument)) {
                return false;
            }
        }
        return true;
    }

    private static boolean moreSpecific(Class<?>[] candidate, Class<?>[] current) {
        for (int i = 0; i < candidate.length; i++) {
            // Both lists have equal length here because both passed fits; boxing lets a primitive
            // parameter compare by its wrapper.
            if (!box(current[i]).isAssignableFrom(box(candidate[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
