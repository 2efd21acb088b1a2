// Stand-in for Minecraft's HolderSet (the game is not served here): the members of a tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public interface HolderSet<T> extends Iterable<Holder<T>> {

    record Named<T>(List<Holder<T>> contents) implements HolderSet<T> {
        @Override
        public Iterator<Holder<T>> iterator() {
            return contents.iterator();
        }
    }
}
