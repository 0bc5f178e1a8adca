/*
 * Declaration order fixes ordinal and compareTo, from LOW at 0 up to IMMEDIATE at 3.
 */
package com.torrilin.base;

/**
 * How soon a queued task runs; later constants run first.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
