// Stand-in for NeoForge: net.neoforged.fml.InterModComms, written from the calls of this project; not the real class.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** Messages one mod sends another during loading; the receiver takes those addressed to it (each once). */
public class InterModComms {
    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {
    }

    public static synchronized boolean sendTo(String senderModId, String modId, String method, Supplier<?> thing) {
        return QUEUE.add(new IMCMessage(senderModId, modId, method, thing));
    }

    /** Removes and returns the messages to this mod whose method matches. */
    public static synchronized Stream<IMCMessage> getMessages(String modId, Predicate<String> methodMatcher) {
        List<IMCMessage> taken = new ArrayList<>();
        for (Iterator<IMCMessage> it = QUEUE.iterator(); it.hasNext(); ) {
            IMCMessage message = it.next();
            if (message.modId().equals(modId) && methodMatcher.test(message.method())) {
                taken.add(message);
                it.remove();
            }
        }
        return taken.stream();
    }
}
