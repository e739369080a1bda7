/*
 * Shows a lecture document as a pager of page images, each with a DrawPan overlay, and replays the
 * teacher's drawing and page flips that arrive as local broadcasts. onCreateView reads page and
 * URL state from Global and either builds the pages through docChange or shows course info and
 * status text. While the fragment is resumed, DocReceiveBroadcase sends draw, drawtext, cleardraw
 * and flip commands to methods that store strokes and text per document id and zero-based page
 * index, drawing them at once when the page is the one on screen. When a page image loads,
 * loadImgComplete fixes the scale factors from the first loaded image and sizes the image and
 * canvas; on each page selection, onPageSelected redraws the stored strokes. currentPage (the page
 * the viewer is on), teacherPage (the teacher's page) and oldPage decide whether MainScene shows a
 * tip pointing back to the teacher's page.
 */
package com.obdera.webcast.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.webcast.PritarenApp;
import com.obdera.webcast.R;
import com.obdera.webcast.activity.DrawPan;
import com.obdera.webcast.activity.MainScene;
import com.obdera.webcast.consts.Global;
import com.obdera.webcast.domain.DrawInfo;
import com.obdera.webcast.domain.DrawText;
import com.obdera.webcast.domain.LectureInfo;
import com.obdera.webcast.vo.BitmapData;
import com.obdera.webcast.vo.CourseVO;
import com.obdera.webcast.vo.DrawPathVO;
import com.obdera.webcast.vo.DrawTextVO;
import com.pritaren.websocketclient.util.BeanUtil;
import com.pritaren.websocketclient.websocket.domain.GroupMsg;
import com.pritaren.websocketclient.websocket.enums.UserRole;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 文档展示与翻页
 */
public class DocFragment extends Fragment {

    /**
     * Root of the inflated layout; onPageSelected also searches it for page items by id, because
     * instantiateItem gives each item its position as id.
     */
    private View view;
    //文档展示ViewPager
    private ViewPager viewPager;
    // 课程信息容器
    private RelativeLayout courseInfoC;
    private ScrollView scrollView;
    //图片缩放比率
    private float scaleWidth = 0f;
    /**
     * Multiplies teacher-side y coordinates into on-screen pixels; set together with scaleWidth in
     * loadImgComplete, and both stay 0 until the first page image of a document has loaded.
     */
    private float scaleHeight = 0f;
    //文档Url
    String docUrl = "";
    //入口进入时页码
    int currentPage;
    //老师翻页时页码
    int teacherPage;
    //原页码（返回上个页码时使用。）
    int oldPage;
    //总页数
    int totalPage;
    //页面切换时，记录画版列表，解决一闪而过时，图片加载后重画处理。
    @SuppressLint("UseSparseArrays") private HashMap<Integer, DrawPan> drawPanList = new HashMap<Integer, DrawPan>();
    //文档页序号列表
    ArrayList<String> pagesList = new ArrayList<String>();
    /**
     * Page item found by its id in onPageSelected; used only to reach that page's DrawPan.
     */
    private View currentImgItem;
    //当前页面画版组件
    private DrawPan currentDrawPan;
    //课程介绍
    private TextView courseDesc;
    //老师状态提示
    TextView teacherStateTxt;
    //文档id
    int docId;
    //当前文档页码
    String docPageNum;
    //记录画线路径
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, ArrayList<DrawPathVO>> currentDrawPathList;
    //记录每份文档画线总路径
    private HashMap<Integer, HashMap<Integer, ArrayList<DrawPathVO>>> docsPath = new HashMap<Integer, HashMap<Integer, ArrayList<DrawPathVO>>>();
    //记录画文字路径
    private HashMap<Integer, ArrayList<DrawTextVO>> currentDrawTextList;
    //记录每份文档画文字总路径
    private HashMap<Integer, HashMap<Integer, ArrayList<DrawTextVO>>> docsTextPath = new HashMap<Integer, HashMap<Integer, ArrayList<DrawTextVO>>>();
    //老师喊你快来
    Button goTeacherPageBtn;
    //文档最大宽
    private int imgMaxW = 0;
    //文档最大高
    private int imgMaxH = 0;
    //文档宽高比:用于判断文档Z轴大小
    private float docScaleNum = 0f;

    /**
     * Becomes true once getCurrentDrawPan has taken the DrawPan for currentPage from the
     * instantiated items; docChange resets it so a new document collects pans again.
     */
    private boolean docInited = false;

    /**
     * Becomes true after the first loaded image of a document has set the target size and scale
     * factors; docChange resets it so the next document recomputes them.
     */
    private boolean docFirstPage = false;

    /**
     * 处理教室老师掉线
     */
    private Handler handler;

    /**
     * Container whose margins updateImgPos and resetImgPos replace.
     */
    private RelativeLayout pagerContainer;

    /**
     * Holds only the most recently inflated page item; each instantiateItem call overwrites it.
     */
    private View imageLayout;

    /**
     * Builds mHandler, which on an UPDATEDATA message takes the BitmapData parcelled under key
     * "bitmap" and puts its bitmap into its ImageView on the handler's thread.
     */
    public DocFragment() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == UPDATEDATA) {
                    Bundle b = msg.getData();
                    BitmapData bitmapInfo = b.getParcelable("bitmap");
                    Bitmap bitmap = bitmapInfo.bitmap;
                    bitmapInfo.imageView.setImageBitmap(bitmap);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container.
        view = inflater.inflate(R.layout.doc_layout, container, false);
        // Screen size sets the upper bounds that page images are fitted into in loadImgComplete
        // and isH.
        imgMaxW = Global.screenW;
        imgMaxH = Global.screenH;
        // Must run before anything below touches viewPager, teacherStateTxt or courseInfoC, which
        // it looks up.
        initView();
        initEvent();
        docUrl = Global.docUrl;
        // For example, a Global.docPage of 0 or -3 opens on page 1.
        currentPage = Global.docPage > 0 ? Global.docPage : 1; //页码无效时默认为1
        teacherPage = currentPage;
        if (Global.teacher_online) {
            // With a non-null docUrl this either builds the pages or shows the waiting text; a
            // null docUrl leaves the views as they are.
            checkHasDocHandler();
        } else {
            //老师不在线情况下，显示课程信息
            showCourseInfo();
            // Tells MainScene the area is full screen width by imgMaxH, horizontal, as no document
            // image exists yet to derive a size from.
            docScaleChange(Global.screenW, imgMaxH, true);
        }

        // Created after the views so that the delayed message from teacherPreOffline can update
        // teacherStateTxt.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 判断这个Handler的所属线程是否已经中断
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        //如果状态一直为离线，则显示老师不在线
                        case 1:
                            // Checked again after the delay, so a teacher who comes back online
                            // within it does not trigger the offline handling.
                            if (!Global.teacher_online) {
                                teacherOffline();
                            }
                            break;
                    }
                }
            }
        };
        return view;
    }

    /*
       老师预备退出，接受强制离开教室前的一段时间后再断开教室处理。
    */
    public void teacherPreOffline() {
        //等待15秒后处理
        handler.sendEmptyMessageDelayed(1, 1000 * 15);
    }

    /**
     *教室老师在线情况，检查是否有文档信息处理。
     */
    private void checkHasDocHandler() {
        // A null URL leaves every view as it is; only an empty URL shows the waiting text.
        if (docUrl == null) {
            return;
        }
        // A non-empty URL rebuilds the pager from docUrl and totalPage and hides the status text.
        if (!docUrl.equals("")) {
            docChange();
            teacherStateTxt.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
            teacherStateTxt.setVisibility(View.VISIBLE);
            teacherStateTxt.setText("老师已经进入教室，正在进行课前设置，请耐心等待！");
            // Same full-width horizontal notice that is used when the teacher is offline, since no
            // page image is shown.
            docScaleChange(Global.screenW, imgMaxH, true);
        }
    }

    /**
     * 老师掉线情况处理。
     */
    private void teacherOffline() {
        // viewPager is checked because this can run from the delayed message.
        if (viewPager != null) {
            viewPager.setVisibility(View.GONE);
        }
        teacherStateTxt.setVisibility(View.VISIBLE);
        teacherStateTxt.setText("老师已经下线");
        docScaleChange(Global.screenW, imgMaxH, true);
        // The fragment can be detached during the 15 second delay, in which case MainScene is not
        // notified.
        if(getActivity() != null){
            ((MainScene)getActivity()).teacherOffline();
        }
    }


    /**
     * 老师上线情况处理
     */
    public void teacherOnline() {
        // Hides the course panel and reuses whatever docUrl currently holds to decide between
        // pages and waiting text.
        if (courseInfoC != null) {
            courseInfoC.setVisibility(View.GONE);
        }
        checkHasDocHandler();
    }

    /**
     * 老师不在线情况，显示课程说明信息。
     */
    private void showCourseInfo() {
        // The panel is made visible before the null check, so with no course info it shows with
        // its fields unset.
        courseInfoC.setVisibility(View.VISIBLE);
        CourseVO course = PritarenApp.getInstance().getCourseInfo();
        TextView tv = (TextView) view.findViewById(R.id.courseName_txt);
        if(course == null) {
            return;
        }
        // When the application domain differs from one fixed value, a room name containing one
        // fixed substring is blanked before display.
        if(!"@school.example".equals(BaseVolleyApplication.domain)){
            if(!TextUtils.isEmpty(course.roomName)){
                if(course.roomName.contains("会计")){
                    course.roomName = "";
                }
            }
        }
        tv.setText(course.roomName);
        // Lets a long room name scroll inside its TextView.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv = (TextView) view.findViewById(R.id.teacher_txt);
        tv.setText("主讲:" + course.teacherName);
        courseDesc = (TextView) view.findViewById(R.id.courseDesc_txt);
        // The description is rendered as HTML text.
        courseDesc.setText(Html.fromHtml(course.desc));
        courseDesc.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The spinner stays visible until Picasso reports success or failure, or until it is
        // hidden because there is no URL.
        final ProgressBar headProgress = (ProgressBar) view.findViewById(R.id.tHead_loading);
        headProgress.setVisibility(View.VISIBLE);
        final ImageView teacherHead = (ImageView) view.findViewById(R.id.id_tHead_img);
        // Any exception thrown while building the request is caught and ignored.
        try{
            if(course.teacherImgUrl != null && !course.teacherImgUrl.equals("")){
                Picasso.with(getContext()).load(Uri.parse(course.teacherImgUrl)).into(teacherHead, new Callback() {
                    @Override
                    public void onSuccess() {
                        headProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        headProgress.setVisibility(View.GONE);
                        // On failure the spinner is hidden and a placeholder is set as the
                        // background.
                        teacherHead.setBackgroundResource(R.drawable.ic_empty);
                    }
                });
            }else{
                headProgress.setVisibility(View.GONE);
            }
        }catch(Exception e){
        }
    }

    private void initView() {
        // The listener is attached before any adapter exists, so it also fires for the
        // setCurrentItem calls in docChange and docTurnPage.
        viewPager = (ViewPager) view.findViewById(R.id.id_viewPager);
        viewPager.setOnPageChangeListener(new DocPageChangeLisenter());
        teacherStateTxt = (TextView) view.findViewById(R.id.teacher_state_txt);
        courseInfoC = (RelativeLayout) view.findViewById(R.id.courseInfo_container);
        pagerContainer = (RelativeLayout) view.findViewById(R.id.id_pager_container);
    }

    /**
     * Created once and reused on every resume, so the same instance is registered in onResume and
     * unregistered in onPause.
     */
    private DocReceiveBroadcase receive = null;
    private IntentFilter filter = null;
    //基准画布长X宽，画布缩放时以此为基准进行换算
    private int originalWidht = 960;
    private int originalHeight = 720;
    /**
     * Replaced by the first bitmap's width divided by its height.
     */
    private float tempScale = 0.75f;

    /**
     * Field initializers run before onCreateView sets imgMaxW, so this starts at 0;
     * loadImgComplete assigns the real value.
     */
    private int targetWidht = imgMaxW;

    /**
     * Starts at 0 for the same reason; loadImgComplete assigns the real height.
     */
    private int targetHeight = imgMaxH;

    /**
     * Registers the receiver for the local broadcast action that onReceive checks; onPause
     * unregisters it.
     */
    private void initBroadcastListener() {
        if (receive == null) {
            receive = new DocReceiveBroadcase();
        }
        if (filter == null) {
            filter = new IntentFilter("com.app.websocketReceive");
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receive, filter);
    }

    private void initEvent() {
    }

    /*
    * 接收Scoket信息
    * */
    public class DocReceiveBroadcase extends BroadcastReceiver {
        /**
         * Handles only bundles tagged with the expected type that carry a GroupMsg, and sends the
         * message to the handler for its cmd; other cmd values are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.app.websocketReceive")) {
                Bundle bundle = intent.getBundleExtra("websocketMsg");
                if (bundle != null) {
                    String webscoketType = bundle.getString("webscoketType");
                    if(!"websokcetReceiver".equals(webscoketType)){
                        return;
                    }
                    // The message travels as a Serializable extra, so a missing entry gives null
                    // and the broadcast is dropped.
                    GroupMsg groupMsg = (GroupMsg) bundle.getSerializable("websocketContent");
                    if (groupMsg == null) {
                        return;
                    }
                    //画笔画线
                    if ("draw".equals(groupMsg.getCmd())) {
                        DrawPen(groupMsg);
                    }else if ("flip".equals(groupMsg.getCmd())){//翻页
                        LectureChange(groupMsg);
                    }else if ("drawtext".equals(groupMsg.getCmd())){//文本信息
                        DrawText(groupMsg);
                    }else if ("cleardraw".equals(groupMsg.getCmd())) {//清除画面
                        DrawClean(groupMsg);
                    }
                }
            }
        }

        /**
         *  清除画线
         * @param groupMsg
         */
        private void DrawClean(GroupMsg groupMsg){
            // Expects JSON content whose page_id holds a one-based page number; missing keys or
            // non-numeric values throw and are silently ignored.
            String content = groupMsg.getContent();
            try {
                JSONObject jsonObject = new JSONObject(content);
                String page_ids = jsonObject.getString("page_id");
                if(page_ids != null){
                    int pageId = Integer.parseInt(page_ids);
                    cleanDrawPath(pageId);
                }
            }catch (Exception e){
            }
        }

        /**
         *  文本信息处理
         * @param groupMsg
         */
        private void DrawText(GroupMsg groupMsg){
            // Empty or missing content means there is nothing to draw.
            String content = groupMsg.getContent();
            if(content == null || content == ""){
                return;
            }
            // Content is converted into a DrawText; a null result is dropped.
            DrawText text = BeanUtil
                    .transMap2Bean2(content, DrawText.class);
            if(text == null){
                return;
            }
            DrawTextVO vo = new DrawTextVO();
            vo.fontSize = text.getFontsize().intValue();
            vo.color = text.getColor();
            vo.textWidth = text.getFontwidth();
            // Positions are scaled to screen pixels when received; for example loc_x 480 with
            // scaleWidth 0.5 becomes 240.
            vo.posX = text.getLoc_x() * scaleWidth;
            vo.posY = text.getLoc_y() * scaleHeight;
            vo.text = text.getMessage();
            // Stored for its page and drawn at once when that page is on screen.
            setDrawText(text.getPage_id(),vo);
        }

        /**
         * 画笔画点缓存
         * @param groupMsg
         */
        private void DrawPen(GroupMsg groupMsg){
            //画笔画线
            if (groupMsg.getRole().equals(
                    UserRole.ROLE_TEACHER.getRole())) {
                // Reached only for messages whose role equals the teacher role.
                String jsonStr = groupMsg.getContent();
                if (jsonStr == null || jsonStr == "") {
                    return;
                }
                // Content is converted into a DrawInfo; a null result is dropped.
                DrawInfo info = BeanUtil
                        .transMap2Bean2(jsonStr, DrawInfo.class);
                if (info == null) {
                    return;
                }
                // The stroke type is passed on as a string; points are scaled in setDrawPath.
                setDrawPath(
                        info.getPage_id(),
                        String.valueOf(info.getType()),
                        info.getColor(),
                        info.getLinewidth(),
                        info.getPathPoints()
                );
            }
        }

        /**
         * 直播间翻页
         * @param groupMsg
         */
        private void LectureChange(GroupMsg groupMsg){
            // A flip either loads a different document or moves the teacher's page within the
            // current one.
            String content = groupMsg.getContent();
            if(content == null || content == ""){
                return;
            }
            LectureInfo lecture = BeanUtil
                    .transMap2Bean2(content, LectureInfo.class);
            if(lecture == null){
                return;
            }
            // A null URL falls into the same-document branch below.
            String url = lecture.getUrl();
            //往上翻或往下翻；当有新文档时，直接展示新文档；
            if(url != null && !url.equals(docUrl) && lecture.getPage_num() != null){
                docUrl = url;
                Global.docName = lecture.getName();
                docPageNum = String.valueOf(lecture.getPage_num());
                // The page number goes through a string back to an int.
                currentPage = Integer.valueOf(docPageNum);
                teacherPage = currentPage;
                // A negative page count is clamped to 0, which gives an adapter with no pages.
                totalPage = Math.max(0, lecture.getPage_count());
                //重点撒,需要处理分页问题
                docChange();
                ((MainScene) getActivity()).showCommonTip(false);
                // The new document becomes visible even if the teacher status text was showing.
                viewPager.setVisibility(View.VISIBLE);
                teacherStateTxt.setVisibility(View.GONE);
            }else{
                // Records the teacher's previous page in oldPage so that teacherPageChange can
                // tell whether the viewer was following the teacher.
                int docPageNum = lecture.getPage_num();
                oldPage = teacherPage;
                teacherPage = docPageNum;
                teacherPageChange();
            }
        }
    }



    //老师翻页响应
    private void teacherPageChange() {
        // The viewer follows only if it was on the teacher's previous page; for example, with
        // teacher and viewer on 4 and the teacher flipping to 5, oldPage 4 equals currentPage and
        // the pager moves to index 4, while a viewer on page 2 stays there and the tip is shown.
        if (oldPage == currentPage) {
            docTurnPage();
            ((MainScene) getActivity()).showCommonTip(false);
        } else {
            ((MainScene) getActivity()).showCommonTip(true);
        }
    }

    /**
     * 非释小窗口翻页时调用
     * 逻辑关系，page_id = currentPage 或page_id = teacherPage，才有调用情况。
     * 所以当前页为currentPage
     * 翻页后处理teacherPage，oldPage才有变化。
     */
    public void docTurnPage() {
        // Pages are one-based and pager items are zero-based; a teacherPage below 1 goes to the
        // first item.
        if (teacherPage >= 1) {
            viewPager.setCurrentItem(teacherPage - 1);
        } else {
            viewPager.setCurrentItem(0);
        }
        // Both markers take teacherPage as it is, even when it was below 1 and the pager went to
        // the first item.
        oldPage = currentPage = teacherPage;
    }

    //计算Dp到Px的转换
    private float calculateDpToPx(int dp) {
        // Adds 0.5 for rounding but returns a float; for example 10 dp at density 2 gives 20.5.
        float density = getResources().getDisplayMetrics().density;
        float px = dp * density + 0.5f;
        return px;
    }

    /**
     * 判定当前图片是水平布局还是垂直布局（与屏幕尺寸比较）
     */
    private Boolean isH(float scale) {
        // Compares the screen's width/height ratio with the image's; on a 1920x1080 screen (about
        // 1.78) a 4:3 image (1.33) is vertical and fits the height, while a 2:1 image is
        // horizontal and fits the width.
        if ((float) imgMaxW / (float) imgMaxH < scale) {
            //水平布局，分派路径时，注意判断
            return true;
        } else {
            //垂直布局，分派路径时，注意判断
            return false;
        }
    }

    /**
     * 清除画布
     * @param page_id
     */
    private void cleanDrawPath(int page_id){
        // page_id is one-based; the live canvas is cleared only when that page is on screen.
        if(page_id == currentPage){
            if(currentDrawPan != null){
                currentDrawPan.clearScreen();
            }
        }
        // Stored lists are emptied, not removed, so their keys stay in the maps.
        if(currentDrawPathList.containsKey(page_id - 1)){
            currentDrawPathList.get(page_id - 1).clear();
        }
        if(currentDrawTextList.containsKey(page_id - 1)){
            currentDrawTextList.get(page_id - 1).clear();
        }
    }

    /**
     * 加载画布文本信息
     * @param page_id
     * @param vo
     */
    private void setDrawText(int page_id,DrawTextVO vo){
        // Text is stored for pages that are not shown as well, so drawPath can replay it when the
        // viewer turns to them.
        if (!currentDrawTextList.containsKey(page_id - 1)) {
            ArrayList<DrawTextVO> dsArr = new ArrayList<DrawTextVO>();
            dsArr.add(vo);
            currentDrawTextList.put(page_id - 1, dsArr);
        } else {
            currentDrawTextList.get(page_id - 1).add(vo);
        }
        // Drawn at once only when the page is the one on screen.
        if (page_id == currentPage) {
            if (currentDrawPan != null) {
                currentDrawPan.setDrawText(vo);
            }
        }
    }

    /**
     * 设置当前画布路径
     *
     * @param page_id
     * @param paintType
     * @param color
     * @param lineSize
     * @param pointarrRec
     */
    public void setDrawPath(int page_id, String paintType, int color, int lineSize, float[] pointarrRec) {
        // Points are converted to screen coordinates with the scale in effect at the time they are
        // received, and stored in that form.
        DrawPathVO vo = new DrawPathVO();
        vo.color = color;
        vo.lineSize = lineSize;
        vo.path = convertArr(pointarrRec);
        vo.paintType = paintType;
        // Stored under the zero-based index, page_id - 1, which drawPath reads back through
        // currentPage - 1.
        if (!currentDrawPathList.containsKey(page_id - 1)) {
            ArrayList<DrawPathVO> dsArr = new ArrayList<DrawPathVO>();
            dsArr.add(vo);
            currentDrawPathList.put(page_id - 1, dsArr);
        } else {
            currentDrawPathList.get(page_id - 1).add(vo);
        }

        // The live canvas gets the stroke only when its page is on screen.
        if (page_id == currentPage) {
            if (currentDrawPan != null) {
                currentDrawPan.setDrawVO(vo);
            }
        }
    }

    /**
     * 换算坐标
     *
     * @param c
     * @return
     */
    private float[] convertArr(float[] c) {
        // Even indexes are x and odd indexes are y; for example [100,50,200,80] with scaleWidth
        // 0.5 and scaleHeight 2 becomes [50,100,100,160].
        float[] narr = new float[c.length];
        for (int i = 0; i < c.length; i += 2) {
            narr[i] = c[i] * scaleWidth;
            if (i + 1 < c.length) {
                narr[i + 1] = c[i + 1] * scaleHeight;
            }
        }
        return narr;
    }

    /*
    * 图像位置变化时，调整文档容器边距。
    * */
    public void updateImgPos(int left, int top, int right, int bottom) {
        // Before onCreateView has set pagerContainer there is nothing to adjust.
        if (pagerContainer == null) {
            return;
        }
        // Copies the current parameters, sets the new margins and forces full width and height.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(pagerContainer.getLayoutParams());
        margin.setMargins(left, top, right, bottom);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        pagerContainer.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the parameters with margin-free full-size ones, which undoes updateImgPos.
     */
    public void resetImgPos() {
        if (pagerContainer != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            pagerContainer.setLayoutParams(layoutParams);
        }
    }

    public void docChange() {
        // Cleared so that the first image of the new document recomputes scale and size and a new
        // DrawPan is collected.
        docInited = false;
        docFirstPage = false;
        // Destroys the pan of the previous document before the adapter is replaced.
        destoryDrawPan();
        //1.取出或新建当前文档画线路径
        if (docsPath.containsKey(Global.docId)) {
            currentDrawPathList = docsPath.get(Global.docId);
        } else {
            currentDrawPathList = new HashMap<Integer, ArrayList<DrawPathVO>>();
            docsPath.put(Global.docId, currentDrawPathList);
        }
        //1.取出或新建当前文档画字路径
        if (docsTextPath.containsKey(Global.docId)) {
            currentDrawTextList = docsTextPath.get(Global.docId);
        } else {
            currentDrawTextList = new HashMap<Integer, ArrayList<DrawTextVO>>();
            docsTextPath.put(Global.docId, currentDrawTextList);
        }
        //2.重新加载文档
        imageUrls = new String[totalPage];
        for (int i = 0; i < totalPage; i++) {
            String imgName = docUrl + "/" + (i + 1) + ".jpg";
            imageUrls[i] = imgName;
            String docLi = String.valueOf(i + 1);
            pagesList.add(docLi);
        }
        ((MainScene) getActivity()).updatePage(currentPage, totalPage);
        ((MainScene) getActivity()).docChange();
        try {
            // A new adapter rebuilds every page item, which restarts pan collection in
            // instantiateItem.
            viewPager.setAdapter(new DocAdapter(imageUrls));
            if (currentPage - 1 <= totalPage) {
                viewPager.setCurrentItem(currentPage - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts are handled only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receive);
    }

    @Override
    public void onResume() {
        super.onResume();
        initBroadcastListener();
    }

    //缩放比率变化通知MainScene
    private void docScaleChange(int maxw, int maxh, Boolean isH) {
        // Any exception, such as a missing or differently typed activity, is printed and ignored.
        try {
            ((MainScene) getActivity()).docScaleChange(maxw, maxh, isH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destoryDrawPan() {
        // Calls ondestroy on the pan but leaves the reference in currentDrawPan.
        if (currentDrawPan != null) {
            currentDrawPan.ondestroy();
        }
    }

    private void getCurrentDrawPan() {
        // Once the pan for the current page has been instantiated, it is taken, the others are
        // dropped and collection stops.
        if (drawPanList.containsKey(currentPage - 1)) {
            currentDrawPan = drawPanList.get(currentPage - 1);
            drawPanList.clear();
            docInited = true;
        }
    }

    //切屏时，重画画线路径
    private void drawPath() {
        // Clears the canvas and replays the stored strokes and text for the current page; without
        // a pan nothing is drawn.
        if (currentDrawPan != null) {
            currentDrawPan.clearScreen();
            if (currentDrawPathList.containsKey(currentPage - 1)) {
                ArrayList<DrawPathVO> pathList = currentDrawPathList.get(currentPage - 1);
                currentDrawPan.setDrawInfo(pathList);
            }

            //添加画字
            if (currentDrawTextList.containsKey(currentPage - 1)) {
                ArrayList<DrawTextVO> pathTextList = currentDrawTextList.get(currentPage - 1);
                currentDrawPan.setDrawTextArr(pathTextList);
            }
        }
    }

    /*图片按比例显示与画布尺寸调整
    * url:图片路径
    * view：包含Doc图片组件信息
    * bitmap：文档图片
    * */
    private void loadImgComplete(String url, View view, Bitmap bitmap) {
        //进入文档后第一页缩放比率处理。
        if (!docFirstPage) {
            // Only the first loaded image of a document sets the coordinate base that every later
            // stroke is scaled from.
            originalWidht = bitmap.getWidth();
            originalHeight = bitmap.getHeight();
            tempScale = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            Boolean isH = isH(tempScale);
            // For example, on a 1280x720 screen a 1024x768 image (1.333) is vertical, so the
            // target becomes 960x720 and both scales are 0.9375.
            if (isH) {
                targetWidht = imgMaxW;
                targetHeight = (int) ((float) targetWidht / tempScale);
            } else {
                targetHeight = imgMaxH;
                targetWidht = (int) ((float) targetHeight * tempScale);
            }
            // MainScene is told only when the ratio differs from the one last reported.
            if (tempScale != docScaleNum) {
                docScaleNum = tempScale;
                docScaleChange(targetWidht, targetHeight, isH);
            }
            scaleWidth = (float) targetWidht / (float) originalWidht;
            scaleHeight = (float) targetHeight / (float) originalHeight;
            docFirstPage = true;
        }

        //调整画布尺寸
        View drawLayout = (View) view.getParent();
        DrawPan drawPan = (DrawPan) drawLayout.findViewById(R.id.draw_pan);
        FrameLayout.LayoutParams drawParam = (FrameLayout.LayoutParams) drawPan.getLayoutParams();
        drawParam.width = targetWidht;
        drawParam.height = targetHeight;
        drawPan.setWH(targetWidht, targetHeight);

        //判定图片是否是加载完成画布所需图片
        if (Integer.parseInt(url.substring(url.lastIndexOf("/")+1,url.lastIndexOf("."))) == currentPage) {
            drawPath();
        }
        //调整图片尺寸显示
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) view.getLayoutParams();
        param.width = targetWidht;
        param.height = targetHeight;
        ((ImageView) view).setImageBitmap(bitmap);
        // Tapping the page image makes MainScene handle the chat input bar and hide the chat
        // panel.
        view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainScene) getActivity()).chatInputBarHandler();
                ((MainScene) getActivity()).hideChatPannel();
            }
        });

    }

    /*
   * 页面切换处理
   * */
    public class DocPageChangeLisenter implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Turns the zero-based index into a one-based page number.
            String item = String.valueOf((index + 1));
            currentPage = Integer.parseInt(item);
            ((MainScene) getActivity()).updatePage(currentPage, totalPage);
            ((MainScene) getActivity()).showChatInputBar();
            //老师偏上窗口情况处理：判断是否有翻页
            if (teacherPage != currentPage) {
                ((MainScene) getActivity()).showCommonTip(true);
            } else {
                ((MainScene) getActivity()).showCommonTip(false);
            }
            // Finds the page item by the id equal to its position, set in instantiateItem; if it
            // is not found, no pan is current.
            currentImgItem = view.findViewById(index);
            //页面切换时，清除掉上一画布。
            destoryDrawPan();
            if (currentImgItem == null) {
                return;
            }
            currentDrawPan = (DrawPan) currentImgItem.findViewById(R.id.draw_pan);
            //当前页面切换，进行画笔路径重画。
            drawPath();
        }

    }

    //文档区域显示Adapter
    public class DocAdapter extends PagerAdapter {
        //图片地址；图片id
        private String[] images;
        /**
         * Taken from the activity when the adapter is built, so the fragment must be attached at
         * that point.
         */
        private LayoutInflater inflater;

        DocAdapter(String[] images) {
            this.images = images;
            inflater = getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            // One item per page URL, that is totalPage items.
            return images.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read by position from pagesList.
            return pagesList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each item's key object is its inflated view.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the item view from the container.
            ImageView imageView = (ImageView) ((FrameLayout) object).findViewById(R.id.docImage);
            try {
                BitmapDrawable bmpDraw = (BitmapDrawable) imageView.getDrawable();
            } catch (Exception e) {
            }
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The id equals the position so onPageSelected can find the item again.
            imageLayout = inflater.inflate(R.layout.doc_img_pager1, container, false);
            imageLayout.setId(position);
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.docImage);
            final ProgressBar loading = (ProgressBar) imageLayout.findViewById(R.id.docImgloading);
            //添加画板
            DrawPan drawPan = (DrawPan) imageLayout.findViewById(R.id.draw_pan);
            // Placeholder canvas size until loadImgComplete sets the real one.
            drawPan.setWH(200, 200);
            // Pans are collected only until the one for the current page has been found.
            if (!docInited) {
                //1.添加Pan到集合中,供选择
                if (!drawPanList.containsKey(position)) {
                    drawPanList.put(position, drawPan);
                }
                getCurrentDrawPan();
            }
            //2.Doc显示
            final String url = images[position];
            // An empty URL leaves the item without an image.
            if (!TextUtils.isEmpty(url)) {
                // Picasso keeps only a weak reference to a Target, so storing it as the view's tag
                // keeps it alive until the load finishes.
                final Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        loadImgComplete(url, imageView, bitmap);
                        loading.setVisibility(View.GONE);
                    }

                    // A failed load changes nothing, so the spinner stays as onPrepareLoad set it.
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        loading.setVisibility(View.VISIBLE);
                    }
                };
                imageView.setTag(target);
                Picasso.with(getContext()).load(Uri.parse(url)).into(target);
            }
            // Added at index 0 of the container.
            container.addView(imageLayout, 0);
            return imageLayout;
        }
    }

    /**
     * One URL per page, rebuilt by docChange and passed to each new DocAdapter.
     */
    String[] imageUrls;

    /**
     * Message code that mHandler acts on.
     */
    private final int UPDATEDATA = 1;
    /**
     * Created in the constructor and applies BitmapData messages on the thread it was created on.
     */
    Handler mHandler;

}
