/*
 * Saves an in-progress exam record as a Java-serialized file in app-private storage, keyed by
 * user, subject, paper and center. When external storage is mounted, the same file is also copied
 * to external storage. Reads prefer the private file and fall back to the external copy; the
 * cached check looks only at the external copy. Every file method builds its path from
 * buildPaperFileName, so save, read, clear and check all point at the same pair of files. The rest
 * of the class builds question lookup maps, toggles favorites (on the server when online, in the
 * local record store when offline), opens the FAQ screen for a question, and queues a self-exam
 * request whose failure reaches the caller through a Handler.
 */
package com.obdera.accmobile.exam.newexam.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.CourseBuyDialog;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.exam.data.ExamRecordDao;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.newexam.entity.doquesiton.QuestionArray;
import com.obdera.accmobile.newexam.entity.SelfExamBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamRecordBean;
import com.obdera.accmobile.exam.newexam.data.entities.ExamScoreInfo;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.exam.newexam.data.question.QuestionManager;
import com.obdera.accmobile.exam.task.QuestionListRequest;
import com.obdera.accmobile.faq.activities.FaqAboutActivity;
import com.obdera.accmobile.faq.entity.Faq;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AllowListObjectInputStream;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExamCacheUtil {
    /**
     * 试卷缓存文件名：/_userId/eduSubjectId/paperViewName_paperViewId_paperId_centerName_centerId_siteCourseId
     */
    public static String buildPaperFileName(Paper info, Center c, CourseSubject courses) {
        // User id and subject id become two directory levels, and the rest is joined with "_".
        // Slashes in the paper view name become "-" so the name cannot add directory levels.
        // Example: user 7, subject 3, view "A/B", view id 11, paper 22, center name N, center id
        // 5, site course 9 gives "/_7/3/A-B_11_22_N_5_9".
        return "/_" + UserSession.getUserId() + "/" + courses.getEduSubjectID() + "/" + info.getPaperViewName().replace("/", "-") + "_" + info.getPaperViewID() + "_"
                + info.getPaperID() + "_" + c.getCenterName() + "_" + c.getCenterID() + "_" + c.getSiteCourseId();
    }

    public static String buildCacheFilePath(Context context, Paper info, Center c, CourseSubject courses) {
        // The relative name starts with "/", so it is appended straight onto the app's internal
        // files directory.
        return context.getFilesDir().getAbsolutePath() + ExamCacheUtil.buildPaperFileName(info, c, courses);
    }

    public static String buildTempFilePath(Paper info, Center c, CourseSubject courses) {
        // The external copy lives under the storage root, then the configured "downloadpath"
        // property, then "/exam_temp". Every caller in this class checks that external storage is
        // mounted before building this path.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        String dir = path + AssetConfig.getInstance().getProperties().getProperty("downloadpath") + "/exam_temp";
        return dir + ExamCacheUtil.buildPaperFileName(info, c, courses);
    }

    /**
     * 只要列表中有一份试卷被缓存，就判断为进行过缓存
     */
    public static boolean anyPaperCached(
            ArrayList<Paper> paperInfoList,
            Center c,
            CourseSubject courses) {
        // Stops at the first paper found cached and returns false for an empty list. Because
        // isPaperCached checks only the external copy, a paper saved only in private storage
        // counts as not cached here.
        boolean isPaperCached = false;
        for (Paper paperInfo : paperInfoList) {
            isPaperCached = ExamCacheUtil.isPaperCached(paperInfo, c, courses);
            if (isPaperCached) {
                break;
            }
        }
        return isPaperCached;
    }

    public static void clearPaperCache(Context context, Paper info, Center c, CourseSubject courses) {
        // A null context does nothing, because the private path depends on the context's files
        // directory.
        if (context == null) {
            return;
        }
        try {
            // Both copies are deleted when present, and any exception is printed and swallowed, so
            // the caller cannot tell whether deletion succeeded.
            File cacheFile = new File(ExamCacheUtil.buildCacheFilePath(context, info, c, courses));
            File tempFile = null;
            if (StorageUtils.isExternalStorageMounted()) {
                tempFile = new File(ExamCacheUtil.buildTempFilePath(info, c, courses));
            }
            if (cacheFile.exists()) {
                FileUtil.deleteRecursive(cacheFile.getAbsolutePath());
            }
            if (tempFile != null && tempFile.exists()) {
                FileUtil.deleteRecursive(tempFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isPaperCached(Paper info, Center c, CourseSubject courses) {
        // Only the external copy is consulted. With external storage unmounted this returns false
        // even if the private file exists.
        File tempFile = null;
        if (StorageUtils.isExternalStorageMounted()) {
            tempFile = new File(ExamCacheUtil.buildTempFilePath(info, c, courses));
        }
        if (tempFile != null && tempFile.exists()) {
            return true;
        }
        return false;
    }

    public static void savePaperCache(Context context, Center c,
                                      Paper info, ExamRecordBean record, CourseSubject courses) {
        if (context == null) {
            return;
        }
        // Records whose command is 1 are not written, and any existing cache for the paper is left
        // as it is.
        if (record.getRecordCmd() == 1) {
            return;
        }
        try {
            File cacheFile = new File(ExamCacheUtil.buildCacheFilePath(context, info, c, courses));
            // Deletes the old file and recreates its parent directories first, so the object
            // stream starts writing into an empty file.
            FileUtil.deleteRecursive(cacheFile.getAbsolutePath());
            FileUtil.createDir(cacheFile.getParent());
            cacheFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(cacheFile);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            // Writes the whole ExamRecordBean graph. readPaperCache opens it with a fixed list of
            // classes (ExamRecordBean, HashMap, UserAnswer2, Date, String), so any new field type
            // in the record has to be considered in that list too.
            os.writeObject(record);
            os.close();
            fos.close();
            // The external copy is made only after both streams are closed. This ordering ensures
            // the byte copy sees the complete serialized content.
            if (StorageUtils.isExternalStorageMounted()) {
                File tempFile = new File(ExamCacheUtil.buildTempFilePath(info, c, courses));
                if (tempFile.exists()) {
                    // A stale external copy is removed before the file is recreated and filled.
                    tempFile.delete();
                }
                FileUtil.createDir(tempFile.getParent());
                tempFile.createNewFile();
                ExamCacheUtil.copyFile(cacheFile, tempFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null context, when neither file exists, or on any read or cast failure.
     * Callers must treat null as "nothing cached".
     */
    public static ExamRecordBean readPaperCache(Context context, Paper paperInfo,
                                                Center c, CourseSubject courses) {
        if (context == null) {
            return null;
        }
        ExamRecordBean record = null;
        try {
            File cacheFile = new File(ExamCacheUtil.buildCacheFilePath(context, paperInfo, c, courses));
            File tempFile = null;
            if (StorageUtils.isExternalStorageMounted()) {
                tempFile = new File(ExamCacheUtil.buildTempFilePath(paperInfo, c, courses));
            }
            File needReadFile = null;
            // The private file wins. The external copy is read only when the private file is
            // absent.
            if (cacheFile.exists()) {
                needReadFile = cacheFile;
            } else if (tempFile != null && tempFile.exists()) {
                needReadFile = tempFile;
            }
            if (needReadFile != null && needReadFile.exists()) {
                ObjectInputStream is = new AllowListObjectInputStream(new FileInputStream(
                        needReadFile), ExamRecordBean.class, HashMap.class, UserAnswer2.class, Date.class, String.class);
                // If the file holds an object of another type, the cast throws. The catch below
                // turns that into a null result.
                record = (ExamRecordBean) is.readObject();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return record;
    }

    /**
     * Numbers questions 1..n across the whole list in list order, whatever their part. Part and
     * child indices are fixed at 0, and each part name comes from getPartLabel on the question
     * type. Duplicate ids overwrite earlier entries but still advance the counter. Example: ids a,
     * b, a gives b index 2 and a index 3.
     */
    public static HashMap<String, QuestionArray> buildQuestionIndexMap(
            ArrayList<ExamScoreInfo> questionList) {
        HashMap<String, QuestionArray> map = new HashMap<String, QuestionArray>();
        if (questionList == null || questionList.size() == 0) {
            return map;
        }
        int questionIndex = 0;
        String curPartName = null;
        for (int i = 0; i < questionList.size(); i++) {
            questionIndex++;
            String partname = getPartLabel("" + questionList.get(i).getQuestionType());
            String questionId = questionList.get(i).getQuestionId();
            if (curPartName == null || !curPartName.equals(partname)) {
                curPartName = partname;
            }
            QuestionArray questionArray = new QuestionArray();
            questionArray.setQuestionId(questionId);
            questionArray.setPartName(curPartName);
            questionArray.setChildIndex(0);
            questionArray.setPartIndex(0);
            //题目序号连续编号，从1开始
            questionArray.setQuestionIndex(questionIndex);
            map.put(questionId, questionArray);
        }
        return map;
    }

    /**
     * Restarts the question index at 1 and adds 1 to the part index whenever the part label
     * differs from the previous item's. Example: labels X, X, Y, X give (part 1, q 1), (1, 2), (2,
     * 1), (3, 1). A label that reappears later starts a new part instead of continuing the earlier
     * one.
     */
    public static HashMap<String, QuestionArray> buildQuestionMap(
            ArrayList<ExamScoreInfo> questionList) {
        HashMap<String, QuestionArray> map = new HashMap<String, QuestionArray>();
        if (questionList == null || questionList.size() == 0) {
            return map;
        }
        //题目索引
        int questionIndex = 0;
        //考点索引
        int partIndex = 0;
        //上次考点
        String curPartName = null;
        for (int i = 0; i < questionList.size(); i++) {
            questionIndex++;
            String partname = getPartLabel("" + questionList.get(i).getQuestionType());
            String questionId = questionList.get(i).getQuestionId();
            // The first item always enters this branch because curPartName starts as null, so part
            // numbering begins at 1.
            if (curPartName == null || !curPartName.equals(partname)) {
                //考点变化时，考点索引加一，题目索引从1开始
                partIndex++;
                questionIndex = 1;
                curPartName = partname;
            }
            QuestionArray questionArray = new QuestionArray();
            questionArray.setQuestionId(questionId);
            questionArray.setPartName(partname);
            questionArray.setChildIndex(0);
            questionArray.setPartIndex(partIndex);
            questionArray.setQuestionIndex(questionIndex);
            map.put(questionId, questionArray);
        }
        return map;
    }

    /**
     * Parses the type id as a decimal int. A NumberFormatException is printed and swallowed, so
     * non-numeric text such as "abc" returns the same initial label as an unlisted number such as
     * 9.
     */
    public static String getPartLabel(String typeId) {
        String partLabel = "";
        try {
            int tid = Integer.parseInt(typeId);
            switch (tid) {
                case 1:
                    partLabel = "";
                    break;
                case 2:
                    partLabel = "";
                    break;
                case 3:
                    partLabel = "";
                    break;
                case 4:
                    partLabel = "";
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return partLabel;
    }

    /**
     * Returns true only for code 1.
     */
    public static boolean isTypeOne(int qType) {
        boolean isTypeOne = false;
        switch (qType) {
            case 1:
                isTypeOne = true;
                break;
            case 2:
                isTypeOne = false;
                break;
            case 3:
                isTypeOne = false;
                break;
            default:
                isTypeOne = false;
                break;
        }
        return isTypeOne;
    }

    /**
     * Returns true only for code 3, not 2, so callers must pass the raw type code rather than
     * assume the name matches the number.
     */
    public static boolean isTypeTwo(int qType) {
        boolean isTypeTwo = false;
        switch (qType) {
            case 1:
                isTypeTwo = false;
                break;
            case 2:
                isTypeTwo = false;
                break;
            case 3:
                isTypeTwo = true;
                break;
            default:
                break;
        }
        return isTypeTwo;
    }

    /**
     * Returns true only for code 2.
     */
    public static boolean isTypeThree(int qType) {
        boolean isTypeThree = false;
        switch (qType) {
            case 1:
                isTypeThree = false;
                break;
            case 2:
                isTypeThree = true;
                break;
            case 3:
                isTypeThree = false;
                break;
            default:
                break;
        }
        return isTypeThree;
    }

    /**
     * Keeps first-seen order and drops repeated ids. Each contains check scans the list, so the
     * cost grows quadratically with list size. A null list throws.
     */
    public static ArrayList<String> collectQuestionIds(ArrayList<ExamScoreInfo> rlist) {
        ArrayList<String> questionIds = new ArrayList<String>();
        for (ExamScoreInfo record : rlist) {
            if (!questionIds.contains(record.getQuestionId())) {
                questionIds.add(record.getQuestionId());
            }
        }
        return questionIds;
    }

    /**
     * Never returns null. An id missing from the map gets a placeholder that sets only the id and
     * part name, leaving every other field at its default.
     */
    public static QuestionArray getQuestionArray(HashMap<String, QuestionArray> map, String questionId) {
        QuestionArray questionArray = map.get(questionId);
        return questionArray == null ? createEmptyQuestionArray(questionId) : questionArray;
    }

    public static QuestionArray createEmptyQuestionArray(String questionId) {
        QuestionArray q = new QuestionArray();
        q.setQuestionId(questionId);
        q.setPartName("");
        return q;
    }

    public static boolean hasUserAnswer(UserAnswer2 userAnswer) {
        //主观题还需判断分数
        if (userAnswer.isZhuGuanQues()) {
            return StringUtil2.isNotEmpty(userAnswer.getUserAnswer()) &&
                    (StringUtil2.isNotEmpty(userAnswer.getUserScore() + "") ||
                            userAnswer.getUserScore() == 0.0 ||
                            userAnswer.getUserScore() == 0.0f);
        } else {
            return StringUtil2.isNotEmpty(userAnswer.getUserAnswer());
        }
    }

    /**
     * Copies in 7 KB chunks until read reports no more bytes. Returns false if any exception
     * occurs and true once both streams are closed.
     */
    public static boolean copyFile(File src, File dest) {
        try {
            InputStream in = new FileInputStream(src);
            FileOutputStream out = new FileOutputStream(dest);
            byte buffer[] = new byte[7 * 1024];
            int ch;
            while ((ch = in.read(buffer)) > 0) {
                out.write(buffer, 0, ch);
            }
            out.close();
            in.close();
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * When the network is connected, sends the favorite change with no paper and returns true.
     * Otherwise it shows the no-internet toast and returns false. Passing deleteRecord as true
     * cancels the favorite instead of saving it.
     */
    public static boolean saveRecordIfOnline(boolean deleteRecord,
                                             String questionId, String siteCourseID) {
        boolean canNotOnline = false;
        if (NetworkUtil.isNetworkConnected(ModelApplication.context)) {
            storeFavoriteRecord(deleteRecord, questionId,
                    siteCourseID, null);
            canNotOnline = true;
        } else {
            ToastUtil.showCentered(BaseApplication.context,
                    R.string.global_no_internet);
        }
        return canNotOnline;
    }

    private static void storeFavoriteRecord(boolean deleteRecord,
                                            String questionId, String siteId, Paper info) {
        try {
            // Exceptions from QuestionManager are printed and swallowed, so callers report success
            // even if the favorite call failed.
            if (deleteRecord) {
                QuestionManager.getInstance(ModelApplication.context).cancelFavorite(questionId, siteId);
            } else {
                QuestionManager.getInstance(ModelApplication.context).saveFavorite(questionId, siteId, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean toggleFavorite(Activity activity,
                                         boolean deleteRecord, String qId, Center c,
                                         Paper paperInfo, int examType) {
        // Always returns true, whichever branch runs.
        if (NetworkUtil.isNetworkConnected(ModelApplication.context)) {
            if (UserSession.isLoggedIn()) {
                // Assessment exams (type 10) use the session's default center id, so c is not read
                // in this branch. All other types use the center's site course id.
                if (examType == 10) {//测评使用默认的站点课程ID
                    storeFavoriteRecord(deleteRecord, qId, UserSession.getDefaultCenterId(), paperInfo);
                } else {
                    storeFavoriteRecord(deleteRecord, qId, c.getSiteCourseId(), paperInfo);
                }
                return true;
            } else {
                // When online but not logged in, nothing is stored and only the login dialog is
                // shown.
                CourseBuyDialog courseBuyDialog = new CourseBuyDialog(activity);
                courseBuyDialog.showLoginDialog(ModelApplication.context
                        .getString(R.string.course_not_buy_course_faq_download_exam));
                return true;
            }
        } else {
            // When offline, the favorite is toggled in the local record store for the current
            // user: removed if it exists, otherwise inserted with flag "1" together with the
            // center's site course, chapter and paper view ids. This path reads c and paperInfo,
            // so both must be non-null here.
            if (ExamRecordDao.isFavorite(qId, UserSession.getUserId())) {
                ExamRecordDao.removeFavorite(qId, UserSession.getUserId());
                ToastUtil.showCentered(BaseApplication.context, R.string.local_fav_cancel);
            } else {
                ExamRecordDao.insertFavorite(c.getSiteCourseId(),
                        paperInfo.getChapterID(), paperInfo.getPaperViewID(), qId,
                        UserSession.getUserId(), "1");
                ToastUtil.showCentered(BaseApplication.context, R.string.local_fav_need_net);
            }
            return true;
        }
    }

    public static void openQuestionFaq(Context context, Center c, Paper paperInfo,
                                       Question quesInfo, int examType) {
        Faq faq = new Faq();
        faq.setQuestionID(quesInfo.getId());
        // If either the center or the paper is missing, the board id falls back to the question's
        // own site course id. When that is empty too, no FAQ screen opens.
        if (c == null || paperInfo == null) {
            if (TextUtils.isEmpty(quesInfo.getSiteCourseID())) {
                return;
            } else {
                // Integer.valueOf throws NumberFormatException for a non-numeric id, and nothing
                // here catches it.
                faq.setBoardID(Integer.valueOf(quesInfo.getSiteCourseID()));
            }
        } else if (!TextUtils.isEmpty(c.getSiteCourseId())) {
            //需要一个课程的站点ID，问答板块
            faq.setBoardID(Integer.valueOf(c.getSiteCourseId()));
        }
        // Every FAQ opened here uses category 16.
        faq.setCategoryID(16);
        String title = "";
        // The title is "centerName-paperViewName", for example "Center A-Paper 1", only when both
        // objects exist and the center name is non-null. Otherwise the title and source stay at
        // their initial value.
        if (c != null && paperInfo != null) {
            if (c.getCenterName() != null) {
                title = c.getCenterName() + "-" + paperInfo.getPaperViewName();
            }
        }
        faq.setTitle(title);
        LogUtil.info("" + title);
        faq.setSource(title);
        Intent intent = new Intent(context, FaqAboutActivity.class);
        // FaqAboutActivity has to read the Faq back with this same extra key.
        intent.putExtra("", faq);
        context.startActivity(intent);
    }

    public static void requestSelfExam(Context context, final SelfExamBean selfBean,
                                       final Handler handler) {
        // Request parameters come from the knowledge-point string, the question types and the
        // question count of the self-exam settings.
        Map<String, String> params = new ExamApiBuilder(context)
                .buildRandomQuestionParams(selfBean.getPointStr(),
                        selfBean.getQuestionTypes(),
                        selfBean.getQuestionNum());
        // The URL is the configured exam API base plus the EXAM_GET_SELF_QUES path, with the
        // parameters appended.
        String url = StringUtil2.appendParams(AssetConfig.getInstance().getProperties().getProperty("examapi") +
                "" + AssetConfig.getInstance().getProperties().getProperty("EXAM_GET_SELF_QUES"), params);
        // The request is queued on the app-wide queue and also receives the handler, while the
        // listener here covers only failure.
        BaseApplication.getInstance().addToRequestQueue(new QuestionListRequest(handler, context, url,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //请求失败
                        handler.sendEmptyMessage(15);
                    }
                }));
    }

    /**
     * Maps type codes 1 to 20 through the switch. Any other code returns the initial label
     * unchanged.
     */
    public static String getTypeLabel(int qType) {
        String questionType = "";
        switch (qType) {
            case 1:
                questionType = "";
                break;
            case 2:
                questionType = "";
                break;
            case 3:
                questionType = "";
                break;
            case 4:
                questionType = "";
                break;
            case 5:
                questionType = "";
                break;
            case 6:
                questionType = "";
                break;
            case 7:
                questionType = "";
                break;
            case 8:
                questionType = "";
                break;
            case 9:
                questionType = "";
                break;
            case 10:
                questionType = "";
                break;
            case 11:
                questionType = "";
                break;
            case 12:
                questionType = "";
                break;
            case 13:
                questionType = "";
                break;
            case 14:
                questionType = "";
                break;
            case 15:
                questionType = "";
                break;
            case 16:
                questionType = "";
                break;
            case 17:
                questionType = "";
                break;
            case 18:
                questionType = "";
                break;
            case 19:
                questionType = "";
                break;
            case 20:
                questionType = "";
                break;
            default:
                break;
        }
        return questionType;
    }
}
