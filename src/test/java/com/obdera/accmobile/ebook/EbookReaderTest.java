package com.obdera.accmobile.ebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ebook.entity.xmlparser.DomXml;
import com.obdera.accmobile.ebook.entity.xmlparser.EBook;
import com.obdera.accmobile.ebook.epubread.ui.FolioActivity;
import com.obdera.accmobile.ebook.txtread.TxtPageLoader;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.p2.LocalServer;
import com.obdera.accmobile.ebook.ui.DetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The e-book jobs: catalog xml, EPUB reader, TXT paging. */
@RunWith(RobolectricTestRunner.class)
public class EbookReaderTest {

    @After
    public void tearDown() {
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void catalogXmlGivesVolumesChaptersSectionsAndAudition() throws Exception {
        String xml = "<Book><Id>7</Id><Audition>2</Audition><Catalog>"
                + "<volume id=\"v1\" name=\"第一卷\"><chapter id=\"c1\" name=\"第一章\">"
                + "<section id=\"s1\" name=\"第一节\" link=\"s1.htm\"/><section id=\"s2\" name=\"第二节\"/>"
                + "</chapter></volume></Catalog></Book>";
        List<EBook> books = DomXml.xmlPaser(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        EBook book = books.get(0);
        assertEquals("2", book.audition.count);
        assertEquals("第一卷", book.cateLog.volume.get(0).name);
        assertEquals(2, book.cateLog.volume.get(0).chapter.get(0).sections.size());
        assertEquals("第二节", book.cateLog.volume.get(0).chapter.get(0).sections.get(1).text);
    }

    @Test
    public void epubReaderShowsTheFirstChapterOfTheSampleBook() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                .putExtra(FolioActivity.INTENT_EPUB_SOURCE_PATH, R.raw.zhukuai)
                .putExtra(FolioActivity.INTENT_EPUB_SOURCE_TYPE, FolioActivity.EpubSourceType.RAW);
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        assertTrue(activity.getFirstChapterHtml().contains("<"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void txtPagesForwardAndBackToTheSameStart() throws Exception {
        File file = File.createTempFile("book", ".txt");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            text.append("第").append(i).append("行文字内容\n");
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();

        TxtPageLoader loader = new TxtPageLoader(RuntimeEnvironment.getApplication(), 480, 800);
        loader.openBook(file.getPath(), 0);
        loader.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565)));
        assertTrue(loader.isFirstPage());
        String first = loader.getPageText();
        loader.nextPage();
        int second = loader.getBegin();
        assertEquals(first.length(), second);
        loader.prePage();
        assertEquals(0, loader.getBegin());
        assertFalse(loader.isLastPage());
    }

    @Test
    public void bookCityLaysOutItsBannerAThirdOfTheScreenHigh() throws Exception {
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class).setup().get();
        View banner = city.findViewById(R.id.banner);
        assertTrue(banner.getWidth() > 0);
        assertEquals(banner.getWidth() / 3, banner.getHeight());
    }

    @Test
    public void aBookNotOnThePhoneOpensOnTheEmptyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", "b1").putExtra("bookPrice", 0.0).putExtra("isBuy", false).putExtra("bookName", "税法");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.root_view).findViewById(R.id.book_empty_view).getVisibility());
    }

    @Test
    public void aBookDetailGoesBackFromItsTitleBar() {
        // as a recommended book opens it, with the domain the app's settings give (another test's app may have left none)
        BaseVolleyApplication.domain = "@portal-a.example";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("isBook", 1).putExtra("productID", 5).putExtra("isbuy", 0);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.e_book_left_iv).performClick();
        assertTrue(details.isFinishing());
    }
}
