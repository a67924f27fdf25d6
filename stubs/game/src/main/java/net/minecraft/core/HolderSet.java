// Stand-in for Minecraft 1.21.11's net.minecraft.core.HolderSet (Mojang names): only what this project calls.
package net.minecraft.core;

import java.util.List;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    int size();

    // A tag's contents: unbound until the tag is loaded and bound.
    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents;

        public Named(TagKey<T> key) {
            this.key = key;
        }

        public TagKey<T> key() {
            return key;
        }

        public boolean isBound() {
            return contents != null;
        }

        public void bind(List<Holder<T>> contents) {
            this.contents = List.copyOf(contents);
        }

        @Override
        public int size() {
            if (contents == null) {
                throw new IllegalStateException("Trying to access unbound tag '" + key + "'");
            }
            return contents.size();
        }
    }
}
