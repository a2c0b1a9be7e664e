/*
 * Draws a ring chart: each value in parts gets an arc proportional to its share of the total,
 * followed by a one-degree white gap, starting at the top and running clockwise. onSizeChanged
 * creates the paints and sizes, so it must run before onDraw; setParts computes the angles and
 * asks for a redraw. All slices share one base color, with the alpha fading slice by slice.
 */
package com.pelnerex.messenger.clm.viewsuper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼View
 */
public class LatestPieView extends View
{
	private int viewWidth, viewHeight;
	private long[] parts;
	private Paint arcPaint;
	private Paint backgroundPaint;
	private RectF arcBounds;
	private float startAngle;
	private float[] angles;
	private int minSize;
	private int strokeWidth;
	/**
	 * Degrees of each gap drawn after a slice.
	 */
	private float separatorSweep = 1f;
	/**
	 * Only its RGB bits matter, since withAlpha replaces the alpha byte.
	 */
	private int baseColor = 0x7566BEE;

	public LatestPieView(Context context)
	{
		this(context,null);
	}

	public LatestPieView(Context context, AttributeSet attrs)
	{
		this(context,attrs,0);
	}

	public LatestPieView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// In Canvas angles, -90 degrees is twelve o'clock.
		startAngle = -90;
	}

	/**
	 * 计算扇形区域的饼单弧角
	 */
	private void computeAngles()
	{
		long total = 0;

		angles = new float[parts.length];
		for(long part:parts)
		{
			total += part;
		}
		// Example: four parts of 1, 1, 1, 1 leave 356 degrees, so each slice gets 89.
		float anglesWithoutSeparator = 360 - parts.length * separatorSweep;
		for(int i = 0; i < angles.length; i++)
		{
			angles[i] = parts[i] * 1f / total * anglesWithoutSeparator;
		}
	}

	/**
	 * 为指定颜色指定alpha值
	 * @param color 原始颜色
	 * @param alphaF 新alpha值
	 * @return 改变Alpha通道后的颜色整形
	 */
	private int withAlpha(int color, float alphaF)
	{
		int alpha = (int) (alphaF * 255);
		// Example: alphaF 0.5 gives 127, so the top byte becomes 0x7F.
		return (0x00ffffff & color) | (alpha << 24);
	}

	/**
	 * 初始化绘图
	 */
	private void initDrawing()
	{
		initPaints();
	}

	/**
	 * 绘制二个扇区之间的间距
	 * @param canvas 画布
	 */
	private void drawSeparator(Canvas canvas)
	{
		// Paints a white sliver over the ring where the slice ended, then moves the start angle
		// past it.
		canvas.drawArc(arcBounds, startAngle, separatorSweep, false, backgroundPaint);
		startAngle += separatorSweep;
	}

	/**
	 * 绘制扇区
	 * @param canvas 画布
	 * @param angle 扇区的角度
	 * @param color 扇区的颜色int
	 */
	private void drawSlice(Canvas canvas, float angle, int color)
	{
		arcPaint.setColor(color);
		// Insetting by the stroke width keeps the stroke, which is centered on the bounds, inside
		// the view.
		arcBounds.set(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
		canvas.drawArc(arcBounds, startAngle, angle, false, arcPaint);
		startAngle += angle;
	}

	/**
	 * 初始化paint
	 */
	private void initPaints()
	{
		arcBounds = new RectF();
		// One eighth of the smaller side; a 400 by 300 view gives 37.
		strokeWidth = (int) (minSize * 1f / 8);

		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(parts != null)
		{
			float alpha = 1f;
			// Reset on each draw because drawSlice and drawSeparator advance startAngle.
			startAngle = -90;
			// Example: four slices give a step of 0.2, so alphas of 1, 0.8, 0.6 and 0.4; the last
			// slice never reaches zero.
			float decrement = 1f / (angles.length + 1);
			for(float angle : angles)
			{
				drawSlice(canvas, angle, withAlpha(baseColor, alpha));
				drawSeparator(canvas);
				alpha -= decrement;
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH)
	{
		super.onSizeChanged(w, h, oldW, oldH);
		viewWidth = w;
		viewHeight = h;
		minSize = Math.min(viewWidth, viewHeight);
		initDrawing();
	}

	/**
	 * 设置扇区比率的方法
	 * @param parts 扇区比率
	 */
	public void setParts(long[] parts)
	{
		if(parts.length == 0)
			parts = new long[]{1,1,1,1};
		this.parts = parts;
		// Angles are computed only here, so onDraw always uses the most recent parts.
		computeAngles();
		invalidate();
	}
}
