/*
 * Runs as a started service that downloads the papers of a paper center in the background and
 * reports progress through local broadcasts. onStartCommand records the IDs and queues a
 * PaperFetchTask on a two-thread pool. The task asks PaperTaskManager for the paper list, then
 * requests each paper's download and chapter count in turn. Progress travels as Messages to
 * PaperHandler, which turns each into an "updatePaper" broadcast whose cmd equals the message
 * code. A cancel broadcast on "updatingPaper" sets the shared stopped flag, which the fetch loop
 * checks before each paper.
 */
package com.obdera.accmobile.newexam.task;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.framework.util.NetworkUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IDs are static and hold the values from the latest start command; each fetch task copies
 * them when created, so a second start does not change a fetch that is already running.
 */
public class NewExamPaperCenterService extends Service {
    private CMDReceiver             cmdReceiver;
    // 是否停止更新
    private Boolean                 stopped     = false;
    // 两个线程的线程池
    private ExecutorService         executor    = Executors.newFixedThreadPool(2);
    // 从入口传递下来的试卷中心ID
    public static String            centerId    = "";
    private PaperHandler            paperHandler;
    /**
     * One manager instance serves every fetch task, including two that may run at once on the
     * pool.
     */
    private PaperTaskManager        paperManager;
    // 从入口传递下来的课程 ID
    public static String            courseId    = "";
    // 从入口传递下来的eduSubjectID
    public static String 			eduSubjectId = "";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * 创建service 初始化handler和Receiver
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created on the main thread in onCreate, so it binds to the main Looper.
        // Messages sent from pool threads are therefore handled on the main thread.
        paperHandler = new PaperHandler();
        cmdReceiver = new CMDReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("updatingPaper");
        try {
            // A registration failure is only printed, and the service still finishes onCreate.
            // onDestroy unregisters the same receiver with the same guard.
            LocalBroadcastManager.getInstance(this).registerReceiver(cmdReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paperManager = new PaperTaskManager();
    }



    @Override
    public void onDestroy() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cmdReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without the updateExam flag, or with a null intent, stops the service instead of
        // fetching. Each qualifying start queues one new task; with two pool threads, a third
        // start waits for a free thread.
        if (intent != null && intent.getBooleanExtra("updateExam", false)) {
            //Intent传递过来的试卷中心id
            centerId = intent.getStringExtra("centerID");
            //Intent传递过来的课程id
            courseId = intent.getStringExtra("courseID");
            //Intent传递过来的eduSubjectID
            eduSubjectId = intent.getStringExtra("eduSubjectID");
            //开启线程执行下载
            executor.execute(new PaperFetchTask());
        } else {
            stopSelf();
        }

        // The default return here is START_STICKY for current targets, so a restarted service can
        // receive a null intent, which takes the stopSelf branch above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 广播接收器,接收取消各种请求的通知 包含以下取消选项 -1:不取消 0:取消更新
     */
    public class CMDReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing cmd extra reads as -1, so only an explicit 0 cancels. A cancel sets
            // stopped, sends cmd -1 on "updatePaper" and stops the service.
            int cmd = intent.getIntExtra("cmd", -1);
            if (cmd == 0) {
                stopped = true;
                Intent broadIntent = new Intent();
                broadIntent.setAction("updatePaper");
                broadIntent.putExtra("cmd", -1);
                LocalBroadcastManager.getInstance(NewExamPaperCenterService.this).sendBroadcast(broadIntent);
                stopSelf();
            }
        }
    }

    /**
     * 更新模拟大全的Handler 接受相应的消息并作出相应的处理
     */
    @SuppressLint("HandlerLeak")
    public class PaperHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            // Message codes are: 1 when all papers are handled, with the center ID as obj; 2 for
            // the name of the paper being downloaded; 3 for an update notice; 4 when the fetch
            // ended early or the list is missing. Each code is rebroadcast as cmd.
            switch (msg.what) {
                case 1:
                    // 下载模拟大全结束
                    stopped = true;
                    intent = new Intent();
                    intent.setAction("updatePaper");
                    intent.putExtra("cmd", msg.what);
                    // 传递centerID
                    intent.putExtra("centerID", (String) msg.obj);
                    LocalBroadcastManager.getInstance(NewExamPaperCenterService.this).sendBroadcast(intent);
                    // stopSelf() without a start ID stops the service regardless of any later
                    // starts.
                    stopSelf();
                    // centerId is cleared only if it still holds the finished fetch's center.
                    if (centerId != null && centerId.equals(msg.obj)) {
                        centerId = "";
                    }
                    break;
                case 2:
                    // 广播正在下载的试卷名称
                    String courseName = (String) msg.obj;
                    intent = new Intent();
                    intent.setAction("updatePaper");
                    intent.putExtra("cmd", msg.what);
                    intent.putExtra("courseName", courseName);
                    LocalBroadcastManager.getInstance(NewExamPaperCenterService.this).sendBroadcast(intent);
                    break;
                case 3:
                    // 模拟大全有更新
                    intent = new Intent();
                    intent.setAction("updatePaper");
                    intent.putExtra("cmd", msg.what);
                    // This sends the current static centerId, not a value carried by the message.
                    intent.putExtra("centerID", centerId);
                    LocalBroadcastManager.getInstance(NewExamPaperCenterService.this).sendBroadcast(intent);
                    break;
                case 4:
                    //发送广播
                    intent = new Intent();
                    intent.setAction("updatePaper");
                    intent.putExtra("cmd", msg.what);
                    LocalBroadcastManager.getInstance(NewExamPaperCenterService.this).sendBroadcast(intent);
                    stopSelf();
                    break;
            }
        }
    }

    /**
     * 获取试卷列表并逐个下载
     */
    private final class PaperFetchTask implements Runnable {
        // IDs copied when the task is created
        private final String centerId = NewExamPaperCenterService.centerId;
        private final String eduSubjectId = NewExamPaperCenterService.eduSubjectId;

        @Override
        public void run() {
            // The loop below runs inside the fetchPapers callback, not directly in run, so it
            // starts only once the list request has answered.
            paperManager.fetchPapers(centerId, eduSubjectId, new PaperTaskManager.PapersCallback() {
                @Override
                public void onPapersLoaded(List<PeperCenterBean.ViewPapersNameBean> viewPapers) {
                            // An empty list is reported as done (1) and a null list as
                            // stopped early (4).
                            if (viewPapers != null && viewPapers.size() > 0) {
                                int position = 0;
                                int size = viewPapers.size();
                                for (int i = 0; i < size; i++) {
                                    // A cancel returns without sending any message, because
                                    // CMDReceiver has already broadcast and stopped the service.
                                    // Nothing here sets stopped back to false, so after a cancel
                                    // or a case-1 finish, later loops in the same service instance
                                    // return at this check.
                                    if (stopped.booleanValue()) {
                                        return;
                                    }
                                    if (!NetworkUtil.isConnected(NewExamPaperCenterService.this)) {
                                        // Losing the network ends the loop with position below
                                        // size, which leads to message 4.
                                        break;
                                    }
                                    // position counts papers whose download and chapter-count
                                    // calls were made. For example, with 5 papers and the network
                                    // lost at the third, position is 2 and message 4 is sent; if
                                    // all 5 are requested, message 1 is sent.
                                    position++;
                                    // 广播正在下载的试卷名称
                                    Message message = paperHandler.obtainMessage(2,
                                            viewPapers.get(i).getPaperViewName());
                                    paperHandler.sendMessage(message);

                                    // The downloadPaper arguments map in order to courseId,
                                    // bizCode "Q100051", an empty chapterId, paperViewId, quesCode
                                    // "1", paperId and eduSubjectId. The paper view ID fills both
                                    // the paperViewId and paperId slots.
                                    String paperId = viewPapers.get(i).getPaperViewID();
                                    //下载每个试卷
                                    paperManager.downloadPaper(viewPapers.get(i),
                                            centerId,
                                            viewPapers.get(i).getCourseID(),
                                            "Q100051",
                                            "",
                                            viewPapers.get(i).getPaperViewID(),
                                            "1",
                                            paperId,
                                            eduSubjectId);
                                    //获取章节数量
                                    paperManager.fetchChapterCount(eduSubjectId,centerId,viewPapers.get(i).getPaperViewID());
                                }

                                //全部试卷都已处理时发送1,否则发送4
                                if (position == size) {
                                    paperHandler.obtainMessage(1, centerId).sendToTarget();
                                }else{
                                    paperHandler.sendEmptyMessage(4);
                                }
                            } else if (viewPapers == null) {
                                paperHandler.sendEmptyMessage(4);
                            } else {
                                paperHandler.obtainMessage(1, centerId).sendToTarget();
                            }
                }
            });
        }
    }


}
