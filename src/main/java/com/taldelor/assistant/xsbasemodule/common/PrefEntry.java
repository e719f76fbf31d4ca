/*
 * Immutable key-value pair whose final fields are set once in the constructor.
 */
package com.taldelor.assistant.xsbasemodule.common;

/**
 * One preference write queued for PrefStore.
 */
public class PrefEntry<K, V> {
    public final K key;
    public final V value;

    public PrefEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
