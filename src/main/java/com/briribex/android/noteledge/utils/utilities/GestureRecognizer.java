/*
 * Turns successive one- or two-finger positions into pan and pinch deltas per update, comparing
 * the touch center and the finger distance with those from the previous call.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.graphics.PointF;

public class GestureRecognizer
{
	public GestureRecognizer()
	{
		translateDelta = new PointF();
		scaleDelta = 0;
		preLength = -1;
		prevPointCount = 0;
	}
	
	public void reset()
	{
		translateDelta.x = 0;
		translateDelta.y = 0;
		scaleDelta = 0;
		preLength = -1;
		prevPointCount = 0;
	}
	
	public void update(PointF pos0, PointF pos1)
	{
		int curPointCount = 0;
		PointF curCenter = new PointF();
		
		if (pos0 == null)
		{
			// do nothing
		}
		else if (pos1 == null)
		{
			curCenter.x = pos0.x;
			curCenter.y = pos0.y;
			curPointCount = 1;
		}
		else
		{
			curCenter.x = 0.5f*(pos0.x + pos1.x);
			curCenter.y = 0.5f*(pos0.y + pos1.y);
			curPointCount = 2;
		}
		
		// Pan is reported only when the finger count matches the last call, so adding or lifting a
		// finger gives zero instead of a jump between centers.
		if (prevCenter != null && curPointCount == prevPointCount)
		{
			translateDelta.x = curCenter.x - prevCenter.x;
			translateDelta.y = curCenter.y - prevCenter.y;
		}
		else
		{
			translateDelta.x = 0;
			translateDelta.y = 0;
		}
		
		if (preLength > 0 && pos0 != null && pos1!= null)
		{
			float dx = pos0.x - pos1.x;
			float dy = pos0.y - pos1.y;
			float curLength = (float)Math.sqrt(dx*dx + dy*dy);
			// Fingers 100 apart and then 120 apart give 120/100 - 1 = 0.2, while 80 apart would
			// give -0.2; the first two-finger update only records the distance and reports 0.
			scaleDelta = curLength/preLength - 1.0f; 
			preLength = curLength;
		}
		else
		{
			preLength = -1;
			scaleDelta = 0;
		}
		
		if (pos0 != null && pos1 != null)
		{
			float dx = pos0.x - pos1.x;
			float dy = pos0.y - pos1.y;
			preLength = (float)Math.sqrt(dx*dx + dy*dy);
		}
		
		prevCenter = curCenter;
		prevPointCount = curPointCount;
	}
	
	public PointF getTranslateDelta()
	{
		// Each update overwrites this same object, so callers must copy it to keep a value.
		return translateDelta;
	}
	
	public float getScaleDelta()
	{
		return scaleDelta;
	}
	
	private float scaleDelta;
	private PointF prevCenter;
	private PointF translateDelta;
	private float preLength;
	private int prevPointCount;
	
}
