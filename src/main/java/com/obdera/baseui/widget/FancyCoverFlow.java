/*
 * Draws Gallery children with a cover flow look: each item is rotated, scaled, faded and
 * desaturated according to how far its center sits from the gallery's center.
 * getChildStaticTransformation computes a factor in [-1, 1] from that offset and actionDistance.
 * It then mixes the factor with the configured limits into the item's Transformation alpha and
 * matrix. Settings come from XML attributes in the two- and three-argument constructors or from
 * setters, and the reflection setters notify the adapter so items are rebuilt. Adapters must
 * extend FancyCoverFlowAdapter, and every child is cast to FancyCoverFlowItemWrapper.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.obdera.baseui.AppResources;
import com.obdera.baseui.adapter.FancyCoverFlowAdapter;
import com.obdera.baseui.adapter.FancyCoverFlowItemWrapper;

/**
 * The FancyCoverFlow is a {@link Gallery} extension that has a coverflow
 * effect. It can be easily customized to a needed look.
 * 
 * The items in the FancyCoverFlow are {@link FancyCoverFlowItemWrapper}s. They
 * may contain an image and have an optional reflection appearance.
 * 
 * @see FancyCoverFlowAdapter
 */
public class FancyCoverFlow extends Gallery
{
	/**
	 * A reflection's height
	 * 
	 * @see FancyCoverFlow#setReflectionRatio
	 */
	private float reflectionRatio = 0.4f;

	/**
	 * The vertical gap between an item's bottom and its reflection's top
	 * border.
	 */
	private int reflectionGap = 20;

	/**
	 * Should reflections be drawn for the items?
	 */
	private boolean reflectionEnabled = false;

	/**
	 * The maxmimum rotation between the center item and the side items in the
	 * fancy rotation mode.
	 */
	private int maxRotation = 75;

	/**
	 * The alpha of items that are not selected.
	 * 
	 * @see Gallery#getUnselectedAlpha()
	 */
	private float unselectedAlpha;

	/**
	 * The saturation of items that are not selected.
	 */
	private float unselectedSaturation;

	/**
	 * The scale of items that are not selected
	 */
	private float unselectedScale = 0.75f;

	/**
	 * The down-scaling will usually result in scaling towards the center. This
	 * parameter defines, in [0, 1], the point in which the images will be
	 * scaled down. 0 = will always scale towards the top. 0.5 = will always
	 * scale towards center 1 = will always scale towards bottom
	 */
	private float scaleDownGravity = 0.5f;

	/**
	 * The distance for actions to happen. With Integer.MAX_VALUE, half of the
	 * sum of this view's width and the item's width is used.
	 */
	private int actionDistance = Integer.MAX_VALUE;

	/**
	 * Reused for every child's 3D rotation; save and restore around each use keep earlier
	 * rotations from piling up.
	 */
	private Camera camera;

	public FancyCoverFlow(Context context)
	{
		super(context);
		// The one-argument constructor skips readAttributes, so it keeps the field defaults,
		// including unselectedAlpha and unselectedSaturation at 0.
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
		readAttributes(attrs);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
		readAttributes(attrs);
	}

	private void init()
	{
		camera = new Camera();
		// Zero spacing lets neighbouring items touch; the shrinking of side items comes from the
		// scale transform.
		setSpacing(0);
	}

	private void readAttributes(AttributeSet attrs)
	{
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				AppResources.StyleableResources.FancyCoverFlow);
		// The XML defaults differ from the field initialisers: gravity 1.0, rotation 45 and alpha
		// 0.3 apply when an attribute is absent.
		actionDistance = a.getInteger(
				AppResources.StyleableResources.FancyCoverFlow_actionDistance,
				Integer.MAX_VALUE);
		// How much the images that are scaled down should be moved to the
		// bottom
		scaleDownGravity = a.getFloat(
				AppResources.StyleableResources.FancyCoverFlow_scaleDownGravity,
				1.0f);
		maxRotation = a
				.getInteger(
						AppResources.StyleableResources.FancyCoverFlow_maxRotation,
						45);
		unselectedAlpha = a
				.getFloat(
						AppResources.StyleableResources.FancyCoverFlow_unselectedAlpha,
						0.3f);
		unselectedSaturation = a
				.getFloat(
						AppResources.StyleableResources.FancyCoverFlow_unselectedSaturation,
						0);
		unselectedScale = a
				.getFloat(
						AppResources.StyleableResources.FancyCoverFlow_unselectedScale,
						0.75f);
	}

	/**
	 * Get the reflection's height in relation to the bitmap's height.
	 * 
	 * @return The reflection ratio of a chid's reflection. 0.1 means height 10.
	 *         0.5 means you see half of the image or more.
	 */
	public float getReflectionRatio()
	{
		return reflectionRatio;
	}

	/**
	 * Set the reflection's height in relation to bitmap's height.
	 * 
	 * @param reflectionRatio
	 *            The reflection ratio.
	 */
	public void setReflectionRatio(float reflectionRatio)
	{
		// Accepts only values in (0, 0.5]; 0, negatives and values above one half throw.
		if (reflectionRatio <= 0 || reflectionRatio > 0.5f)
			throw new IllegalArgumentException(
					"reflectionRatio may only be in the interval (0, 0.5]");

		this.reflectionRatio = reflectionRatio;

		// The adapter is told to refresh so that items are rebuilt with the new value.
		if (getAdapter() != null)
			((FancyCoverFlowAdapter) getAdapter())
					.notifyDataSetChanged();
	}

	/**
	 * @return The gap between an items bottom and its reflection.
	 */
	public int getReflectionGap()
	{
		return reflectionGap;
	}

	/**
	 * Set the gap between an items bottom and its reflection.
	 * 
	 * @param reflectionGap
	 *            The gap between an items bottom and its reflection.
	 */
	public void setReflectionGap(int reflectionGap)
	{
		this.reflectionGap = reflectionGap;

		if (getAdapter() != null)
			((FancyCoverFlowAdapter) getAdapter())
					.notifyDataSetChanged();
	}

	/**
	 * @return Whether or not reflections are enabled.
	 */
	public boolean isReflectionEnabled()
	{
		return reflectionEnabled;
	}

	/**
	 * Set whether or not reflections should be enabled.
	 * 
	 * @param reflectionEnabled
	 *            Whether or not reflections should be enabled
	 */
	public void setReflectionEnabled(boolean reflectionEnabled)
	{
		this.reflectionEnabled = reflectionEnabled;

		if (getAdapter() != null)
			((FancyCoverFlowAdapter) getAdapter())
					.notifyDataSetChanged();
	}

	/**
	 * A {@link FancyCoverFlow} must be used with a {@link SpinnerAdapter}
	 * inheriting from {@link FancyCoverFlowAdapter}!
	 * 
	 * @throws ClassCastException
	 *             if the SpinnerAdapter is not a
	 *             {@link FancyCoverFlowAdapter}
	 */
	@Override
	public void setAdapter(SpinnerAdapter adapter)
	{
		// Checked here so that the casts in the reflection setters and in
		// getChildStaticTransformation hold; a null adapter also fails this check and throws.
		if (!(adapter instanceof FancyCoverFlowAdapter))
		{
			throw new ClassCastException(
					FancyCoverFlow.class.getSimpleName()
							+ " only works in conjunction with a "
							+ FancyCoverFlowAdapter.class
									.getSimpleName());
		}

		super.setAdapter(adapter);
	}

	/**
	 * @return The maximum rotation angle for items other than the one in the
	 *         center.
	 */
	public int getMaxRotation()
	{
		return maxRotation;
	}

	/**
	 * Set the maximum rotation angle for items other than the one in the center
	 * 
	 * @param maxRotation
	 *            The rotation in degrees.
	 */
	public void setMaxRotation(int maxRotation)
	{
		// Takes effect the next time children are transformed; unlike the reflection setters,
		// nothing is notified here.
		this.maxRotation = maxRotation;
	}

	/**
	 * @return The alpha value (transparency) all items other than the selected
	 *         one should have.
	 */
	public float getUnselectedAlpha()
	{
		return unselectedAlpha;
	}

	/**
	 * @return The scale factor of an item that has currently then worst look
	 * 
	 * @see #getUnselectedAlpha()
	 */
	public float getUnselectedScale()
	{
		return unselectedScale;
	}

	/**
	 * Set the factor by which all but the selected item should get smaller by.
	 * 
	 * @param unselectedScale
	 *            The factor by which to scale down
	 */
	public void setUnselectedScale(float unselectedScale)
	{
		this.unselectedScale = unselectedScale;
	}

	/**
	 * The down-scaling will usually result in scaling towards the center. This
	 * parameter defines, in [0, 1], the point in which the images will be
	 * scaled down. 0 = will always scale towards the top. 0.5 = will always
	 * scale towards center 1 = will always scale towards bottom
	 */
	public float getScaleDownGravity()
	{
		return scaleDownGravity;
	}

	/**
	 * Set the point towards which images get scaled down.
	 * 
	 * @see #getScaleDownGravity()
	 */
	public void setScaleDownGravity(float scaleDownGravity)
	{
		this.scaleDownGravity = scaleDownGravity;
	}

	/**
	 * The distance for actions to happen. With Integer.MAX_VALUE, half of the
	 * sum of this view's width and the item's width is used.
	 */
	public int getActionDistance()
	{
		return actionDistance;
	}

	/**
	 * Set the action distance
	 * 
	 * @see #getActionDistance()
	 */
	public void setActionDistance(int actionDistance)
	{
		this.actionDistance = actionDistance;
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha)
	{
		// Keeps its own copy as well, because getChildStaticTransformation reads the field to
		// compute each item's alpha.
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
	}

	/**
	 * Get the saturation of an unselected item. Default is 0, which makes items
	 * that are far away completely de-saturate.
	 */
	public float getUnselectedSaturation()
	{
		return unselectedSaturation;
	}

	/**
	 * Set the saturation of an unselected item.
	 * 
	 * @param unselectedSaturation
	 *            A value in [0;1], where 0 is completely gray and 1 is colored
	 *            normally.
	 */
	public void setUnselectedSaturation(float unselectedSaturation)
	{
		this.unselectedSaturation = unselectedSaturation;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{
		FancyCoverFlowItemWrapper item = (FancyCoverFlowItemWrapper)child;

		// Redraw the item on Jelly Bean and later
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			item.invalidate();

		int coveflowWidth = getWidth();
		int coveflowCenter = coveflowWidth / 2;
		int childWidth = item.getWidth();
		int childHeight = item.getHeight();
		int childCenterX = item.getLeft() + childWidth / 2;
		// This is the signed pixel offset of the child's center from the gallery center; it is
		// negative for items on the left.
		float childCenterToCenter = childCenterX - coveflowCenter;

		// If flinging really fast, there can be really far items that
		// need to be ignored => factor between -1 and 1
		float factor = 1 / (float)(actionDistance == Integer.MAX_VALUE ? (int)((coveflowWidth + childWidth) / 2f)
				: actionDistance) * childCenterToCenter;
		// Example: gallery width 1000 and child width 200 give distance 600 with the default
		// actionDistance, so a child centered at 800 is 300 off and gets factor 0.5. Items farther
		// away than the distance clamp to 1 or -1.
		factor = Math.min(factor, 1f);
		factor = Math.max(factor, -1f);

		t.clear();
		// TYPE_BOTH makes the alpha and the matrix set below both apply.
		t.setTransformationType(Transformation.TYPE_BOTH);

		/*
		 * Only change alpha and saturation when they differ from 1.
		 */
		if (unselectedAlpha != 1.0f)
		{
			// Linear blend: factor 0 gives full alpha 1, and factor ±1 gives unselectedAlpha; with
			// 0.3 and factor 0.5, alpha is 0.65.
			float alpha = unselectedAlpha + (1 - unselectedAlpha)
					* (1 - Math.abs(factor));
			t.setAlpha(alpha);
		}

		if (unselectedSaturation != 1.0f)
		{
			// Pass a saturation factor upwards in the hierarchy
			float sat = unselectedSaturation + (1 - unselectedSaturation)
					* (1 - Math.abs(factor));
			// Saturation is not part of Transformation, so it is handed to the wrapper, using the
			// same blend as alpha.
			item.setSaturation(sat);
		}

		Matrix imageMatrix = t.getMatrix();
		int rotationAngle = 0;

		if (maxRotation != 0)
		{
			// Items right of center turn negative: factor 0.5 with maxRotation 45 gives -22.5,
			// truncated to -22 degrees.
			rotationAngle = (int)(-(factor * maxRotation));

			camera.save();
			camera.rotateY(rotationAngle);
			// getMatrix overwrites imageMatrix with the rotation, which becomes the first
			// transform in the matrix.
			camera.getMatrix(imageMatrix);
			camera.restore();
		}

		if (unselectedScale != 1.0f)
		{
			/*
			 * Scale the item so that the unselected ones are smaller (if the
			 * scale factor is < 1), around a point at the horizontal center
			 * and at scaleDownGravity of the item's height.
			 */
			float scaleAmount = (1 - Math.abs(factor)) * (1 - unselectedScale)
					+ unselectedScale;

			// Example: factor 0.5 and unselectedScale 0.75 give 0.5 × 0.25 + 0.75 = 0.875.
			float pivotX = childWidth / 2f;
			float pivotY = childHeight * scaleDownGravity;
			// preTranslate runs before the rotation already in the matrix and postTranslate runs
			// after the scale. Both rotation and scaling therefore happen around the pivot: the
			// horizontal middle, at scaleDownGravity of the height.
			imageMatrix.preTranslate(-pivotX, -pivotY);
			imageMatrix.postScale(scaleAmount, scaleAmount);
			imageMatrix.postTranslate(pivotX, pivotY);
		}

		// Returning true tells Gallery to apply this transformation when drawing the child.
		return true;
	}

	/**
	 * Exposes Gallery's layout params under this class's name; both constructors only delegate.
	 */
	public static class LayoutParams extends Gallery.LayoutParams
	{

		public LayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		public LayoutParams(int w, int h)
		{
			super(w, h);
		}

	}
}
