/*
 * Holds a section index for each of the three page slots: 1 is the previous page, 2 the current
 * one, 3 the next. It also has static helpers that find a section from up to three links and
 * compare dash-separated ids number by number.
 */
package com.obdera.accmobile.ebook.entity;

import com.obdera.framework.util.StringUtil2;

public class ReadActionCruHTML {

	private static ReadActionCruHTML mPreReadActionCruHTML;
	private static ReadActionCruHTML mCruReadActionCruHTML;
	private static ReadActionCruHTML mNexReadActionCruHTML;
	
	/**
	 * 当前 html
	 */
	private int htmlIndex=-1;
	
	private ReadActionCruHTML(){

	}
	
	public static ReadActionCruHTML getInstance(){
		if(mCruReadActionCruHTML==null){
			mCruReadActionCruHTML=new ReadActionCruHTML();
		}
		return mCruReadActionCruHTML;
	}
	/**
	 * Slots 1 to 3 are created lazily. Any other value returns the current-page slot as it is,
	 * without creating it.
	 */
	public static ReadActionCruHTML getInstance(int whichPage){
		switch (whichPage) {
		case 1:
			if(mPreReadActionCruHTML==null){
				mPreReadActionCruHTML=new ReadActionCruHTML();
			}
			return mPreReadActionCruHTML;
		case 2:
			if(mCruReadActionCruHTML==null){
				mCruReadActionCruHTML=new ReadActionCruHTML();
			}
			return mCruReadActionCruHTML;	
		case 3:
			if(mNexReadActionCruHTML==null){
				mNexReadActionCruHTML=new ReadActionCruHTML();
			}
			return mNexReadActionCruHTML;		
		}
		return mCruReadActionCruHTML;
	}
	public void copy(ReadActionCruHTML readActionCruHTML){
		this.htmlIndex=readActionCruHTML.htmlIndex;
	}
	/**
	 * The index is stored whether or not it falls within the section count; a value equal to the
	 * current one returns at once.
	 */
	public void setHtmlIndex(String link,int index){
		if(index==this.htmlIndex){
			return;
		}
		if(index>=0&&index<BookCatalog.getInstance().getAllSection().size()){
			this.htmlIndex=index;
		}else {
			this.htmlIndex=index;
		}
	}

	/**
	 * The most specific link is used first: link 3, then 2, then 1. Empty values and "0" are
	 * skipped, and when all are skipped an empty string is looked up.
	 */
	public static int findActionHtmlIndex(String htmlLink1,String htmlLink2,String htmlLink3){
		String link1="";
		if(StringUtil2.isNotEmpty(htmlLink3)&&(!htmlLink3.equalsIgnoreCase("0"))){
			link1=htmlLink3;
		}else if(StringUtil2.isNotEmpty(htmlLink2)&&(!htmlLink2.equalsIgnoreCase("0"))){
			link1=htmlLink2;
		}else if(StringUtil2.isNotEmpty(htmlLink1)&&(!htmlLink1.equalsIgnoreCase("0"))){
			link1=htmlLink1;
		}
		return BookCatalog.getInstance().FindIndex(link1);
	}

	/**
	 * Compares dash-separated parts in order as integers. For example, "1-2-10" against "1-2-9"
	 * gives 1, and "1-2" against "1-2-3" gives -1 from the part counts. A differing part that is
	 * not a number gives 0.
	 */
	public static int compareTo(String c1, String c2) {
		if (c1.equals(c2))
			return 0;
		String[] c1s = c1.split("-");
		String[] c2s = c2.split("-");
		int j = 0, k = 0;
		for (int i = 0; i < Math.min(c1s.length, c2s.length); i++) {
			if (c1s[i].equals(c2s[i])) {
				continue;
			} else {
				try {
					j = Integer.parseInt(c1s[i]);
					k = Integer.parseInt(c2s[i]);
				} catch (Exception e) {
					return 0;
				}
				return j - k;
			}
		}
		return c1s.length - c2s.length;
	}
	
	/**
	 * Only the indexes are reset; the slot objects are kept for reuse.
	 */
	public static void recyleAll(){
		if(mPreReadActionCruHTML!=null){
			mPreReadActionCruHTML.htmlIndex=-1;
		}
		if(mCruReadActionCruHTML!=null){
			mCruReadActionCruHTML.htmlIndex=-1;
		}
		if(mNexReadActionCruHTML!=null){
			mNexReadActionCruHTML.htmlIndex=-1;
		}
	}
}
