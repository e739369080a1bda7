/*
 * Download item for one book, identified by bookId alone: equals and hashCode both use it, and
 * compareTo orders books by bookId read as an integer. Setting a real video URL switches the type
 * to book and creates a companion download item for the screen recording, which copies this book's
 * id and name.
 */
package com.obdera.accmobile.ebook.entity;

import com.obdera.accmobile.ebook.prefs.BookTypes;
import com.obdera.framework.util.StringUtil2;
import com.obdera.resources.download.DownloadItem;

import java.io.Serializable;

public class DownLoadBook extends DownloadItem implements Serializable,Comparable<DownLoadBook> {

	public static final int PROGRESS_ON_BOOK_EXTRACT_COMPLETE = 90;
	public static final float PROGRESS_ON_BOOK_LOADING_FACTOR = 0.9f;

    private static final long serialVersionUID = 1L;
    /** 下载图书id **/
    private String bookId;
    /** 下载图书name **/
    private String bookName;
    /** 是否下载完成 **/
    private int isDownLoad;

    private String videoURL;
    
    /**书籍的类型*/
    private String type = BookTypes.TYPE_DEFAULT;
    
    /**录屏视频下载的Item*/
    private DownLoadBook recordVideoDownLoad;
    
    /**
     * Orders numerically, so "12" follows "3"; a non-numeric or null id throws. The subtraction
     * can overflow for ids far apart.
     */
    @Override
    public int compareTo(DownLoadBook another) {
        int id1  = Integer.parseInt(getBookId());
        int id2 = Integer.parseInt(another.getBookId());
        return id1-id2;
    }

    /**
     * Requires the exact same class, so a subclass instance is never equal; two null ids count as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        DownLoadBook book = ((DownLoadBook) obj);
        if (bookId == null)
            return book.bookId == null;

        return bookId.equals(book.bookId);
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public int getIsDownLoad() {
        return isDownLoad;
    }

    public DownLoadBook getRecordVideoDownLoad() {
		return recordVideoDownLoad;
	}

	public String getType() {
		return type;
	}

	public String getVideoURL() {
		return videoURL;
	}

	/**
	 * A null bookId hashes like an empty one, which keeps hashCode consistent with equals.
	 */
	@Override
    public int hashCode() {
		String value = StringUtil2.nullToEmpty(bookId);
        return value.hashCode();
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setIsDownLoad(int isDownLoad) {
        this.isDownLoad = isDownLoad;
    }

    public void setRecordVideoDownLoad(DownLoadBook recordVideoDownLoad) {
		this.recordVideoDownLoad = recordVideoDownLoad;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Empty text and the literal "null" count as no video. The companion item copies bookId and
	 * bookName as they are now, so set those first; later changes to them are not passed on.
	 */
	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
		if (StringUtil2.isNotEmpty(videoURL) && !"null".equals(videoURL)) {
			type = BookTypes.TYPE_BOOK;
			
			recordVideoDownLoad = new DownLoadBook();
			recordVideoDownLoad.setBookId(bookId);
			recordVideoDownLoad.setBookName("录屏文件_" + bookName);;
			recordVideoDownLoad.setDownloadUrl(videoURL);
			recordVideoDownLoad.type = BookTypes.TYPE_RECORD_VIDEO;
		}

	}
	/**
	 * Includes the nested recording item and the superclass's text.
	 */
	@Override
	public String toString() {
		return "DownLoadBook{" +
				"bookId='" + bookId + '\'' +
				", bookName='" + bookName + '\'' +
				", isDownLoad=" + isDownLoad +
				", videoURL='" + videoURL + '\'' +
				", type='" + type + '\'' +
				", recordVideoDownLoad=" + recordVideoDownLoad +
				"} " + super.toString();
	}
}
