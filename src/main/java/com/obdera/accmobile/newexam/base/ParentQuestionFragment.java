/*
 * Shows a parent question's type and HTML content in a skinned panel, with an optional hint giving
 * the number of sub-questions, and closes through the close button or the back key. onCreateView
 * inflates the layout and caches the views. onViewCreated applies the current skin, and
 * onActivityCreated then fills the views from the arguments. onResume takes focus so the key
 * listener receives back presses, and both close paths share closeFragment.
 */
package com.obdera.accmobile.newexam.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.newexam.doquestion.QuestionTypes;
import com.obdera.accmobile.newexam.view.CommonContentView;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;

import org.qcode.qskinloader.SkinManager;

public class ParentQuestionFragment extends Fragment {
    private ImageView closeButton;
    private TextView typeText;
    private CommonContentView contentView;
    private TextView subCountText;
    private LinearLayout containerLayout;

    /**
     * Needs arguments holding "type", "content", "subQuesCount" and "fromSource". It runs after
     * onCreateView, so the cached views are set.
     */
    private void bindData() {
        String type = getArguments().getString("type");
        String content = getArguments().getString("content");
        int subQuesCount = getArguments().getInt("subQuesCount");
        int fromSource = getArguments().getInt("fromSource");

        // The hint is hidden when QuestionTypes.isType11To14 accepts fromSource; its text is still
        // set below.
        if (QuestionTypes.isType11To14(fromSource)) {
            subCountText.setVisibility(View.GONE);
        } else {
            subCountText.setVisibility(View.VISIBLE);
        }
        // With subQuesCount 3, the hint reads "提示：该题目共有3问".
        subCountText.setText("提示："+"该题目共有"+subQuesCount+"问");

        typeText.setText(type);
        contentView.setHtmlContent(content);
        setBackground(getContext(), containerLayout);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                closeFragment();
            }
        });
    }

    /**
     * 设置背景
     */
    private void setBackground(Context context, LinearLayout containerLayout) {
        // Picks the night background colour unless SkinConfig reports day mode.
        if (!SkinConfig.getInstance().isDayMode()) {
            containerLayout.setBackgroundColor(context.getResources().getColor(R.color.common_content_bg_color_night));
        } else {
            containerLayout.setBackgroundColor(context.getResources().getColor(R.color.common_content_bg_color));
        }
    }

    /**
     * Detaches this fragment with bottom slide animations. commitAllowingStateLoss avoids the
     * exception a plain commit throws after the activity state is saved. Popping with a null name
     * and POP_BACK_STACK_INCLUSIVE then clears the whole back stack.
     */
    private void closeFragment() {
        final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
        fragmentTransaction.detach(ParentQuestionFragment.this);
        fragmentTransaction.commitAllowingStateLoss();
        getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_parent_all_content, container, false);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        typeText = (TextView) view.findViewById(R.id.tv_parent_ques_type);
        contentView = (CommonContentView) view.findViewById(R.id.parent_ques_content);

        subCountText = (TextView) view.findViewById(R.id.tv_parent_sub_count);
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_parent_cotainer);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and focused in touch mode, or the key listener gets no
        // back-key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                int action = event.getAction();
                // Acts only on ACTION_UP, so one back press closes once, and consumes it by
                // returning true. The null check skips closing once the fragment has no activity,
                // and any exception from closing is printed and swallowed.
                if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if(getActivity()!=null){
                        try{
                            closeFragment();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The skin is applied to the freshly inflated view tree before bindData sets the content
        // background in onActivityCreated.
        SkinManager.getInstance().applySkin(view, true);

    }
}
