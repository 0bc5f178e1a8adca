/*
 * Plain holder for two related lists whose element types may differ.
 */
package com.meizu.media.video.base.local.data;

import java.util.List;

public class ListPair<T, V> {
    public List<T> items;
    public List<V> otherItems;
}
