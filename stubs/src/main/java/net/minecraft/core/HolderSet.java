// Stand-in for Minecraft: net.minecraft.core.HolderSet, written from the calls of this project; not the real class.
package net.minecraft.core;

import java.util.List;

/** A fixed set of holders. */
public interface HolderSet<T> {
    boolean contains(Holder<T> holder);

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        return new Direct<>(List.of(holders));
    }

    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        private Direct(List<? extends Holder<T>> contents) {
            this.contents = List.copyOf(contents);
        }

        @Override
        public boolean contains(Holder<T> holder) { return contents.contains(holder); }
    }
}
