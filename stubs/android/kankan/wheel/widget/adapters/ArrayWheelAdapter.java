// Stand-in for android-wheel (kankan.wheel.widget), which no registry serves: the item texts of a
// WheelView, taken from an array.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		return items[index] == null ? "" : items[index].toString();
	}
}
