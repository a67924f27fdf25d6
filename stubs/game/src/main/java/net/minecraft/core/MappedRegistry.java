// Stand-in for Minecraft 1.21.11's net.minecraft.core.MappedRegistry (Mojang names, with NeoForge's unfreeze): only what this project calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.callback.AddCallback;
import net.neoforged.neoforge.registries.callback.ClearCallback;
import net.neoforged.neoforge.registries.callback.RegistryCallback;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();
    private final List<RegistryCallback<T>> callbacks = new ArrayList<>();
    private boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (frozen) {
            throw new IllegalStateException("Registry is already frozen (trying to add key " + entryKey + ")");
        }
        if (byLocation.containsKey(entryKey.identifier())) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry " + key);
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key);
        }
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        // The raw id is the entry's place in registration order.
        int id = byLocation.size();
        byLocation.put(entryKey.identifier(), holder);
        byValue.put(value, holder);
        callbacks.forEach(c -> {
            if (c instanceof AddCallback<T> add) add.onAdd(this, id, entryKey, value);
        });
        return holder;
    }

    // A tag named by data before its contents are known: unbound until bound.
    public HolderSet.Named<T> getOrCreateTagForRegistration(TagKey<T> tag) {
        return tags.computeIfAbsent(tag, HolderSet.Named::new);
    }

    public Registry<T> freeze() {
        List<TagKey<T>> unbound = tags.values().stream().filter(set -> !set.isBound()).map(HolderSet.Named::key).toList();
        if (!unbound.isEmpty()) {
            throw new IllegalStateException("Unbound tags in registry " + key + ": " + unbound);
        }
        frozen = true;
        return this;
    }

    // NeoForge's flag asks to drop tag bindings too; this stand-in keeps no tags, so only the freeze is lifted.
    public void unfreeze(boolean clearTags) {
        frozen = false;
    }

    @Override
    public void addCallback(RegistryCallback<T> callback) {
        callbacks.add(callback);
    }

    // NeoForge's: every entry goes (as when a synced registry is reset); clear callbacks run while the entries are still there.
    public void clear(boolean full) {
        callbacks.forEach(c -> {
            if (c instanceof ClearCallback<T> clear) clear.onClear(this, full);
        });
        byLocation.clear();
        byValue.clear();
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().identifier();
    }

    @Override
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byLocation.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    public Set<Identifier> keySet() {
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return byLocation.values().stream();
    }

    // As the game: a value that is not registered gets a direct holder.
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : new Holder.Direct<>(value);
    }

    @Override
    public Iterator<T> iterator() {
        return byLocation.values().stream().map(Holder.Reference::value).iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key + " (" + byLocation.size() + " entries)]";
    }
}
