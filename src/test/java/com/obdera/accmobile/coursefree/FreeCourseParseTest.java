/*
 * Feeds fixed JSON straight into the free-course parsers, with no network, and checks the rows and
 * beans they build. FreeCourseParser turns a course list with its prompts into title rows and item
 * rows. FreeCourseDispatchParser reads the body according to the api set through setParams. The
 * rows from FreeCategoryParser are bound through CourseClumeAdapter and its holder factory, to
 * show that a column missing its messages still renders.
 */
package com.obdera.accmobile.coursefree;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursefree.adapter.CourseClumeAdapter;
import com.obdera.accmobile.coursefree.api.config.ApiUrl;
import com.obdera.accmobile.coursefree.entity.CourseFreeClume;
import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;
import com.obdera.accmobile.coursefree.holder.CourseFreeHolderFactory;
import com.obdera.accmobile.coursefree.parser.FreeCategoryParser;
import com.obdera.accmobile.coursefree.parser.FreeCourseDispatchParser;
import com.obdera.accmobile.coursefree.parser.FreeCourseParser;
import com.obdera.framework.builder.BuildResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The free-course job: the class list and a class's course detail become the screens' rows and beans. */
@RunWith(RobolectricTestRunner.class)
public class FreeCourseParseTest {

    @Test
    public void courseListBecomesTitleCourseAndBookRows() {
        // Four rows are expected: the course title row, the course, a third row that is not
        // checked, and a book row that holds the whole bookList. code is a string here, while the
        // detail answer uses a number.
        List<CourseFreeClume> rows = new FreeCourseParser<CourseFreeClume>().parse(new BuildResult<CourseFreeClume>(1),
                "{\"code\":\"1\",\"promptCourse\":\"课程\",\"courseList\":[{\"courseid\":\"c1\",\"price\":\"99\"}],"
                        + "\"promptBook\":\"图书\",\"bookList\":[{\"productID\":\"b1\"}]}");
        assertEquals(4, rows.size());
        assertEquals(103, rows.get(0).getHolderType());
        assertEquals(3, rows.get(1).getHolderType());
        assertEquals("c1", rows.get(1).getCourseFree().getCourseid());
        assertEquals(4, rows.get(3).getHolderType());
        assertEquals("b1", rows.get(3).getCourseBook().get(0).getProductID());
    }

    @Test
    public void courseDetailKeepsItsNestedSections() {
        FreeCourseDispatchParser<FreeCourseDetailBean> parser = new FreeCourseDispatchParser<>();
        // The api given here decides how the body is read; this test expects it to produce a
        // FreeCourseDetailBean.
        parser.setParams(ApiUrl.GET_FREE_COURSE_DETAIL);
        BuildResult<FreeCourseDetailBean> result = new BuildResult<>(1);
        List<FreeCourseDetailBean> beans = parser.parse(result, "{\"code\":1,\"courseDetail\":{\"courseid\":\"c1\","
                + "\"double11Msg\":\"立减\"},\"noPaper\":{\"courseid\":\"c2\"},"
                + "\"freeCourseList\":[{\"courseID\":\"k1\",\"price\":9.5,\"subjectID\":\"s1\"}]}");
        // The parser reports success through the BuildResult passed in, as well as returning the
        // list.
        assertTrue(result.getSuccess());
        FreeCourseDetailBean bean = beans.get(0);
        assertEquals("c1", bean.getCourseDetail().getCourseid());
        assertEquals("立减", bean.getCourseDetail().getDouble11Msg());
        assertEquals("c2", bean.getNoPaper().getCourseid());
        // price arrives as a JSON number and is compared exactly, with delta 0.
        assertEquals(9.5, bean.getFreeCourseList().get(0).getPrice(), 0);
        assertEquals("s1", bean.getFreeCourseList().get(0).getSubjectID());
    }

    @Test
    public void aTextColumnWithoutMessagesIsStillShown() {
        // a category page's column that the server sends without its messageList
        List<CourseFreeClume> rows = new FreeCategoryParser<CourseFreeClume>().parse(new BuildResult<CourseFreeClume>(1),
                "{\"code\":\"1\",\"finalList\":[{\"columnType\":\"text_black\"}]}");
        CourseClumeAdapter adapter = new CourseClumeAdapter(new CourseFreeHolderFactory(), rows, "");
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()),
                adapter.getItemViewType(0));
        // The holder is created through the adapter's own view type for row 0, so it matches the
        // row. A missing messageList must leave the title empty and must not throw.
        adapter.onBindViewHolder(holder, 0);
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
