/*
 * Drives the e-book features inside Robolectric: parsing a catalog XML and an HTML page, paging
 * the EPUB and TXT readers, and launching the book city, details, free-book, shelf and reader
 * activities. Tests that need a network start LocalServer with a handler that picks a canned
 * answer from the request's path or query. They point BaseVolleyApplication.serverOverride and
 * AssetConfig path properties at it, then poll with LocalServer.idleUntil until the views reflect
 * the answers. tearDown clears the override and stops the server after every test. The last test
 * follows a bought book from the shelf's order list through the download service to its first
 * chapter in the reader.
 */
package com.obdera.accmobile.ebook;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenterService;
import com.obdera.accmobile.ebook.ui.BookShlfActivity;
import com.obdera.accmobile.ebook.utils.BookConfig;
import com.obdera.accmobile.ebook.utils.DesUtil;
import com.obdera.accmobile.ebook.entity.xmlparser.DomXml;
import com.obdera.accmobile.ebook.entity.xmlparser.EBook;
import com.obdera.accmobile.ebook.entity.PageRead;
import com.obdera.accmobile.ebook.layout.ElementDrawer;
import com.obdera.accmobile.ebook.layout.TextElement;
import com.obdera.accmobile.ebook.utils.HtmlPageParser;
import com.obdera.accmobile.ebook.epubread.ui.FolioActivity;
import com.obdera.accmobile.ebook.txtread.TxtPageLoader;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.ebook.ui.BookCityClassifyActivity;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AssetConfig;
import com.obdera.testing.LocalServer;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.FreeBookDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-book jobs: catalog xml, EPUB reader, TXT paging, a bought book downloaded from the shelf. */
@RunWith(RobolectricTestRunner.class)
public class EbookReaderTest {

    @After
    public void tearDown() {
        // Reset so that a later test which starts no server does not keep sending requests to this
        // test's address.
        BaseVolleyApplication.serverOverride = null;
        LocalServer.stop();
    }

    @Test
    public void catalogXmlGivesVolumesChaptersSectionsAndAudition() throws Exception {
        // One volume holding one chapter of two sections; the second section has no link but must
        // still be counted.
        String xml = "<Book><Id>7</Id><Audition>2</Audition><Catalog>"
                + "<volume id=\"v1\" name=\"第一卷\"><chapter id=\"c1\" name=\"第一章\">"
                + "<section id=\"s1\" name=\"第一节\" link=\"s1.htm\"/><section id=\"s2\" name=\"第二节\"/>"
                + "</chapter></volume></Catalog></Book>";
        // xmlPaser returns a list; the single Book element is its first entry.
        List<EBook> books = DomXml.xmlPaser(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        EBook book = books.get(0);
        // The audition count is kept as the text "2", not as a number.
        assertEquals("2", book.audition.count);
        assertEquals("第一卷", book.cateLog.volume.get(0).name);
        assertEquals(2, book.cateLog.volume.get(0).chapter.get(0).sections.size());
        // A section's name attribute is what ends up in its text field.
        assertEquals("第二节", book.cateLog.volume.get(0).chapter.get(0).sections.get(1).text);
    }

    @Test
    public void aParagraphsTextBesideABoldWordShowsNoEntities() {
        List<ElementDrawer> cells = new ArrayList<>();
        // The first cell must hold only the text before the bold tag, with the &nbsp; entity
        // resolved rather than shown as literal text.
        HtmlPageParser.parseHtml(RuntimeEnvironment.getApplication(), "<p>税法&nbsp;总论<b>一</b></p>",
                cells, new ArrayList<PageRead>(), "0", null);
        assertEquals("税法 总论", ((TextElement) cells.get(0)).text);
    }

    @Test
    public void epubReaderShowsTheFirstChapterOfTheSampleBook() {
        // The sample book is given as a raw resource id with the RAW source type, so no file on
        // storage is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class)
                .putExtra(FolioActivity.INTENT_EPUB_SOURCE_PATH, R.raw.zhukuai)
                .putExtra(FolioActivity.INTENT_EPUB_SOURCE_TYPE, FolioActivity.EpubSourceType.RAW);
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        // Any markup in the first chapter's HTML counts as loaded, and the activity must still be
        // running.
        assertTrue(activity.getFirstChapterHtml().contains("<"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void txtPagesForwardAndBackToTheSameStart() throws Exception {
        File file = File.createTempFile("book", ".txt");
        StringBuilder text = new StringBuilder();
        // 400 short lines give far more text than one 480x800 page holds, so a next page exists
        // and the book is not on its last page after going back.
        for (int i = 0; i < 400; i++) {
            text.append("第").append(i).append("行文字内容\n");
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();

        TxtPageLoader loader = new TxtPageLoader(RuntimeEnvironment.getApplication(), 480, 800);
        loader.openBook(file.getPath(), 0);
        // One draw onto a bitmap the size of the loader's page, before the page text and offsets
        // are read.
        loader.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565)));
        assertTrue(loader.isFirstPage());
        String first = loader.getPageText();
        loader.nextPage();
        int second = loader.getBegin();
        // The second page begins where the first page's text ends. For example, a first page of
        // 300 characters gives the second page a begin of 300, counted in characters, not file
        // bytes.
        assertEquals(first.length(), second);
        loader.prePage();
        // Going back returns to offset 0, the start the book was opened at.
        assertEquals(0, loader.getBegin());
        assertFalse(loader.isLastPage());
    }

    @Test
    public void bookCityLaysOutItsBannerAThirdOfTheScreenHigh() throws Exception {
        // Every request gets the same code "0" answer, because the banner's size does not depend
        // on content.
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class).setup().get();
        View banner = city.findViewById(R.id.banner);
        assertTrue(banner.getWidth() > 0);
        // Integer division: a 720-wide banner must be 240 high, and a width not divisible by three
        // rounds down.
        assertEquals(banner.getWidth() / 3, banner.getHeight());
    }

    @Test
    // a sandbox of its own: the e-book url manager keeps the settings object of the first test that asks it
    @Config(instrumentedPackages = "com.obdera.accmobile.ebook.adapter2")
    public void aSubjectsBookListLoadsEachFurtherPageAfterTheLast() throws Exception {
        BaseVolleyApplication.domain = "@company.example";
        // Each answer of the subject-books path holds exactly one book, so each page loaded adds
        // one item. Every other request gets code "0".
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", hit.uri.startsWith("/GETTUTORSHIPSUBJECT")
                ? "{\"code\":1,\"CourseEduSubjectList\":[{\"CourseEduID\":3,\"EduSubjectID\":4,\"EduSubjectName\":\"税法\"}]}"
                : hit.uri.startsWith("/GETSUBJECTBOOKS") ? "{\"code\":1,\"bookListInfo\":[{\"productID\":1,\"shortName\":\"税法一\"}]}"
                : "{\"code\":\"0\"}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        // The property names the activity looks up are mapped to the prefixes the handler matches.
        AssetConfig.getInstance().getProperties().setProperty("GETTUTORSHIPSUBJECT", "/GETTUTORSHIPSUBJECT");
        AssetConfig.getInstance().getProperties().setProperty("GETSUBJECTBOOKS", "/GETSUBJECTBOOKS");
        BookCityClassifyActivity city = Robolectric.buildActivity(BookCityClassifyActivity.class).setup().get();
        // The adapter is set only once the subject answer has been applied, so the scroll loop
        // starts from a loaded first page.
        assertTrue(LocalServer.idleUntil(() -> city.findViewById(R.id.city_classify_recyclerView) != null
                && ((RecyclerView) city.findViewById(R.id.city_classify_recyclerView)).getAdapter() != null));
        RecyclerView books = city.findViewById(R.id.city_classify_recyclerView);
        // the reader scrolls to the list's end twice; each scroll settles as the list is drawn
        for (int page = 2; page <= 3; page++) {
            // Copied into an effectively final local so the lambda below can read it.
            int asked = page;
            // A scroll far past the content reaches the list's end. Idling one second lets the
            // smooth scroll run, and the two computeScroll calls settle it as a draw pass would.
            books.smoothScrollBy(0, 10000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            books.computeScroll();
            books.computeScroll();
            // After the scroll for a given page, the books path has been hit that many times and
            // the adapter holds that many items plus two. For page 2: two requests and four items.
            assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().filter(hit -> hit.uri.startsWith("/GETSUBJECTBOOKS")).count() == asked
                    && books.getAdapter().getItemCount() == asked + 2));
        }
        // The third books request is the one for page 3: a window 20 wide starting at 40, after
        // two earlier windows.
        String third = LocalServer.hits.stream().filter(hit -> hit.uri.startsWith("/GETSUBJECTBOOKS")).skip(2).findFirst().get().uri;
        assertTrue(third, third.contains("startIndex=40") && third.contains("endIndex=60"));
    }

    @Test
    public void aBookNotOnThePhoneOpensOnTheEmptyPage() {
        // Book b1 has no files on storage here, so the reader must fall back to its empty view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", "b1").putExtra("bookPrice", 0.0).putExtra("isBuy", false).putExtra("bookName", "税法");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.root_view).findViewById(R.id.book_empty_view).getVisibility());
    }

    @Test
    public void aBookWhoseCatalogueOnThePhoneHoldsNoSectionsOpensOnTheEmptyPage() throws Exception {
        // An empty Catalog element is written under the try path for b2, so the book exists on the
        // phone but has no sections.
        File list = new File(Environment.getExternalStorageDirectory(), BookConfig.getTryPath() + "/b2/list.xml");
        // The folder chain is created first so the write below does not fail for a missing folder.
        list.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(list);
        out.write("<Book><Id>2</Id><Catalog></Catalog></Book>".getBytes("UTF-8"));
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", "b2").putExtra("bookPrice", 0.0).putExtra("isBuy", false).putExtra("bookName", "税法");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.root_view).findViewById(R.id.book_empty_view).getVisibility());
    }

    @Test
    public void aBookDetailGoesBackFromItsTitleBar() {
        // as a recommended book opens it, with the domain the app's settings give (another test's app may have left none)
        BaseVolleyApplication.domain = "@company.example";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("isBook", 1).putExtra("productID", 5).putExtra("isbuy", 0);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // The title bar's left image acts as back and finishes the activity.
        details.findViewById(R.id.e_book_left_iv).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void aProductWithoutItsOwnItemJoinsItsRecommendedBooksToTheCart() throws Exception {
        BaseVolleyApplication.domain = "@company.example";
        // the product's details (at whichever address the e-book url manager kept) list no item of its own, only a recommended book
        LocalServer.start(hit -> new Object[]{200, "application/json; charset=UTF-8", hit.uri.startsWith("/SHOPPING_GET_MOBILE_CART")
                ? "{\"code\":\"1\"}"
                : "{\"code\":1,\"productList\":[],\"likeBookList\":[{\"productID\":8,\"price\":20,\"shortName\":\"税法\"}]}"});
        BaseVolleyApplication.serverOverride = LocalServer.base();
        AssetConfig.getInstance().getProperties().setProperty("GETBOOKDETAILS", "/GETBOOKDETAILS");
        AssetConfig.getInstance().getProperties().setProperty("SHOPPING_GET_MOBILE_CART", "/SHOPPING_GET_MOBILE_CART");
        UserSession.setUid("u1");
        UserSession.setLoggedIn(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("isBook", 0).putExtra("productID", 5).putExtra("isbuy", 0);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        RecyclerView books = details.findViewById(R.id.details_combination_recyclerView);
        // The recommended-books adapter is set when the details answer arrives, so the cart tap
        // comes after the load.
        assertTrue(LocalServer.idleUntil(() -> books.getAdapter() != null));
        details.findViewById(R.id.bt_join_shopping_car).performClick();
        // productids may travel in the query string or the form body, so both are searched
        // together.
        assertTrue(LocalServer.idleUntil(() -> LocalServer.hits.stream().anyMatch(hit -> (hit.uri + hit.body).contains("productids"))));
    }

    @Test
    public void freeReadBeforeTheDetailsHaveLoadedOpensTheReader() {
        // the details request has not answered yet when 试读 is tapped
        BaseVolleyApplication.domain = "@company.example";
        // No LocalServer is started here, so the details never load. The storage permissions are
        // granted so the tap reaches the reader launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("isBook", 1).putExtra("productID", 5).putExtra("isbuy", 0);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.tv_free_read).performClick();
        // Robolectric does not launch started activities; getNextStartedActivity returns the
        // intent the tap sent.
        Intent reader = shadowOf(details).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
    }

    @Test
    public void aFreeBookOpenedOfflineNeitherShelvesNorOpensItsText() {
        // A null active network makes the device offline for the activity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeBookDetailsActivity.class)
                .putExtra("typeID", "1").putExtra("productID", "9");
        FreeBookDetailsActivity details = Robolectric.buildActivity(FreeBookDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.book_details_intoshelf).performClick();
        details.findViewById(R.id.e_book_bt_readbook).performClick();
        // Offline, neither tap has a visible effect: the shelf button stays unselected and no
        // activity was started.
        assertFalse(details.findViewById(R.id.book_details_intoshelf).isSelected());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    // a sandbox of its own: the e-book url manager keeps the settings object of the first test that asks it
    @Config(instrumentedPackages = "com.obdera.accmobile.ebook.details")
    public void aBoughtBookOnTheShelfDownloadsUnzipsAndOpensInTheReader() throws Exception {
        // the book as its server keeps it: a zip of one folder, its pages encrypted with the book's key
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // One top folder, tax501, holds list.xml and 1.html; the catalog's only section links to
        // 1.html.
        ZipOutputStream entries = new ZipOutputStream(zip);
        entries.putNextEntry(new ZipEntry("tax501/list.xml"));
        entries.write("<Book><Id>501</Id><Catalog><volume id=\"v1\" name=\"总论\"><chapter id=\"c1\" name=\"第一章\"><section id=\"s1\" name=\"第一节\" link=\"1.html\"/></chapter></volume></Catalog></Book>".getBytes("UTF-8"));
        entries.putNextEntry(new ZipEntry("tax501/1.html"));
        // The page is stored as the text DesUtil.encrypt produces, then written as UTF-8 bytes.
        entries.write(DesUtil.encrypt("<p>税法</p>", "abcdwxyz").getBytes("UTF-8"));
        entries.close();
        LocalServer.configureApp();
        // answered by what each request asks: the orders, the bought books' addresses, the book's key, the book
        LocalServer.start(hit -> hit.uri.contains("phoneType=") ? new Object[]{200, "application/json; charset=UTF-8",
                "{\"code\":\"1\",\"userOrderList\":[{\"productID\":\"501\",\"shortName\":\"税法一\",\"price\":\"30\",\"closeDate\":\"2099-12-31 00:00:00\"}]}"}
                : hit.uri.contains("ebookIDs=") ? new Object[]{200, "application/json", "{\"ebookList\":[{\"downURL\":\"" + LocalServer.base() + "/books/501/tax501.zip\",\"ebookID\":501}]}"}
                : hit.uri.contains("ebookid=") ? new Object[]{200, "application/json", "{\"code\":\"1\",\"key\":\"abcd1234wxyz\"}"}
                : hit.uri.startsWith("/books/") ? new Object[]{200, "application/zip", zip.toByteArray()}
                : new Object[]{200, "application/json", "{\"code\":\"0\"}"});
        // The download address the handler hands out points back at this same server, so the zip
        // request is answered by its /books/ branch.
        BaseVolleyApplication.serverOverride = LocalServer.base();
        Properties settings = AssetConfig.getInstance().getProperties();
        // The member API host and each path name are pointed at the server. bookpath and
        // downloadpath set the storage folders that the asserted acc/book/501 path is built under.
        settings.setProperty("memberapi", LocalServer.base());
        settings.setProperty("GETSHLEFUSERBUYBOOK", "/GETSHLEFUSERBUYBOOK");
        settings.setProperty("GETSHLEFBUYBOOKDOWLOADURL", "/GETSHLEFBUYBOOKDOWLOADURL");
        settings.setProperty("BOOK_KEY_PATH", "/BOOK_KEY_PATH");
        settings.setProperty("bookpath", "acc/book");
        settings.setProperty("downloadpath", "acc/download");
        // The download runs with mounted storage, free blocks registered for the storage root,
        // granted storage permissions and a connected wifi network.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UserSession.setUid("u1");
        UserSession.setLoggedIn(true);
        // the download center's service, which the download's start starts (Robolectric runs no started service itself)
        Robolectric.buildService(DownloadCenterService.class).create();

        // as the study tab's 书架 opens it
        BookShlfActivity shelf = Robolectric.buildActivity(BookShlfActivity.class).setup().get();
        RecyclerView books = shelf.findViewById(R.id.book_shelf_LRecycler);
        // The shelf's adapter fills once the orders answer lists book 501.
        assertTrue(LocalServer.idleUntil(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0));
        // An explicit 720x1000 measure and layout create the rows, so findViewById below can reach
        // the first row's views.
        books.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        books.layout(0, 0, 720, 1000);
        ((View) books.findViewById(R.id.ebook_item_text).getParent()).performClick();
        // the file, named from its address, is unzipped into the book's folder
        File pages = new File(Environment.getExternalStorageDirectory(), "acc/book/501/1.html");
        // The first tap starts the download; the page file existing proves the zip was fetched and
        // unpacked.
        assertTrue(LocalServer.idleUntil(pages::exists));
        // The second tap is made only after the row's extra text shows 100%.
        assertTrue(LocalServer.idleUntil(() -> ((TextView) books.findViewById(R.id.ebook_item_extra)).getText().toString().equals("100%")));
        ((View) books.findViewById(R.id.ebook_item_text).getParent()).performClick();
        Intent reader = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), reader.getComponent().getClassName());
        // The reader gets the book id as the string "501", taken from the order's productID.
        assertEquals("501", reader.getStringExtra("bookId"));
        // the reader opens on the book: its chapter's name over the page
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, reader).setup().get();
        // The chapter name comes from the unzipped catalog, and a nonzero height shows the view
        // was laid out, not just given text.
        TextView chapter = read.findViewById(R.id.chapter_name);
        assertTrue(LocalServer.idleUntil(() -> chapter.getText().toString().equals("第一章") && chapter.getHeight() > 0));
        assertFalse(read.isFinishing());
    }
}
