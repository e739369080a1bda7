/*
 * Shows a teacher's students in a pinyin-sorted list where scores can be typed, filtered by
 * entered, unentered or all, and then saved to a paper and published. loadData fills allStudents
 * (the shown list) and allStudentList (the full list). When the screen is opened with an existing
 * paper, loadPaperInfo first merges that paper's scores into these students. Score edits update
 * enteredStudents and scoreModified through the adapter listener. The back and publish buttons
 * open dialogs that run a callback chain: createPaper sets paperId and calls savePaperScores,
 * which either finishes or calls issuePaper, depending on finishAfterSave.
 */
package com.obdera.accmobile.school.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.entity.gson.PaperInfo;
import com.obdera.accmobile.school.adapter.StudentAdapter;
import com.obdera.accmobile.school.entity.PinyinComparator;
import com.obdera.accmobile.school.entity.Student;
import com.obdera.accmobile.school.entity.gson.TestPaper;
import com.obdera.accmobile.school.url.SchoolApi;
import com.obdera.accmobile.school.net.request.SchoolRequest;
import com.obdera.accmobile.school.util.PinyinUtils;
import com.obdera.accmobile.school.views.SideBar;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.core.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 录入成绩页
 */
public class EntryScoreActivity<S> extends BaseModelActivity {
	/**
	 * A-Z字母列表
	 */
	private List<String> letterIndexes = new ArrayList<String>();
	/**
	 * 所有学生列表
	 */
	private List<Student> allStudents = new ArrayList<Student>();
	/**
	 * 筛选也需要保存的所有学生列表
	 */
	private List<Student> allStudentList = new ArrayList<Student>();
	/**
	 * 已录入成绩列表
	 */
	private List<Student> enteredStudents = new ArrayList<Student>();
	/**
	 * 未录入成绩列表
	 */
	private List<Student> unenteredStudents = new ArrayList<Student>();
	/**
	 * 筛选状态 0 已录入 1未录入 2全部
	 */
	private int filterMode = 2;
	/**
	 * Created once over the allStudents list object itself, so later in-place changes to that list
	 * only need a data-changed notification.
	 */
	private StudentAdapter studentAdapter;
	/**
	 * 输入 科目名称
	 */
	private EditText subjectInput;
	/**
	 * 输入 试卷名称
	 */
	private EditText paperNameInput;
	private SideBar sideBar;
	private ImageView filterButton;
	private ListView studentListView;
	private ListView filterListView;
	/**
	 * Built on the first click of the filter button, together with filterListView and popupOffset,
	 * and reused afterwards.
	 */
	private PopupWindow filterPopup;
	/**
	 * Each request task field holds a request and callback built on first use; later calls add
	 * parameters to the same object and start it again.
	 */
	private SchoolRequest<S> studentsTask;
	/**
	 * 发布试卷
	 */
	private SchoolRequest<S> issuePaperTask;
	/**
	 * 保存分数
	 */
	private SchoolRequest<S> saveScoreTask;
	/**
	 * 生成试卷
	 */
	private SchoolRequest<S> createPaperTask;
	/**
	 * 获取成绩单
	 */
	private SchoolRequest<S> paperInfoTask;
	/**
	 * 选择状态PopupWindow坐标
	 */
	int[] popupOffset;
	/**
	 * 生成试卷 插叙试卷
	 */
	private String paperId;
	/**
	 * Set to true on the first score edit and not reset in this class; on the jump path it decides
	 * whether leaving prompts to save and whether publishing saves first.
	 */
	private boolean scoreModified;
	/**
	 * 是否为试卷管理跳转来的
	 */
	private boolean fromJump;
	/**
	 * 是否填分数后直接返回
	 */
	private boolean finishAfterSave;
	/**
	 * Receives score edits from the adapter and keeps the entered-scores list in step with what
	 * has been typed.
	 */
	private StudentAdapter.OnScoreChangedListener scoreChangeListener = new StudentAdapter.OnScoreChangedListener() {

		@Override
		public void onScoreChanged(int position, String score) {
			// position indexes allStudents, which holds whichever filtered list is currently
			// shown; the lists share the same Student objects, so the score is also seen through
			// the full list.
			allStudents.get(position).setUserScore(score);
			if (!scoreModified) {
				scoreModified = true;
			}
			// Removing before re-adding keeps the student in the entered list at most once, and a
			// score cleared to empty leaves the student out.
			enteredStudents.remove(allStudents.get(position));
			if (!StringUtil2.isEmpty(allStudents.get(position).getUserScore())) {
				enteredStudents.add(allStudents.get(position));
			}
		}
	};

	/**
	 * 填充输入框数据以及权限设置（科目名称 试卷名称不可编辑）
	 */
	private void fillPaperInfo(PaperInfo.PaperInforEntity paperInforEntity) {
		// Called only with the first entry of a loaded paper; both inputs are then disabled so the
		// paper and subject names stay as loaded.
		paperNameInput.setText(paperInforEntity.getPaperName());
		subjectInput.setText(paperInforEntity.getSunjectName());
		subjectInput.setEnabled(false);
		paperNameInput.setEnabled(false);
	}

	private void applyStudentList(List<Student> input) {
		// Clearing and refilling in place, rather than assigning a new list, keeps the adapter
		// bound to the list it was created with.
		allStudents.clear();
		allStudents.addAll(input);
		// Letters are rebuilt from the students now shown, so the side bar lists only their
		// initials.
		buildPinyinIndex(allStudents);
		Collections.sort(allStudents, new PinyinComparator());
		// Natural string order puts "#" before "A" to "Z", because '#' sorts before uppercase
		// letters.
		Collections.sort(letterIndexes);
		// 刷新学生列表
		refreshStudentList();
	}

	/**
	 * 构建拼音列表
	 * 
	 * @param input
	 *            需要生成拼音的列表
	 */
	private void buildPinyinIndex(List<Student> input) {
		letterIndexes.clear();
		for (Student studentInfor : input) {
			String pinyin = PinyinUtils.toPinyin(studentInfor.getName());
			String firstWord = "";
			// Only pinyin longer than one character yields an initial; for example, "li" gives
			// "L", while null, one-letter or non-letter pinyin falls under "#".
			if (null != pinyin && pinyin.length() > 1) {
				firstWord = pinyin.substring(0, 1).toUpperCase();
			}
			studentInfor.setPinYin(pinyin);
			if (firstWord.matches("[A-Z]")) {
				studentInfor.setFirstPinYin(firstWord);
				if (!letterIndexes.contains(firstWord)) {
					letterIndexes.add(firstWord);
				}
			} else {
				studentInfor.setFirstPinYin("#");
				if (!letterIndexes.contains("#")) {
					letterIndexes.add("#");
				}
			}
		}
	}

	/**
	 * 计算PopWindow屏幕坐标
	 * 
	 * @param view
	 *            依赖控件
	 * @param viewContent
	 *            PopWindow显示内容-布局
	 */
	private static int[] computePopupOffset(View view, View viewContent) {
		int[] offet = new int[2];
		int[] locations = new int[2];
		view.getLocationOnScreen(locations);
		int height = view.getHeight();
		view.getWidth();
		// 如果不提前measure，取出来的值就是0
		viewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// The popup's left edge sits one and a half content widths left of the anchor, and its top
		// sits two anchor heights below it; an anchor at (600, 100) with height 40 and content
		// width 120 gives (420, 180).
		int x = locations[0] - (int) (viewContent.getMeasuredWidth() * 1.5);
		int[] newLocation = new int[] { x, locations[1] + height * 2 };
		offet[0] = newLocation[0];
		offet[1] = newLocation[1];
		return offet;
	}

	/**
	 * Last step of the publish chain; on success it posts an event, shows a toast and closes the
	 * screen, and on failure it only shows a toast.
	 */
	private void issuePaper() {
		DialogHelper.showLoading(this, "发布试卷中");
		if (issuePaperTask == null) {
			issuePaperTask = new SchoolRequest<S>(SchoolApi.SCHOOL_GET_ISSUE_PAPER,
					new BuildCallback() {
						@Override
						public void buildDataCallBack(BuildResult result) {
							DialogHelper.hideLoading(EntryScoreActivity.this);
							if (result.getSuccess()) {
								EventBus.getDefault().post(new Bundle(), "updateForIssueSuccess");
								ToastUtil.showShort(EntryScoreActivity.this, "发布试卷成功");
								finish();
							} else {
								ToastUtil.showShort(EntryScoreActivity.this, "发布试卷失败");
							}
						}
					});
		}
		// Reads paperId at call time, so the ID set by createPaper or passed in the intent is the
		// one published.
		issuePaperTask.getRequest().addParam("paperID", paperId);
		issuePaperTask.start();
	}

	/**
	 * Sends all entered scores for paperId; on success, finishAfterSave chooses between closing
	 * the screen (back button path) and going on to publish (publish button path).
	 */
	private void savePaperScores() {
		DialogHelper.showLoading(this, "保存试卷中");
		if (saveScoreTask == null) {
			saveScoreTask = new SchoolRequest<S>(SchoolApi.SCHOOL_SAVE_SCORE,
					new BuildCallback<S>() {
						@Override
						public void buildDataCallBack(BuildResult result) {
							DialogHelper.hideLoading(EntryScoreActivity.this);
							if (result.getSuccess()) {
								ToastUtil.showShort(EntryScoreActivity.this, "保存试卷成功");
								if (finishAfterSave) {
									EventBus.getDefault().post(new Bundle(), "update");
									finish();
								} else {
									// Saving and publishing are chained, so a failed save never
									// reaches the publish request.
									issuePaper();
								}
							} else {
								ToastUtil.showShort(EntryScoreActivity.this, "保存试卷失败");
							}
						}
					}, 1);
		}
		// The score JSON is rebuilt on each call, so it reflects the scores at the moment of
		// saving.
		saveScoreTask.getRequest().addParam("context", buildScoreJson());
		saveScoreTask.getRequest().addParam("paperID", paperId);
		saveScoreTask.start();
	}

	/**
	 * 组装成绩 json输入保存
	 * 
	 * @return json string
	 */
	private String buildScoreJson() {
		// Builds one object per entered student with userName and userScore; students whose score
		// was cleared are not in the list and so are not sent.
		JSONArray jsonArray = new JSONArray();
		if (enteredStudents.size() > 0) {
			try {
				for (Student student : enteredStudents) {
					JSONObject jsonObj = new JSONObject();
					jsonObj.put("userName", student.getUserName());
					jsonObj.put("userScore", student.getUserScore());
					jsonArray.put(jsonObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// With no entered scores this returns an empty JSON array string.
		return jsonArray.toString();
	}

	/**
	 * 生成试卷
	 */
	private void createPaper() {
		// Both names are checked in order; the first empty one stops the call and takes focus, so
		// no request is sent.
		if (StringUtil2.isEmpty(subjectInput.getText().toString().trim())) {
			ToastUtil.showShort(this, "请输入科目名称");
			subjectInput.requestFocus();
			return;
		}
		if (StringUtil2.isEmpty(paperNameInput.getText().toString().trim())) {
			ToastUtil.showShort(this, "请输入试卷名称");
			paperNameInput.requestFocus();
			return;
		}
		DialogHelper.showLoading(this, "生成试卷中");
		if (createPaperTask == null) {
			createPaperTask = new SchoolRequest<S>(SchoolApi.SCHOOL_GET_TEST_PAPER,
					new BuildCallback() {
						@Override
						public void buildDataCallBack(BuildResult result) {
							DialogHelper.hideLoading(EntryScoreActivity.this);
							if (result.getSuccess()) {
								List<?> data = result.getData();
								if (null != data && data.size() > 0) {
									// Only the first returned paper's ID is used; if that ID is
									// empty, the chain stops after the loading dialog is hidden,
									// with no toast.
									paperId = ((TestPaper) data.get(0)).getPaperID();
									if (!StringUtil2.isEmpty(paperId)) {
										savePaperScores();
									}
								} else { // 未找到匹配的数据
									ToastUtil.showShort(EntryScoreActivity.this, "生成试卷失败");
								}
							} else {
								ToastUtil.showShort(EntryScoreActivity.this, "生成试卷失败");
							}
						}
					});
			// teacherID is added only when the task is built, while the paper and subject names
			// are added on every call.
			createPaperTask.getRequest().addParam("teacherID", UserSession.getUserId());
		}
		createPaperTask.getRequest().addParam("paperName",
				paperNameInput.getText().toString().trim());
		createPaperTask.getRequest().addParam("sunjectName",
				subjectInput.getText().toString().trim());
		createPaperTask.start();
	}

	/**
	 * 保存弹窗
	 */
	private void showSaveDialog() {
		// Offered when leaving with scores; finishAfterSave is already true here, so a successful
		// save closes the screen without publishing.
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.show();
		ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
		views.titleText.setText("是否保存已录入成绩？");
		views.confirmButton.setText("保存");
		views.cancelButton.setText("不保存");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.dismiss();
				// An existing paper ID, whether passed in or created earlier on this screen, means
				// only the scores need saving; otherwise a paper is created first and its callback
				// saves.
				if (fromJump || !StringUtil2.isEmpty(paperId)) {
					savePaperScores();
				} else {
					createPaper();
				}
			}
		});
		views.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * 发布确认弹窗
	 */
	private void showIssueDialog() {
		// Confirms publishing; finishAfterSave is false on this path, so any save in the chain
		// ends by calling issuePaper.
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.show();
		ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
		views.titleText.setText("温馨提示");
		views.confirmButton.setText("发布");
		views.cancelButton.setText("取消");
		views.messageText.setText("发布之后信息将不能修改");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.dismiss();
				// On the jump path, unchanged scores skip the save and publish straight away.
				if (fromJump) {// 跳转进来，有paperId
					if (scoreModified) {// 分数有修改才保存,否则直接发布
						savePaperScores();
					} else {
						issuePaper();
					}
				} else {
					if (StringUtil2.isEmpty(paperId)) { // 新建试卷
						createPaper();
					} else { // 修改过的返回
						// A paper ID without a jump means createPaper already ran earlier in this
						// screen, so the current scores are saved again and then published.
						savePaperScores();
					}
				}
			}
		});
		views.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 查询亊件回调
	 */
	private void setupFilterMenu() {
		filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ViewClickTracker.onItemClick(this, parent, view, position, id);
				// filterMode is stored first so that the adapter highlights the chosen row the
				// next time the popup draws.
				filterMode = position;
				filterPopup.dismiss();
				switch (position) {
				case 0:
					showEnteredStudents();
					break;
				case 1:
					// The unentered list is rebuilt from the full list on every pick, while the
					// entered list is kept current by the score listener and by paper loading.
					unenteredStudents.clear();
					for (Student student : allStudentList) {
						if (StringUtil2.isEmpty(student.getUserScore())) {
							unenteredStudents.add(student);
						}
					}
					showUnenteredStudents();
					break;
				case 2:
					showAllStudents();
					break;
				default:
					break;
				}
			}

		});
	}

	/**
	 * 显示已录入的学号
	 */
	private void showEnteredStudents() {
		applyStudentList(enteredStudents);
	}

	/**
	 * 显示未录入的学生
	 */
	private void showUnenteredStudents() {
		applyStudentList(unenteredStudents);
	}

	/**
	 * 显示所有学生
	 */
	private void showAllStudents() {
		applyStudentList(allStudentList);
	}

	/**
	 * 获取试卷信息
	 */
	private void loadPaperInfo() {
		// Used only on the jump path after the students have loaded; it copies each student's
		// saved score from the paper and fills the name inputs.
		if (paperInfoTask == null) {
			paperInfoTask = new SchoolRequest<S>(SchoolApi.SCHOOL_GET_PAPER_INFOR,
					new BuildCallback() {
						@Override
						public void buildDataCallBack(BuildResult result) {
							if (result.getSuccess()) {
								List<?> data = result.getData();
								if (null != data && data.size() > 0) {
									List<PaperInfo.PaperInforEntity> paperInfor = ((PaperInfo) data.get(0))
											.getPaperInfor();
									if (null != paperInfor && paperInfor.size() > 0) {
										fillPaperInfo(paperInfor.get(0));
										for (PaperInfo.PaperInforEntity paper : paperInfor) {
											for (Student student : allStudents) {
												// Matches paper entries to students by user ID with
												// a nested loop, so every pair of entry and student
												// is compared.
												if (paper.getUserID().equals(student.getUserID())) {
													student.setUserScore(paper.getUserScore());
													if (!StringUtil2.isEmpty(student.getUserScore())
															&& !enteredStudents.contains(student)) {
														enteredStudents.add(student);
													}
												}
											}
										}
									}
								}
							}
							// Runs on success and failure alike, so the student list still appears
							// when no paper data comes back.
							refreshStudentList();
						}
					});
		}
		paperInfoTask.getRequest().addParam("paperID", paperId);
		paperInfoTask.start();
	}

	/**
	 * 刷新学生列表
	 */
	private void refreshStudentList() {
		// The side bar receives the current letters and is redrawn each time, even when the
		// adapter already exists.
		sideBar.setA_Z(letterIndexes);
		sideBar.invalidate();
		if (studentAdapter == null) {
			studentAdapter = new StudentAdapter(allStudents, this);
			studentAdapter.setScoreChangedListener(scoreChangeListener);
			studentListView.setAdapter(studentAdapter);
		} else {
			studentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called with 0.5 when the filter popup opens and with 1 when it closes, dimming the screen
	 * behind it.
	 */
	public void setWindowAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha = alpha;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(layoutParams);
	}

	@Override
	protected void findViews() {
		subjectInput = (EditText) findViewById(R.id.et_entry_subject_name);
		paperNameInput = (EditText) findViewById(R.id.et_entry_paper_name);
		filterButton = (ImageView) findViewById(R.id.iv_filter);
		studentListView = (ListView) findViewById(R.id.lv_student_list);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		titleBar.getTitle_text().setText("录入成绩");
		titleBar.getRight_button().setText("发布");
		titleBar.getRight_button().setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListeners() {
		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Popup, filter list, adapter and offset are set up only on the first open; later
				// clicks show the same popup again.
				if (filterPopup == null) {
					filterPopup = new PopupWindow();
					filterPopup.setOutsideTouchable(true);
					filterPopup.setWidth(AppStatus.dp2px(120));
					filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					filterPopup.setFocusable(true);
					filterPopup.setBackgroundDrawable(new BitmapDrawable());
					filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							setWindowAlpha(EntryScoreActivity.this, 1.f);
						}
					});
					View contentView = View.inflate(EntryScoreActivity.this,
							R.layout.popupwindow_studens_filter, null);
					filterListView = (ListView) contentView.findViewById(R.id.lv_student_filter);
					FilterStatusAdapter adapter = new FilterStatusAdapter();
					filterListView.setAdapter(adapter);
					setupFilterMenu();
					// Computed once from the anchor's position at first open; the content view is
					// measured inside the call because it has not been laid out yet.
					popupOffset = computePopupOffset(filterButton, contentView);
					filterPopup.setContentView(contentView);
				}
				setWindowAlpha(EntryScoreActivity.this, 0.5f);
				filterPopup.showAtLocation(filterButton, Gravity.NO_GRAVITY, popupOffset[0],
						popupOffset[1]);
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is passed to the adapter, which
				// supplies the row to scroll to the top.
				int position = studentAdapter.findPositionByLetter(s.charAt(0));
				studentListView.setSelectionFromTop(position, 0);
			}

		});
		titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Marks the back path, so a save started from the dialog closes the screen rather
				// than publishing.
				finishAfterSave = true;
				if (fromJump) {
					if (scoreModified) {
						showSaveDialog();
					} else {
						finish();
					}
				} else {
					// Not on the jump path, the prompt appears only when at least one score has
					// been entered.
					if (enteredStudents.size() == 0) { // 无新录入成绩，直接返回
						finish();
					} else {
						showSaveDialog();
					}
				}
			}
		});
		titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				// Marks the publish path, so a save ends by publishing.
				finishAfterSave = false;
				showIssueDialog();
			}
		});
		bottomBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				bottomBar.hideView();
				// Retries the student load from the empty-state bar after hiding it.
				loadData();
			}
		});
	}

	@Override
	protected void initData() {
		EventBus.getDefault().register(this);
		// Both extras decide the flow: a passed paper ID lets saving skip paper creation, and the
		// jump flag makes the screen load existing scores.
		paperId = getIntent().getStringExtra("paperID");
		fromJump = getIntent().getBooleanExtra("isJump", false);
		bottomBar.setRightEnabled(false);
		bottomBar.setLeftText("暂无学生列表");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void loadData() {
		// Without a network, no request is sent and the bar shows a connect prompt instead.
		if (NetworkUtil.isNetworkAvailable(this)) {
			showLoading();
			// The task is built only on the first call; a later retry from the error view
			// starts the same task again.
			if (studentsTask == null) {
				studentsTask = new SchoolRequest<S>(SchoolApi.SCHOOL_GET_STUDENT_BY_TEACHER,
						new BuildCallback() {
							@Override
							public void buildDataCallBack(BuildResult result) {
								hideLoading();
								if (result.getSuccess()) {
									List<?> data = result.getData();
									if (null != data && data.size() > 0) {
										@SuppressWarnings("unchecked")
										List<Student> students = (List<Student>) data;
										// Students are indexed and sorted before they are added,
										// and both lists receive the same objects, so filtering
										// and score edits act on shared state.
										buildPinyinIndex(students);
										Collections.sort(students, new PinyinComparator());
										Collections.sort(letterIndexes);
										allStudents.addAll(students);
										allStudentList.addAll(students);
										// On the jump path, showing the list waits for the paper's
										// scores, and loadPaperInfo does the refresh.
										if (fromJump) {
											loadPaperInfo();
										} else {
											refreshStudentList();
										}
										return;
									}
								}
								// Reached on failure or an empty result; the bar shows the
								// no-students text set in initData.
								bottomBar.showView();
							}
						});
				studentsTask.getRequest().addParam("teacherID", UserSession.getUserId());
			}
			studentsTask.start();
		} else {
			bottomBar.setLeftText("请连接网络");
			bottomBar.showView();
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_entry_score);
	}

	/**
	 * 筛选状态适配器
	 */
	class FilterStatusAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Three fixed rows, whose indexes match the filterMode values 0 (entered), 1
			// (unentered) and 2 (all).
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, and convertView is not reused.
			View view = View.inflate(EntryScoreActivity.this, R.layout.student_filter_status_item,
					null);
			TextView text = (TextView) view.findViewById(R.id.tv_filer_status_desc);
			switch (position) {
			case 0:
				text.setText("已录入");
				break;
			case 1:
				text.setText("未录入");
				break;
			case 2:
				text.setText("全部");
				break;
			default:
				break;
			}
			// The row equal to filterMode gets the main color, marking the current filter.
			if (filterMode == position) {
				text.setTextColor(getResources().getColor(R.color.main_color));
			} else {
				text.setTextColor(getResources().getColor(R.color.text_black1_color));
			}
			return view;
		}
	}
}
