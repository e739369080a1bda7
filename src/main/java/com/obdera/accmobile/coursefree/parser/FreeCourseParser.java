/*
 * Builds one flat, ordered list of display rows from a response holding both free courses and
 * books. A response with "code" "1" yields a list with a title row (holder type 103, text from
 * "promptCourse"), then one holder-type-3 row per course. If books are present, another 103 title
 * from "promptBook" follows, then a single holder-type-4 row that carries every book. Title rows
 * are made by buildTitleClume, which wraps the text in a one-element CourseMessage list.
 */
package com.obdera.accmobile.coursefree.parser;

import com.obdera.accmobile.coursefree.entity.CourseBook;
import com.obdera.accmobile.coursefree.entity.CourseFree;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.CourseMessage;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析免费公开课和图书列表
 */
public class FreeCourseParser<S> extends ResponseParser<S> {
    /**
     * Example: 2 courses and 3 books give 5 rows in this order: 103, 3, 3, 103, 4. With 2 courses
     * and no books the result is 3 rows.
     */
    @Override
    public List<S> parse(BuildResult<S> builder, String dispatcherInfo) {
        // Null is returned only for a code other than "1" or for unparseable JSON. A code of "1"
        // always yields at least an empty list.
        List<S> courseFreeClumeList   = null;
        try {
             JSONObject testJsonObject = new JSONObject(dispatcherInfo);
            if ("1".equals(testJsonObject.optString("code"))) {
                // The list is created before checking "courseList", so a success code with no
                // courses returns an empty list rather than null.
                courseFreeClumeList = new ArrayList<S>();
                String promptCourse = testJsonObject.optString("promptCourse");
                JSONArray courseListObject = testJsonObject.optJSONArray("courseList");
                // Books are read inside this branch, so a response with books but no courses
                // yields an empty list and its books are ignored.
                if (courseListObject != null && courseListObject.length() > 0) {
                    //课程标题
                    courseFreeClumeList.add((S)buildTitleClume(promptCourse, 103));
                    //课程列表
                    for (int m = 0; m < courseListObject.length(); m++) {
                        // Each course entry becomes its own row, wrapping one CourseFree object.
                        JSONObject courseListItem = courseListObject.optJSONObject(m);
                        CourseFreeClume courseFreeClume = new CourseFreeClume();
                        courseFreeClume.setHolderType(3);
                        CourseFree course = new CourseFree();
                        // optInt returns 0 for a missing or non-numeric key, so absent integers
                        // such as dispOrder, orderno or the flags read as 0.
                        course.setDispOrder(courseListItem.optInt("dispOrder"));
                        course.setClassid(courseListItem.optString("classid"));
                        course.setCloseDate(courseListItem.optString("closeDate"));
                        course.setCourseid(courseListItem.optString("courseid"));
                        course.setPrice(courseListItem.optString("price"));
                        course.setEduSubjectName(courseListItem.optString("EduSubjectName"));
                        course.setAdditionInfo(courseListItem.optString("additionInfo"));
                        course.setCourseEduID(courseListItem.optString("CourseEduID"));
                        course.setMobileTitle(courseListItem.optString("mobileTitle"));
                        course.setAppShowStatus(courseListItem.optInt("appShowStatus"));
                        course.setDetailFlag(courseListItem.optInt("detailFlag"));
                        course.setCourseEduName(courseListItem.optString("CourseEduName"));
                        course.setPayFlag(courseListItem.optString("payFlag"));
                        course.setDescription(courseListItem.optString("description"));
                        course.setSelEduSubjectName(courseListItem.optString("SelEduSubjectName"));
                        course.setOrderno(courseListItem.optInt("orderno"));
                        course.setEduSubjectID(courseListItem.optString("eduSubjectID"));
                        course.setBoardID(courseListItem.optString("boardID"));
                        course.setIsQuestions(courseListItem.optString("isQuestions"));
                        course.setDouble11PayStatus(courseListItem.optInt("double11PayStatus"));
                        course.setDouble11Msg(courseListItem.optString("double11Msg"));
                        course.setSavePrice(courseListItem.optString("savePrice"));
                        course.setFrontMoney(courseListItem.optString("frontMoney"));
                        course.setIsFreeActi(courseListItem.optInt("isFreeActi"));
                        courseFreeClume.setCourseFree(course);
                        courseFreeClumeList.add((S)courseFreeClume);
                    }
                    // The book heading is read only once courses have been processed, so it always
                    // follows the last course row.
                    String promptBook = testJsonObject.optString("promptBook");
                    JSONArray bookListObject = testJsonObject.optJSONArray("bookList");
                    if (bookListObject != null && bookListObject.length() > 0) {
                        // The book heading uses the same holder type 103 as the course heading, so
                        // only its position and text tell the two apart.
                        courseFreeClumeList.add((S)buildTitleClume(promptBook, 103));
                        //图书列表
                        CourseFreeClume courseFreeClume = new CourseFreeClume();
                        // Unlike courses, all books share a single row of type 4 that holds the
                        // whole CourseBook list.
                        courseFreeClume.setHolderType(4);
                        List<CourseBook> courseFreeBook = new ArrayList<CourseBook>();
                        for (int n = 0; n < bookListObject.length(); ++n) {
                            JSONObject bookListItem = bookListObject.optJSONObject(n);
                            CourseBook book = new CourseBook();
                            // optBoolean gives false when "stopSale" is missing, so a book without
                            // it is treated as on sale.
                            book.setStopSale(bookListItem.optBoolean("stopSale"));
                            book.setFlag(bookListItem.optString("flag"));
                            book.setDestine(bookListItem.optString("destine"));
                            book.setEBookID(bookListItem.optString("eBookID"));
                            book.setProductID(bookListItem.optString("productID"));
                            book.setShortName(bookListItem.optString("shortName"));
                            book.setPrice(bookListItem.optString("price"));
                            book.setRow(bookListItem.optString("row"));
                            book.setAccountRat(bookListItem.optString("accountRat"));
                            book.setAccountFav(bookListItem.optString("accountFav"));
                            book.setAccountSal(bookListItem.optString("accountSal"));
                            book.setOrderNum(bookListItem.optString("orderNum"));
                            book.setAccountRev(bookListItem.optString("accountRev"));
                            book.setIsEbook(bookListItem.optString("isEbook"));
                            book.setAddTime(bookListItem.optString("addTime"));
                            book.setPicPath(bookListItem.optString("picPath"));
                            book.setProductName(bookListItem.optString("productName"));
                            book.setInitPrice(bookListItem.optString("initPrice"));
                            book.setGiveNumber(bookListItem.optString("giveNumber"));
                            book.setAuthor(bookListItem.optString("author"));
                            courseFreeBook.add(book);
                        }
                        courseFreeClume.setCourseBook(courseFreeBook);
                        courseFreeClumeList.add((S)courseFreeClume);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error after rows were added is only printed; the partly filled list built so
            // far is still returned.
            e.printStackTrace();
        }
        return courseFreeClumeList;
    }

    /**
     * Makes a header row of the given holder type whose only payload is a CourseMessage carrying
     * the title text. A null or missing prompt still produces a row.
     */
    public CourseFreeClume buildTitleClume(String title, int type) {
        CourseFreeClume titleItem = new CourseFreeClume();
        titleItem.setHolderType(type);
        List<CourseMessage> courseFreeMessages1 = new ArrayList<CourseMessage>();
        CourseMessage message = new CourseMessage();
        message.setTitle(title);
        courseFreeMessages1.add(message);
        titleItem.setCourseMessage(courseFreeMessages1);
        return titleItem;
    }
}
