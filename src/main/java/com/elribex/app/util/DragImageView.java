/*
 * An ImageView drawn through its own matrix, which one finger moves and two fingers scale. At the
 * start of each gesture it saves the current matrix. On every move it rebuilds from that saved
 * copy plus the total offset or scale since the start, so changes are not compounded event by
 * event. The mode field ties the events together: a press starts DRAG, a second finger far enough
 * away starts ZOOM, and any finger lifting ends both.
 */
package com.elribex.app.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可以拖动（单指）和缩放（双指）的图片。
 */
public class DragImageView extends ImageView {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();   // 按下的位置
	private PointF mid = new PointF();     // 两指中点
	private float oldDist = 1f;            // 两指开始时的距离

	public DragImageView(Context context) {
		super(context);
		// The MATRIX scale type is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index, so secondary-finger events compare equal to the action
		// constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 pixels do not start a zoom, which also keeps oldDist away
			// from zero before it is used as a divisor.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// Example: pressed at (100, 100) and now at (130, 90), the image moves by (30,
				// -10) from where it was at the press.
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Ratio to the starting distance: fingers that started 100 apart and are now
					// 150 apart give 1.5, centred on their starting midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		setImageMatrix(matrix);
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}

	/** 两指间的距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
