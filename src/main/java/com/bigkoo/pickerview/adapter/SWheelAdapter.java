package com.bigkoo.pickerview.adapter;

import com.bigkoo.pickerview.model.Smodel;

/**
 * Wheel adapter interface
 */
public interface SWheelAdapter<T extends Smodel> {
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item
     */
    public T getItem(int index);

    /**
     * Gets index of specified item.
     * @param o the item
     * @return the item's index or -1
     */
    public int indexOf(T o);
}
