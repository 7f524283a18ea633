/*
 * Adapts a list of picker items to the wheel interface: it gives the count, a bounds-checked
 * lookup by position and a lookup of an item's position.
 */
package com.bigkoo.pickerview.adapter;

import com.bigkoo.pickerview.model.Smodel;

import java.util.ArrayList;

/**
 * 数组类型的WheelAdapter
 */
public class SArrayWheelAdapter<T extends Smodel> implements SWheelAdapter<T> {
    // items
    private ArrayList<T> items;
    // length
    private int length;

    /**
     * Used as the length by the one-argument constructor.
     */
    public static final int DEFAULT_LENGTH = 4;

    public SArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public SArrayWheelAdapter(ArrayList<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        // An index outside 0..size-1 gets a new blank Smodel with null text and id and an otoid of
        // 0, not an exception.
        return (T) new Smodel();
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(T t) {
        return items.indexOf(t);
    }
}
