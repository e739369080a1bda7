/*
 * Keeps three page images for the reader: the page before, the current page, and the page after,
 * held in slots 1, 2 and 3. A caller passes the current position (section index, page index) to
 * setIndex on each slot. Each slot then works out its own neighbouring position and either takes a
 * bitmap it is given or draws one. To draw one, makeBitmap paints the background, lets the
 * section's element drawers lay out text from the page's start point, and overlays the
 * PageWordRect for the same slot. The text drawn on the page is kept for getBitmapContext.
 * recyleAll frees all three slots so the next getInstance call makes fresh objects.
 */
package com.obdera.accmobile.ebook.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.obdera.accmobile.ebook.layout.ElementDrawer;
import com.obdera.accmobile.ebook.layout.TextElement;
import com.obdera.accmobile.ebook.ui.ReadActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.util.List;

public class PageBitmap {
	
	/**
	 * Both indexes stay -1 until setIndex runs, and are set back to -1 when a slot has no page.
	 */
	public int htmlIndex=-1;
	public int pageIndex=-1;
	
	public Bitmap bitmap;
	/**
	 * Slot number given to getInstance; 1, 2 and 3 are the neighbours, and it also picks the
	 * matching PageWordRect.
	 */
	private int whichPage;
	/**
	 * Text drawn on this page, each element's part written as text<labelId>tag</labelId>, built by
	 * drawContent.
	 */
	private String pageBitmapContent;
	
	private static PageBitmap prePageBitmap;
	private static PageBitmap cruPageBitmap;
	private static PageBitmap nexPageBitmap;
	
	public static final int STATE_OF_BITMAP_INIT=0;
	public static final int STATE_OF_BITMAP_READY=1;
	public static final int STATE_OF_BITMAP_NOFILE=2;
	public static final int STATE_OF_BITMAP_NOPAGE=3;
	public static final int STATE_OF_BITMAP_FAIL=4;
	public int stateOfBitmap=STATE_OF_BITMAP_INIT;
	
	/**
	 * Slots 1 to 3 are created once and then reused. Any other value builds a new object on each
	 * call and puts it in the current-page slot, replacing the old one.
	 */
	public static PageBitmap getInstance(int whichPage){
		switch (whichPage) {
		case 1:
			if(prePageBitmap==null){
				prePageBitmap=new PageBitmap(whichPage);
			}
			return prePageBitmap;
		case 2:
			if(cruPageBitmap==null){
				cruPageBitmap=new PageBitmap(whichPage);
			}
			return cruPageBitmap;	
		case 3:
			if(nexPageBitmap==null){
				nexPageBitmap=new PageBitmap(whichPage);
			}
			return nexPageBitmap;		
		}
		cruPageBitmap=new PageBitmap(whichPage);
		return cruPageBitmap;
	}
	private PageBitmap(int whichPage) {
		this.whichPage = whichPage;
	}
	/**
	 * The arguments are the current page's position. This slot turns them into its own position,
	 * so one call pattern serves all three slots. A non-null bitmap is taken as already drawn for
	 * that position and marks the slot READY; otherwise makeBitmap draws it.
	 */
	public void setIndex(Context context, int htmlIndex, int pageIndex,Bitmap bitmap,String pageBitmapContent){
		stateOfBitmap=STATE_OF_BITMAP_INIT;
		// A negative input index gives FAIL and keeps the negative values as given.
		if(htmlIndex<0||pageIndex<0){
			this.htmlIndex=htmlIndex;
			this.pageIndex=pageIndex;
			this.stateOfBitmap=STATE_OF_BITMAP_FAIL;
			this.bitmap=null;
			return;
		}
		switch (whichPage) {	
		case 1:
			if(pageIndex>0){
				this.htmlIndex=htmlIndex;
				this.pageIndex=pageIndex-1;
			}else if(pageIndex==0&&htmlIndex>0){
				this.htmlIndex=htmlIndex-1;
				this.pageIndex=BookCatalog.getInstance().getAllSection().get(this.htmlIndex).getPageReads(context).size()-1;
				this.pageIndex=this.pageIndex<0?0:this.pageIndex;
			}else {
				this.htmlIndex=-1;
				this.pageIndex=-1;
				this.stateOfBitmap=STATE_OF_BITMAP_NOPAGE;
				this.bitmap=null;
				return;
			}
			if(bitmap!=null){
				this.bitmap=bitmap;
				this.pageBitmapContent=pageBitmapContent;
				this.stateOfBitmap=STATE_OF_BITMAP_READY;
				return;
			}else{
				makeBitmap(context);
			}
			break;
		case 2:
			this.htmlIndex=htmlIndex;
			this.pageIndex=pageIndex;
			if(bitmap!=null){
				this.bitmap=bitmap;
				this.pageBitmapContent=pageBitmapContent;
				this.stateOfBitmap=STATE_OF_BITMAP_READY;
				return;
			}else{
				makeBitmap(context);
			}
			break;
		case 3:
			// On the last page of a section, move to page 0 of the next section; in the last
			// section there is no next page, so the slot gets NOPAGE. For example, (4, 5) with 6
			// pages and 10 sections becomes (5, 0), while (9, 5) gives NOPAGE.
			if(pageIndex>=BookCatalog.getInstance().getAllSection().get(htmlIndex).getPageReads(context).size()-1){
				if(pageIndex<BookCatalog.getInstance().getAllSection().get(htmlIndex).getPageReads(context).size()-1||htmlIndex>=BookCatalog.getInstance().getAllSection().size()-1){
					this.htmlIndex=-1;
					this.pageIndex=-1;
					this.stateOfBitmap=STATE_OF_BITMAP_NOPAGE;
					this.bitmap=null;
					return;
				}else {
					this.htmlIndex=htmlIndex+1;
					this.pageIndex=0;
				}
			}else {
				this.htmlIndex=htmlIndex;
				this.pageIndex=pageIndex+1;
			}
			if(bitmap!=null){
				this.bitmap=bitmap;
				this.pageBitmapContent=pageBitmapContent;
				this.stateOfBitmap=STATE_OF_BITMAP_READY;
				return;
			}else{
				makeBitmap(context);
			}
			break;
		}
	}
	/**
	 * isDraw is read before any drawing. Drawing starts at the page's stored element index and
	 * text offset. Each drawLine call returns the next pen position. After the first element the
	 * offset goes back to 0, because only the first element can start mid-text.
	 */
	private void drawContent(Context context,Canvas canvas,int htmlIndex, int pageIndex,int whichPage){
		boolean isDraw=PageWordRect.getInstance(whichPage).isClear();
		if(!BookCatalog.SectionHtmlPageexExist(context, htmlIndex,pageIndex)){
			return;
		}
		List<PageRead> pageReads=BookCatalog.getInstance().getAllSection().get(htmlIndex).getPageReads(context);
		List<ElementDrawer> bdl=BookCatalog.getInstance().getAllSection().get(htmlIndex).getCruLabels(context);
		if(pageReads==null||bdl==null||pageReads.size()==0||bdl.size()==0){
			return;
		}
		int start_bi=pageReads.get(pageIndex).BasicLabelsIndex;
		int start_ti=pageReads.get(pageIndex).textIndex;
		StringBuffer pageBitmapContentEn=new StringBuffer();
		if(pageReads!=null&&pageReads.size()>pageIndex&&bdl!=null){
			Point drawCurrent = new Point();
			drawCurrent.x = Settings.getMaginLeft();
			drawCurrent.y = 0;
			int i = start_bi;
			int j = start_ti;
			do {
				ElementDrawer elementDrawer=bdl.get(i);
				drawCurrent = elementDrawer.drawLine(context, canvas, drawCurrent,j,isDraw,whichPage);
				// This x value means the page is full, and y is the end offset of the text drawn
				// from this element. For example, a page starting at element 7, offset 120, and
				// filling at element 9 with y 40 records element 7 from 120, all of element 8, and
				// element 9 up to 40.
				if (drawCurrent.x == -1988) {
					//本段有文本未完，翻到本页
					if(elementDrawer.count==0){
						String label=elementDrawer.tag;
						String text=((TextElement)elementDrawer).text.substring(j, drawCurrent.y);
						if(StringUtil2.isNotEmpty(text)){
							pageBitmapContentEn.append(text);
							pageBitmapContentEn.append("<labelId>");
							pageBitmapContentEn.append(label);
							pageBitmapContentEn.append("</labelId>");
						}
					}
					pageBitmapContent=pageBitmapContentEn.toString();
					break;
				}
				// Only elements with count 0 are read as TextElement and add their text to the
				// page content.
				if(elementDrawer.count==0){
					String label=elementDrawer.tag;
					String text=((TextElement)elementDrawer).text.substring(j);
					if(StringUtil2.isNotEmpty(text)){
						pageBitmapContentEn.append(text);
						pageBitmapContentEn.append("<labelId>");
						pageBitmapContentEn.append(label);
						pageBitmapContentEn.append("</labelId>");
					}
				}
				i++;
				j = 0;
				// The elements ran out before the page was full, so the page ends at the last
				// element of the section.
				if (i >= bdl.size()) {
					pageBitmapContent=pageBitmapContentEn.toString();
					Logger.debug("soundplay", this.getClass().getSimpleName()+":"+pageBitmapContentEn.toString());
					break;
				}
			} while (true);
		}
	}
	/**
	 * If loading throws, both lists stay null and the blank-page path below is taken.
	 */
	private void makeBitmap(Context context){
		List<PageRead> pageReads=null;
		List<ElementDrawer> bdl = null;
		try {
			pageReads = BookCatalog.getInstance().getAllSection().get(this.htmlIndex).getPageReads(context);
			bdl = BookCatalog.getInstance().getAllSection().get(this.htmlIndex).getCruLabels(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no layout data or a page index out of range, the page gets only the background. The
		// state becomes NOFILE when the section's htm file is missing; otherwise it keeps the INIT
		// set by setIndex.
		if (pageReads==null||pageReads.size() == 0 || bdl == null || bdl.size() == 0 ||this.pageIndex<0 || this.pageIndex >= pageReads.size()) {
			String section = null;
			if (this.htmlIndex >= 0 && BookCatalog.getInstance().getAllSection().size() > this.htmlIndex
					&& BookCatalog.getInstance().getAllSection().get(this.htmlIndex) != null
					&& BookCatalog.getInstance().getAllSection().get(this.htmlIndex).link != null) {
				// The file name is the last part of the section link; for example, "a/b/c.htm"
				// gives "c.htm".
				String[] linkItems=BookCatalog.getInstance().getAllSection().get(this.htmlIndex).link.split("/");
				if (linkItems != null && linkItems.length > 0) {
					section = linkItems[linkItems.length-1];
				} else {
					section = "";
				}
			} else {
				section = "";
			}
			String filePath =(ReadActivity.isBought ? ReadActivity.purchasedBookDir : ReadActivity.freeBookDir) + "/" + ReadActivity.bookId + "/htm/" + section;
			File file = new File(filePath);
			if (!file.exists()) {
				this.stateOfBitmap=STATE_OF_BITMAP_NOFILE;
			}
			// The background is stretched to the full device size, whatever its own size is.
			this.bitmap = Bitmap.createBitmap(Settings.deviceWidth, Settings.deviceHeigh, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(this.bitmap);
			Rect src = new Rect(0, 0, ((ReadActivity)context).getBackgroundBitmap().getWidth(), ((ReadActivity)context).getBackgroundBitmap().getHeight());
			Paint paint = new Paint();
			Rect dst = new Rect(0, 0, Settings.deviceWidth, Settings.deviceHeigh);
			canvas.drawBitmap(((ReadActivity)context).getBackgroundBitmap(), src, dst, paint);
			return;
		}
		this.bitmap = Bitmap.createBitmap(Settings.deviceWidth, Settings.deviceHeigh, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(this.bitmap);
		Rect src = new Rect(0, 0, ((ReadActivity)context).getBackgroundBitmap().getWidth(), ((ReadActivity)context).getBackgroundBitmap().getHeight());
		Paint paint = new Paint();
		Rect dst = new Rect(0, 0, Settings.deviceWidth, Settings.deviceHeigh);
		canvas.drawBitmap(((ReadActivity)context).getBackgroundBitmap(), src, dst, paint);
		// Text is drawn first and the word rectangles after it, so the rectangles show on top of
		// the text.
		drawContent(context, canvas, this.htmlIndex, this.pageIndex,this.whichPage);
		PageWordRect.getInstance(this.whichPage).drawRect(canvas);
		this.stateOfBitmap=STATE_OF_BITMAP_READY;
	}
	public String getBitmapContext(){
		return pageBitmapContent;
	}
	/**
	 * The System.gc call only asks the collector to run; it does not force it.
	 */
	public void recyle(){
		if(this.bitmap!=null&&!this.bitmap.isRecycled()){
			this.bitmap.recycle();
			System.gc();
		}
		this.bitmap=null;
	}
	public static void recyleAll(){
		if(prePageBitmap!=null){
			if(prePageBitmap.bitmap!=null&&!prePageBitmap.bitmap.isRecycled()){
				prePageBitmap.bitmap.recycle();
			}
			prePageBitmap.bitmap=null;
			prePageBitmap=null;
		}
		if(cruPageBitmap!=null){
			if(cruPageBitmap.bitmap!=null&&!cruPageBitmap.bitmap.isRecycled()){
				cruPageBitmap.bitmap.recycle();
			}
			cruPageBitmap.bitmap=null;
			cruPageBitmap=null;
		}
		if(nexPageBitmap!=null){
			if(nexPageBitmap.bitmap!=null&&!nexPageBitmap.bitmap.isRecycled()){
				nexPageBitmap.bitmap.recycle();
			}
			nexPageBitmap.bitmap=null;
			nexPageBitmap=null;
		}
		System.gc();
	}
	public void refreshBitmap(Context context){
		this.makeBitmap(context);
	}
	/**
	 * The section's labels are cleared first, so the getCruLabels call in makeBitmap runs after
	 * the clear.
	 */
	public void refreshBitmap2(Context context){
		List<Section>sections=BookCatalog.getInstance().getAllSection();
		if(sections!=null&&this.htmlIndex>=0&&this.htmlIndex<sections.size()){
			sections.get(this.htmlIndex).clearLabels();
		}
		this.makeBitmap(context);
	}
}
