/*
 * Gives a wheel picker its item count, items by index, and indexes.
 */
package com.obdario.common.view.pickerview.adapter;

public interface WheelAdapter<T> {

	public int getItemsCount();
	public T getItem(int i);
	public int indexOf(T item);
}
