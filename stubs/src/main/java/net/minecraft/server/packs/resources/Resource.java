// Stand-in for Minecraft: net.minecraft.server.packs.resources.Resource, written from the calls of this project; not the real class.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

/** One found resource; open() reads its bytes. */
public class Resource {
    public interface IoSupplier {
        InputStream get() throws IOException;
    }

    private final IoSupplier streamSupplier;

    public Resource(IoSupplier streamSupplier) {
        this.streamSupplier = streamSupplier;
    }

    public InputStream open() throws IOException {
        return streamSupplier.get();
    }
}
