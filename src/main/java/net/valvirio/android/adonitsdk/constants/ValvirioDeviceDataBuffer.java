package net.valvirio.android.adonitsdk.constants;

/**
 * a generic class that user can add objects
 * @param <T>
 */
public class ValvirioDeviceDataBuffer<T> {
	/**
	 * mSize counts up to capacity. After that, mOffset counts overwrites and marks the oldest
	 * slot.
	 */
	private int mSize = 0;
	private int mOffset = 0;
	private Object[] mValues;
	
	public ValvirioDeviceDataBuffer(int capacity) {
		mValues = new Object[capacity];
	}
	
	@SuppressWarnings("unchecked")
	public void add(T object) {
		if (mSize < mValues.length) {
			mValues[mSize % mValues.length] = object;
			mSize++;
		}
		else {
			// Once full, the oldest slot is overwritten. For capacity 3, adding a, b, c, d leaves
			// [d,b,c] with offset 1.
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
		// The index is relative to the oldest entry. In the example above, get(0) is b and get(2)
		// is d.
		return (T) mValues[(mOffset + index) % mValues.length];
	}
	
	// get past pencil information, this will compare to timestamp used by ValvirioPoint
	@SuppressWarnings("unchecked")
	public T getDeviceData(long timeStamp) {
		Object result = null;
		long minDeltaTimeStamp = System.currentTimeMillis();
		int index = mValues.length - 1;
		// pointer's timestamp
		for (int i = 0; i < mValues.length; i++) {
			// Every slot is cast and read, so the buffer must be filled with ValvirioDeviceData. A
			// null slot throws NullPointerException.
			long deltaTimeStamp = Math.abs(timeStamp - ((ValvirioDeviceData) mValues[i]).timeStamp);
			if (deltaTimeStamp < minDeltaTimeStamp) {
				minDeltaTimeStamp = deltaTimeStamp;
				index = i;
			}
		}
		result = mValues[index];
		return (T) result;
	}
	
	public T getFirst() {
		return get(0);
	}
	
	public T getLast() {
		// Once full, this is the newest entry. When empty with offset 0, the index is -1 and the
		// array access throws.
		return get(mSize - 1);
	}
	
	public int getSize() {
		return mSize;
	}
	
	public boolean isFilled() {
		// Becomes true after capacity adds and stays true until clear().
		return mSize == mValues.length;
	}
}
