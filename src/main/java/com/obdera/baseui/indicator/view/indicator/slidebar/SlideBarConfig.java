/*
 * Holds the mode that tells ColorBar where to draw the bar.
 */
package com.obdera.baseui.indicator.view.indicator.slidebar;

/**
 * 滑块的位置
 */
public class SlideBarConfig {

	public enum Mode {
		/** 在标签底部 */
		BOTTOM,
		/** 在标签中间，作为选中项的背景 */
		CENTENT_BACKGROUND
	}
}
