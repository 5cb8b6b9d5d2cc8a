/*
 * Fixed-capacity ring buffer: once it is full, each add overwrites the oldest slot, and get(0)
 * returns the oldest item kept.
 */
package net.valvirio.android.adonitsdk.constants;

/**
 * a generic class that user can add objects
 * @param <T>
 */
public class ValvirioPointBuffer<T> {
	private int mSize = 0;
	private int mOffset = 0;
	private Object[] mValues;
	
	public ValvirioPointBuffer(int capacity) {
		mValues = new Object[capacity];
	}
	
	@SuppressWarnings("unchecked")
	public void add(T object) {
		if (mSize < mValues.length) {
			mValues[mSize % mValues.length] = object;
			mSize++;
		}
		else {
			// Example with capacity 3: after adding a, b and c, adding d gives slots [d, b, c]
			// with offset 1, so get(0) is b and get(2) is d.
			mValues[mOffset % mValues.length] = object;
			mOffset++;
		}
	}
	
	public void clear() {
		for (int i = 0; i < mValues.length; i++) {
			mValues[i] = null;
		}
		mSize = 0;
		mOffset = 0;
	}
	
	@SuppressWarnings("unchecked")
    public T get(int index) {
		return (T) mValues[(mOffset + index) % mValues.length];
	}
	

	public T getFirst() {
		return get(0);
	}
	
	public T getLast() {
		// On an empty buffer this reads index -1 and throws ArrayIndexOutOfBoundsException.
		return get(mSize - 1);
	}
	
	public int getSize() {
		return mSize;
	}

	public boolean isFilled() {
		return mSize == mValues.length;
	}
}
