/*
 * Shows the sign-in result of one class, named by the classID intent extra: signed and unsigned
 * counts, the class area and a grid of students. requestSignResult fetches the result, keeps the
 * first FaceSiginBean and its student list, then showStudents shows either the grid or, when there
 * are no students, the bottom bar. Tapping a student calls replySign with that student's userName,
 * and a reply with code "1" runs requestSignResult again so the grid picks up the change. The
 * bottom bar's left button also re-runs requestSignResult.
 */
package com.obdera.accmobile.school.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.school.adapter.SignAdapter;
import com.obdera.accmobile.school.entity.gson.FaceSiginBean;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.url.SchoolUrlFactory;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.request.HttpStringRequest;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolSignResultActivity<S>  extends BaseModelActivity implements View.OnClickListener{

	private TextView unsignedCountText, signedCountText, dateText ,timeText ,areaText ,courseText;
	private GridView studentGrid;
	private List<FaceSiginBean.StudentListBean> students;
	private FaceSiginBean signResult;
	private String classId,classDate,classTime,className;
	private SignAdapter resultAdapter;
	private SchoolRequest resultRequest;
	@Override
	protected void findViews() {
		unsignedCountText = (TextView) findViewById(R.id.tv_sign_unnum);
		signedCountText = (TextView) findViewById(R.id.tv_sign_num);
		dateText = (TextView) findViewById(R.id.tv_sign_date);
		timeText = (TextView) findViewById(R.id.tv_sign_time);
		areaText = (TextView) findViewById(R.id.tv_sign_area);
		courseText = (TextView) findViewById(R.id.tv_sign_course);
		studentGrid = (GridView) findViewById(R.id.gv_school_sign);
	}

	@Override
	protected void setListeners() {
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
		bottomBar.setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                ViewClickTracker.onClick(v);
				requestSignResult();
			}
		});
	}

	@Override
	protected void initData() {
		students = new ArrayList<FaceSiginBean.StudentListBean>();
		classId = getIntent().getStringExtra("classID");
		classDate = getIntent().getStringExtra("classDate");
		classTime = getIntent().getStringExtra("classTime");
		className = getIntent().getStringExtra("className");
		titleBar.getTitle_text().setText("签到结果");
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_school_sign);
	}
	
	private void replySign(String userName) {
		RequestParams params = SchoolApi.REPLY_SIGN_TEACHER;
		params.addParam("classID",classId);
		params.addParam("userName",userName);
		
		new HttpStringRequest(1, SchoolUrlFactory.getInstance().buildBaseUrl(params)
				, SchoolUrlFactory.getInstance().buildParams(params)) {
			
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					String code = json.optString("code");
					// Only code "1" counts as success and brings the reload and toast; any other
					// code shows the server's msg if it is non-empty.
					if(code.equals("1")){
						requestSignResult();
						ToastUtil.showToast(SchoolSignResultActivity.this.context, "签到成功", Toast.LENGTH_SHORT);
				        Logger.info(SchoolSignResultActivity.this.tag, "签到成功");
					}else{
				        Logger.info(SchoolSignResultActivity.this.tag, "签到成功"+"+code: "+code);
						String msg=json.optString("msg");
						if(msg!=null&&msg.length()!=0){
							ToastUtil.showToast(SchoolSignResultActivity.this.context,"" +msg, Toast.LENGTH_SHORT);
						}
					}					
				} catch (JSONException e) {
					e.printStackTrace();
					SchoolSignResultActivity.this.showToast("签到失败");
				}
			}
			
			@Override
			public void onError(String err) {
				SchoolSignResultActivity.this.showToast("签到失败");
		        Logger.info(SchoolSignResultActivity.this.tag, "签到失败"+err);
			}
		}.execute();
	}
	private void requestSignResult() {
		resultRequest = new SchoolRequest(SchoolApi.GET_SIGN_RESULT,
				new BuildCallback() {
					@Override
					public void buildDataCallBack(BuildResult result) {
						if (result.getSuccess() && result.getData() != null
								&& result.getData().size() > 0) {
							// Only the first element of the data is used; if it is null, students
							// keeps its previous list.
							signResult = (FaceSiginBean) result.getData().get(0);
							if (signResult!=null) {
								// If the bean has no student list, students becomes null, which
								// showStudents treats like an empty list.
								students=signResult.getStudentList();
							}
							showSignCount();
						}
						// Called on every response, so failures also hide the loading indicator
						// and fall through to the empty or previous list.
						showStudents();
					}
				});
		resultRequest.getRequest().addParam("classID", classId);
		resultRequest.start();
	}
	
	private void showStudents() {
		hideLoading();
		// No students, or a null first entry, shows the bottom bar, whose left button retries,
		// instead of the grid.
		if (students==null||students.size()==0||students.get(0)==null) {
			bottomBar.showView();
		}else {
			try {
				StringBuffer sb = new StringBuffer();
				// The area label is built from the first student only.
				String p_area = students.get(0).getParentArea();
				String s_area = students.get(0).getSonArea();
				if (p_area != null && StringUtil2.isNotEmpty(p_area) && !"null".equals(p_area)) {
					// The parent area loses its last two characters, e.g. "ABCD" becomes "AB"; a
					// one-character value throws here, and the catch below leaves the area label
					// as it was.
					p_area = p_area.substring(0, p_area.length() - 2);
					sb.append(p_area).append(" ");
				}
				if (s_area != null && StringUtil2.isNotEmpty(s_area) && !"null".equals(s_area)) {
					// The child area is appended only when the parent is not null and differs from
					// the already trimmed parent area.
					if (p_area != null && !p_area.equals(s_area)) {
						sb.append(s_area);
					}
				}
				String area = sb.toString();
				if (StringUtil2.isNotEmpty(area)) {
					areaText.setVisibility(View.VISIBLE);
					areaText.setText(area);
				}else {
					areaText.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			showContentView();
			if (resultAdapter == null) {
				resultAdapter = new SignAdapter(this);
				resultAdapter.setEntities(students);
				studentGrid.setAdapter(resultAdapter);
				// The listener reads students at click time, so after a reload it indexes the
				// current list by location.
				resultAdapter.setOnSignClickListener(new SignAdapter.OnSignClickListener() {
					@Override
					public void onSignClick(int location) {
						replySign(students.get(location).getUserName());
					}
				});
			} else {
				// Later loads reuse the adapter and its sign listener and only swap in the new
				// list.
				resultAdapter.setEntities(students);
				resultAdapter.notifyDataSetChanged();
			}
		}
	}

	private void showSignCount() {
		if (signResult!=null) {
			// Counts change only when a result was parsed, so a failed reload keeps the previous
			// numbers.
			unsignedCountText.setText(signResult.getNotSignedInCount());
			signedCountText.setText(signResult.getSignedInCount());
		}
		
	}


	@Override
	protected void loadData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
		    showLoading();
			requestSignResult();
		} else {
			// Offline, no request is made and showStudents shows whatever students holds, which is
			// the bottom bar if it is empty.
			showStudents();
		}
	
	}



	@Override
	public void onClick(View v) {
        ViewClickTracker.onClick(v);
		v.getId();
	}

}
