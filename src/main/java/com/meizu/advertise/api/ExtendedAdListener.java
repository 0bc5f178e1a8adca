/*
 * Marker subtype of AdListener that adds no methods.
 */
package com.meizu.advertise.api;

public interface ExtendedAdListener extends AdListener {
}
