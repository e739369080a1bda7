package com.obdera.accmobile.personal.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.accmobile.common.widget.RequestCallback;
import com.obdera.accmobile.personal.activity.MyInfoMainActivity;
import com.obdera.accmobile.personal.activity.PersonalModifyActivity;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.network.ModifyUserDataRequest;
import com.obdera.accmobile.personal.util.DataCallback;
import com.obdera.framework.net.param.RequestParams;

/**
 * 修改单项资料（邮箱 12、姓名 13、昵称 14、手机 15、签名 16）：输入后提交，结果交给宿主页面
 */
public class PersonalInfoEditFragment extends Fragment {

    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(getActivity());
        MyInfoMainActivity.ModifyInfo info = getModifyInfo();
        if (info != null && info.content != null) {
            input.setText(info.content);
            input.setGravity(info.gravity);
        }
        Button save = new Button(getActivity());
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(input.getText().toString().trim());
            }
        });
        layout.addView(input);
        layout.addView(save);
        return layout;
    }

    private MyInfoMainActivity.ModifyInfo getModifyInfo() {
        if (getActivity() instanceof PersonalModifyActivity) {
            return ((PersonalModifyActivity) getActivity()).modifyInfo;
        }
        return null;
    }

    private static String fieldName(int index) {
        switch (index) {
            case 12:
                return "email";
            case 13:
                return "fullName";
            case 14:
                return "nickName";
            case 15:
                return "mobilePhone";
            case 16:
                return "sign";
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void submit(final String value) {
        final MyInfoMainActivity.ModifyInfo info = getModifyInfo();
        if (info == null || !(getActivity() instanceof RequestCallback)) {
            return;
        }
        final RequestCallback<MyInfoMainActivity.ModifyInfo> callback =
                (RequestCallback<MyInfoMainActivity.ModifyInfo>) getActivity();
        String field = fieldName(info.index);
        if (TextUtils.isEmpty(value) || field == null) {
            callback.onFailure("内容不能为空");
            return;
        }
        RequestParams params = PersonalApi.Modify_UserData;
        params.addParam("type", field);
        params.addParam("value", value);
        ModifyUserDataRequest request = new ModifyUserDataRequest(
                PersonalUrlProvider.getInstance().getPostUrl(params),
                PersonalUrlProvider.getInstance().buildParams(params));
        request.setCallback(new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                info.content = value;
                callback.onSuccess(info);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onFailure(errorMessage);
            }
        });
        request.send();
    }
}
