/*
 * Null-safe emptiness checks for collections and maps, plus factories that return either fresh
 * mutable lists, maps and sets or the shared immutable empty list. The methods are independent of
 * each other and keep no state.
 */
package com.huawei.android.tips.base.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collection helpers: null-safe emptiness checks and factories.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        // A null collection counts as empty, so callers can skip their own null check before
        // reading the size or iterating.
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static <T> List<T> emptyList() {
        // The returned list is immutable, so adding to it throws UnsupportedOperationException;
        // use newList when the caller will add items.
        return Collections.emptyList();
    }

    public static <T> List<T> newList() {
        return new ArrayList<>();
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<>();
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMap() {
        return new LinkedHashMap<>();
    }

    public static <T> Set<T> newSet() {
        return new HashSet<>();
    }

    public static <T> HashSet<T> newHashSet() {
        return new HashSet<>();
    }
}
