/*
 * Asks the server for the address of the answer-highlights page and, once it arrives, shows it
 * inside an EssenceAnswerFragment. initData and loadData are empty, so all work starts in
 * initView. initView sets the title, hides the right button, builds the request factory once, adds
 * three parameters and starts it. The callback takes the first element of the result list as
 * TopAnswerData. If that element has a URL, it passes the URL to the fragment. Otherwise, or when
 * the list is empty or the request fails, it shows a toast.
 */
package com.obdera.accmobile.newexam.ui.topfunction;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newexam.base.EssenceAnswerFragment;
import com.obdera.accmobile.newexam.entity.TopAnswerData;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;

import java.util.List;

public class AnswerEssenceActivity<S> extends BaseModelFragmentActivity {

    /**
     * Created on the first initView call and kept after that; its callback receives elements typed
     * S but treats the first one as TopAnswerData.
     */
    private QuestionRequestFactory<S> request;
    //传递的url
    private String url="";

    /**
     * Skips null or empty messages, so a response with neither a URL nor a msg shows nothing at
     * all.
     */
    private void showToast(String data, Context context){
        if(!TextUtils.isEmpty(data)){
            EbookUtils.showShortToast(context,data);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {}

    @Override
    protected void initView() {
        actionBarHelper.getTitle_text().setText("答疑精华");
        actionBarHelper.getRight_button().setVisibility(View.GONE);

        // The null check keeps a single factory, but the addParam calls below run on every
        // initView call.
        if (request == null) {
            request = new QuestionRequestFactory<S>(RequestType.GET_MENTORING_ESSENCE, new BuildCallback<S>() {
                @Override
                public void buildDataCallBack(BuildResult<S> result) {
                    if(result.getSuccess()){
                        List<S> essences = result.getData();
                        // A null or empty list is reported with the same toast as a failed
                        // request.
                        if(essences==null || essences.size()==0){
                            showToast("请求失败!",AnswerEssenceActivity.this);
                        }else{
                            // Only the first element is read; if it is not a TopAnswerData, this
                            // cast throws ClassCastException.
                            TopAnswerData data = (TopAnswerData)essences.get(0);
                            if(data!=null){
                                // With an empty URL, the server's own msg text is shown instead of
                                // the generic failure toast.
                                if(!TextUtils.isEmpty(data.getUrl())){
                                    url = data.getUrl();
                                    Logger.log("--->url有数据:",url);
                                    //请求成功
                                    EssenceAnswerFragment fragment = new EssenceAnswerFragment();
                                    Bundle bundle = new Bundle();
                                    // The fragment receives the address only through this argument
                                    // under the key "url".
                                    bundle.putString("url",url);
                                    fragment.setArguments(bundle);
                                    // Placed into the view with id newexam_course_cware_list,
                                    // which is looked up in the activity's own content view.
                                    addFragment(fragment, R.id.newexam_course_cware_list);
                                }else{
                                    showToast(data.getMsg(),AnswerEssenceActivity.this);
                                }

                            }else{
                                showToast("请求失败!",AnswerEssenceActivity.this);
                            }
                        }
                    }else{
                        showToast("请求失败!",AnswerEssenceActivity.this);
                    }
                }
            });
        }
        // Parameters go onto the factory's underlying request, so they must be added before start
        // below.
        request.getRequest().addParam(
                "bizCode",
                "O10007");
        request.getRequest().addParam("eduSubjectID",
                getIntent().getStringExtra("eduSubjectID"));
        request.getRequest().addParam(
                "userID",
                "1");
        // The outcome arrives in buildDataCallBack above, which decides between adding the
        // fragment and showing a toast.
        request.start();
    }

    @Override
    protected void initListener() {
        actionBarHelper.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_answer_essence);
    }

}
