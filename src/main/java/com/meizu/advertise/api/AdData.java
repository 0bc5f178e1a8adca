package com.meizu.advertise.api;

/**
 * One loaded ad as the app holds it: an AdItem, wrapped around the plugin's own AdData object by
 * AdDataWrapper.
 */
public interface AdData extends AdItem {
}
