/*
 * Displays a parent question's type, its full content and the number of its sub-questions, read
 * from the arguments Bundle keys "type", "content" and "subQuesCount". Views are looked up in
 * onCreateView and filled in onActivityCreated, so the arguments must be set before the fragment
 * is shown. The close icon and the back key both detach the fragment with a slide-down animation
 * and pop the back stack.
 */
package com.obdera.accmobile.exam.newexam.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.exam.newexam.view.question.CommonContentView;

import org.qcode.qskinloader.SkinManager;

public class ParentQuesFragment extends Fragment {
    private TextView typeView;
    private TextView subCountView;
    private ImageView closeView;
    private CommonContentView contentView;

    /**
     * getArguments() must be non-null; a missing subQuesCount reads as 0 and missing strings read
     * as null.
     */
    private void bindData() {
        String type = getArguments().getString("type");
        String content = getArguments().getString("content");
        int subQuesCount = getArguments().getInt("subQuesCount");
        subCountView.setText("提示：该题目共有" + subQuesCount + "问");
        typeView.setText(type);
        contentView.setTextColorAndRefresh(R.color.do_ques_black_1, -1);
        contentView.setContent(content);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                closeFragment();
            }
        });
    }

    /**
     * The transaction detaches this fragment with the custom animations, and then the back stack
     * is popped in a separate call.
     */
    private void closeFragment() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out);
        ft.detach(ParentQuesFragment.this);
        // commitAllowingStateLoss lets the close go through even after the activity has saved its
        // state, though this transaction is lost if that state is later restored.
        ft.commitAllowingStateLoss();
        // Flag 1 is POP_BACK_STACK_INCLUSIVE; combined with a null name, the support
        // FragmentManager pops every entry on the back stack, not only the top one.
        getActivity().getSupportFragmentManager().popBackStack(null, 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_parent_all_content_old, container, false);
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        typeView = (TextView) view.findViewById(R.id.tv_parent_ques_type);
        contentView = (CommonContentView) view.findViewById(R.id.parent_ques_content);
        subCountView = (TextView) view.findViewById(R.id.tv_parent_sub_count);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and hold focus to receive key events; without this, the
        // back-key listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP and consumes it, so the activity does not also handle
                // this back press.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    closeFragment();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applySkin(view, true);
    }

}
