/*
 * Letter badge of an option, built on CheckedTextView. Its text color follows the checked state.
 * Its background is chosen from the question type and, once an answer state is supplied, from
 * whether the option is right or wrong. It takes neither focus nor clicks itself; OptionItem
 * toggles it.
 */
package com.obdera.accmobile.exam.newexam.view.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.obdera.accmobile.R;

import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;

import org.qcode.qskinloader.SkinManager;

@SuppressLint("AppCompatCustomView")
public class OptionItemButton extends CheckedTextView {
	private boolean isRight = false;
	private boolean isWrong = false;
	private boolean hasResult = false;
	private String quesType;

	public OptionItemButton(Context context) {
		super(context);
		initStyle();
	}

	public OptionItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStyle();
	}

	private void initStyle() {
		setGravity(Gravity.CENTER);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.setTextAlignment(TEXT_ALIGNMENT_CENTER);
		}

		setPadding(0, 0, 0, 10);

		setFocusable(false);
		// Neither focusable nor clickable, so the parent row alone receives taps.
		setClickable(false);
		// If registering the alpha attribute throws, SkinConfig is initialized with this context
		// and the registration is retried once; a second failure propagates.
		try {
			SkinManager.with(this).addViewAttrs("alpha", R.dimen.ic_alpha).applySkin(false);
		} catch (Exception e) {
			SkinConfig.getInstance().init(getContext());
			SkinManager.with(this).addViewAttrs("alpha", R.dimen.ic_alpha).applySkin(false);
		}
	}

	private void updateTextColor(boolean isChecked) {
		if (isChecked) {
			setTextColor(getContext().getColor(R.color.white));
		} else {
			setTextColor(getContext().getColor(R.color.main_color));
		}
	}

	private void updateBackground() {
		// quesType must be a numeric string; otherwise, including null, parseInt throws
		// NumberFormatException. Types one and three use the single drawables and all other types
		// use the multi drawables.
		if (ExamCacheUtil.isTypeOne(Integer
				.parseInt(quesType))
				|| ExamCacheUtil.isTypeThree(Integer
				.parseInt(quesType))) {
			// Result styling applies only when hasResult and isRight are both true, and isWrong
			// then picks the wrong or the right drawable. Otherwise the selector drawable and the
			// normal text color are used.
			if (hasResult && isRight) {
				setTextColor(getContext().getColor(R.color.white));
				if (isWrong) {
					setBackgroundResource(R.drawable.bg_ques_option_single_wrong);
				} else {
					setBackgroundResource(R.drawable.bg_ques_option_single_right);
				}
			} else {
				setTextColor(getContext().getColor(R.color.color_option_text));
				setBackgroundResource(R.drawable.selector_question_option_single);
			}
		} else {
			if (hasResult && isRight) {
				setTextColor(getContext().getColor(R.color.white));
				if (isWrong) {
					setBackgroundResource(R.drawable.bg_ques_option_muli_wrong);
				} else {
					setBackgroundResource(R.drawable.bg_ques_option_muli_right);
				}
			} else {
				setTextColor(getContext().getColor(R.color.color_option_text));
				setBackgroundResource(R.drawable.selector_question_option_muli);
			}
		}
	}

	private void setOptionText(String optionText) {
		this.setText(optionText);
	}
	public void setOptionData(String optionText, String quesType) {
		this.quesType = quesType;
		updateBackground();
		setOptionText(optionText);
	}

	public void setOptionDataWithState(String optionText, String quesType,
			boolean isRight, boolean isWrong) {
		this.quesType = quesType;

		// Nothing in this class clears hasResult. Once a state has been supplied, later
		// setOptionData calls keep result styling as long as isRight is still true.
		hasResult = true;
		this.isWrong = isWrong;
		this.isRight = isRight;
		setEnabled(false);
		updateBackground();
		setOptionText(optionText);
	}

	@Override
	public void setChecked(boolean checked) {
		// Both setChecked and toggle recolor the text after changing state, replacing the color
		// that updateBackground set.
		super.setChecked(checked);
		updateTextColor(checked);
	}

	@Override
	public void toggle() {
		super.toggle();
		updateTextColor(isChecked());
	}
}
