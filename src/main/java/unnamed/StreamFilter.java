/*
 * A small stream over a collection's elements, in order: filter and map give a new StreamFilter,
 * anyMatch tells whether some element matches, first, min and max give an Optional.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public class StreamFilter<T> {
    private final List<T> items;

    private StreamFilter(Collection<? extends T> items) {
        this.items = new ArrayList<>(items);
    }

    public static <T> StreamFilter<T> of(Collection<? extends T> items) {
        return new StreamFilter<>(items);
    }

    public static <T> StreamFilter<T> stream(Collection<? extends T> items) {
        return of(items);
    }

    public StreamFilter<T> filter(Predicate<? super T> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                kept.add(item);
            }
        }
        return new StreamFilter<>(kept);
    }

    public <R> StreamFilter<R> map(Function<? super T, ? extends R> function) {
        List<R> mapped = new ArrayList<>();
        for (T item : items) {
            mapped.add(function.apply(item));
        }
        return new StreamFilter<>(mapped);
    }

    public boolean anyMatch(Predicate<? super T> predicate) {
        for (T item : items) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }

    public Optional<T> first() {
        return items.isEmpty() ? Optional.empty() : Optional.ofNullable(items.get(0));
    }

    public Optional<T> min(Comparator<? super T> comparator) {
        return items.stream().min(comparator);
    }

    public Optional<T> max(Comparator<? super T> comparator) {
        return items.stream().max(comparator);
    }
}
