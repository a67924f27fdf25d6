/*
 * Offers helpers over a storage's views: moving a filtered resource between two storages under a
 * transaction, finding the first stored resource that passes a filter, and summing one resource's
 * amount or the total capacity. Each helper treats a null storage as holding nothing and returns
 * zero or null.
 */
package net.fabricmc.fabric.api.transfer.v1.storage;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import org.jetbrains.annotations.Nullable;

/**
 * Utility helpers for storages.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    /**
     * Walks the source views in order, skipping blank ones and resources the filter rejects,
     * moving up to maxAmount in total. Work runs in a transaction nested under the caller's, or a
     * new outer one when none is given, committed once at the end.
     */
    public static <T> long move(@Nullable Storage<T> from, @Nullable Storage<T> to, Predicate<T> filter, long maxAmount, @Nullable TransactionContext transaction) {
        if (from == null || to == null) {
            return 0;
        }

        long moved = 0;
        try (Transaction nested = transaction != null ? transaction.openNested() : Transaction.openOuter()) {
            for (StorageView<T> view : from) {
                if (view.isResourceBlank()) {
                    continue;
                }

                T resource = view.getResource();
                if (!filter.test(resource)) {
                    continue;
                }

                // Asks only for what is still allowed. For example, maxAmount 64 with 40 already
                // moved requests 24. A first try, undone, finds how much of that the target takes,
                // so no more than that leaves the source.
                long extracted;
                try (Transaction simulation = nested.openNested()) {
                    extracted = to.insert(resource, view.extract(resource, maxAmount - moved, simulation), simulation);
                }
                // The real extraction asks only for what the trial showed the target accepts, and
                // returns what the view actually gives.
                extracted = view.extract(resource, extracted, nested);
                if (extracted <= 0) {
                    continue;
                }

                long inserted = to.insert(resource, extracted, nested);
                if (inserted <= 0) {
                    continue;
                }

                moved += inserted;
                // Stops once the cap is reached; otherwise later views can still add to the total.
                if (moved >= maxAmount) {
                    break;
                }
            }

            nested.commit();
        }

        return moved;
    }

    @Nullable
    public static <T> T findStoredResource(@Nullable Storage<T> storage, Predicate<T> filter) {
        if (storage == null) {
            return null;
        }

        for (StorageView<T> view : storage) {
            if (view.isResourceBlank()) {
                continue;
            }

            T resource = view.getResource();
            if (filter.test(resource)) {
                return resource;
            }
        }

        return null;
    }

    @Nullable
    public static <T> T findStoredResource(@Nullable Storage<T> storage) {
        return findStoredResource(storage, t -> true);
    }

    public static <T> long calculateAmount(@Nullable Storage<T> storage, T resource) {
        if (storage == null) {
            return 0;
        }

        long total = 0;
        for (StorageView<T> view : storage) {
            // Sums amounts over every view whose resource equals the given one.
            if (view.getResource().equals(resource)) {
                total += view.getAmount();
            }
        }

        return total;
    }

    public static <T> long calculateCapacity(@Nullable Storage<T> storage) {
        if (storage == null) {
            return 0;
        }

        long total = 0;
        for (StorageView<T> view : storage) {
            total += view.getCapacity();
        }

        return total;
    }
}
