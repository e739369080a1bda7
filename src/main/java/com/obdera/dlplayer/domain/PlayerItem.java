/*
 * Describes one playable media item with its playback progress, and carries it between Android
 * components through Parcel. It keeps several candidate play addresses, course, courseware and
 * video identifiers, timing values, and flags for local versus online sources. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, and CREATOR connects the
 * two for the framework. Equality rests on title and video id. Natural ordering sorts by title
 * with embedded numbers compared by value, so lessons come out as 1, 2, 10 rather than 1, 10, 2.
 */
package com.obdera.dlplayer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerItem implements Parcelable,Cloneable,Comparable<Object> {

    private String playUrl;
    /**
     * 原始播放地址
     **/
    private String orgPlayUrl;
    /**
     * hls多码率加密ip切换域名地址
     **/
    private String hlsIpSsecPlayUrl;
    /**
     * hls多码率
     **/
    private String hlsDomainPlayUrl;
    /**
     * hls多码率加密地址
     **/
    private String hlsIpSecPlayUrl;
    private String playTitle;
    private String eduSubjectId;
    private String cwareUrl;
    //当前资源类型
    private int currentSourceType = -1;
    //目标的资源类型
    private int targetSourceType = -1;
    private boolean isLocal =false;
    private int playStates;
    private int position,duration;
    private int startTime,endTime;
    private long startSysTime,endSysTime;
    private float speed;
    private String mediaType;
    private String downloadPath;

    private String videoId,courseId,uid;
    private boolean isVideo;
    private String androidId;
    private String videoName;
    private String cwId,cwareName;

	public String getOrgPlayUrl() {
		return orgPlayUrl;
	}

	public void setOrgPlayUrl(String orgPlayUrl) {
		this.orgPlayUrl = orgPlayUrl;
	}

	public String getCwId() {
		return cwId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getEduSubjectId() {
		return eduSubjectId;
	}

	public void setEduSubjectId(String eduSubjectId) {
		this.eduSubjectId = eduSubjectId;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean isVideo() {
		return isVideo;
	}

	public void setVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	/**
	 * Starts as common_course for items built from a URL. The Parcel constructor overwrites it
	 * with whatever the sender wrote.
	 */
	private String cwareType = "common_course";

	public String getCwareType() {
		return cwareType;
	}

	public void setCwareType(String cwareType) {
		this.cwareType = cwareType;
	}

	@Override
	public String toString() {
		// Lists the parcelled fields but not videoPlayType, audioPlayType or autoPlay. The labels
		// eduSubjectID and cwID differ in case from the field names, which matters when searching
		// logs for them.
		return "PlayerItem{" +
				"playUrl='" + playUrl + '\'' +
				", orgPlayUrl='" + orgPlayUrl + '\'' +
				", hlsIpSsecPlayUrl='" + hlsIpSsecPlayUrl + '\'' +
				", hlsDomainPlayUrl='" + hlsDomainPlayUrl + '\'' +
				", hlsIpSecPlayUrl='" + hlsIpSecPlayUrl + '\'' +
				", playTitle='" + playTitle + '\'' +
				", eduSubjectID='" + eduSubjectId + '\'' +
				", cwareUrl='" + cwareUrl + '\'' +
				", currentSourceType=" + currentSourceType +
				", targetSourceType=" + targetSourceType +
				", isLocal=" + isLocal +
				", playStates=" + playStates +
				", position=" + position +
				", duration=" + duration +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", startSysTime=" + startSysTime +
				", endSysTime=" + endSysTime +
				", speed=" + speed +
				", mediaType='" + mediaType + '\'' +
				", downloadPath='" + downloadPath + '\'' +
				", videoId='" + videoId + '\'' +
				", courseId='" + courseId + '\'' +
				", uid='" + uid + '\'' +
				", isVideo=" + isVideo +
				", androidId='" + androidId + '\'' +
				", videoName='" + videoName + '\'' +
				", cwID='" + cwId + '\'' +
				", cwareName='" + cwareName + '\'' +
				", cwareType='" + cwareType + '\'' +
				'}';
	}

	@Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors; only strings and numbers are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor reads the same 30 values in
        // the same sequence, so adding, removing or moving a field means changing both places
        // together; otherwise every later value lands in the wrong field. Booleans go out as one
        // byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeString(this.playUrl);
        dest.writeString(this.orgPlayUrl);
        dest.writeString(this.hlsIpSsecPlayUrl);
        dest.writeString(this.hlsDomainPlayUrl);
        dest.writeString(this.hlsIpSecPlayUrl);
        dest.writeString(this.playTitle);
        dest.writeString(this.eduSubjectId);
        dest.writeString(this.cwareUrl);
        dest.writeInt(this.currentSourceType);
        dest.writeInt(this.targetSourceType);
        dest.writeByte(isLocal?(byte)1:(byte)0);
        dest.writeInt(playStates);
        dest.writeInt(position);
        dest.writeInt(duration);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
        dest.writeLong(startSysTime);
        dest.writeLong(endSysTime);
        dest.writeFloat(speed);
        dest.writeString(this.mediaType);
        dest.writeString(this.downloadPath);
        dest.writeString(this.videoId);
        dest.writeString(this.courseId);
        dest.writeString(this.uid);
        dest.writeByte(isVideo?(byte)1:(byte)0);
        dest.writeString(this.androidId);
        dest.writeString(this.videoName);
        dest.writeString(this.cwId);
        dest.writeString(this.cwareName);
        dest.writeString(this.cwareType);
    }

    /**
     * Mirrors writeToParcel and is reached through CREATOR. videoPlayType, audioPlayType and
     * autoPlay are not read, so a rebuilt item has 0, 0 and false for them.
     */
    protected PlayerItem(Parcel in) {
        this.playUrl = in.readString();
        this.orgPlayUrl = in.readString();
        this.hlsIpSsecPlayUrl = in.readString();
        this.hlsDomainPlayUrl = in.readString();
        this.hlsIpSecPlayUrl = in.readString();
        this.playTitle = in.readString();
        this.eduSubjectId = in.readString();
        this.cwareUrl = in.readString();
        this.currentSourceType = in.readInt();
        this.targetSourceType = in.readInt();
        this.isLocal = in.readByte() != 0;
        this.playStates = in.readInt();
        this.position = in.readInt();
        this.duration = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.startSysTime = in.readLong();
        this.endSysTime = in.readLong();
        this.speed = in.readFloat();
        this.mediaType = in.readString();
        this.downloadPath = in.readString();
        this.videoId = in.readString();
        this.courseId = in.readString();
        this.uid = in.readString();
        this.isVideo = in.readByte() != 0;
        this.androidId = in.readString();
        this.videoName = in.readString();
        this.cwId = in.readString();
        this.cwareName = in.readString();
        this.cwareType = in.readString();
    }

    /**
     * The framework calls createFromParcel and newArray; both forward to createItem and
     * newItemArray.
     */
    public static final Creator<PlayerItem> CREATOR = new Creator<PlayerItem>() {
        public PlayerItem createItem(Parcel in) {
            return new PlayerItem(in);
        }

        public PlayerItem[] newItemArray(int size) {
            return new PlayerItem[size];
        }

		@Override
		public PlayerItem createFromParcel(Parcel source) {
			return createItem(source);
		}

		@Override
		public PlayerItem[] newArray(int size) {
			return newItemArray(size);
		}
    };

    /**
     * The only public constructor. Every other field keeps its default: source types start at -1,
     * cwareType at common_course, and all flags are false.
     */
    public PlayerItem(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;
    }

    public int getCurrentSourceType() {
        return currentSourceType;
    }

    public void setCurrentSourceType(int currentSourceType) {
        this.currentSourceType = currentSourceType;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean localFile) {
        isLocal = localFile;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public int getTargetSourceType() {
        return targetSourceType;
    }

    public void setTargetSourceType(int targetSourceType) {
        this.targetSourceType = targetSourceType;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneItem();
    }

    /**
     * Object.clone copies each field value. The class holds only strings and primitives, so the
     * copy can be changed through setters without touching the original.
     */
    public PlayerItem cloneItem() throws CloneNotSupportedException {
        return (PlayerItem) super.clone();
    }

	@Override
	public boolean equals(Object object) {
		// Two distinct items are equal only when this item has both a title and a video id and the
		// other item's title and video id match them. If either is null on this side the result is
		// false, even against an identical copy; the same reference always equals itself.
		if (object == this) {
			return true;
		} else {
			try {
				if (object instanceof PlayerItem) {
					PlayerItem playerItem = (PlayerItem) object;
					if((playTitle!=null &&videoId!=null)){
						if(playTitle.equals(playerItem.playTitle) && videoId.equals(playerItem.videoId)){
							return true;
						}
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}
			return false;
		}
	}

	/**
	 * 按播放标题排序：标题中位置和前缀相同的数字段按数值比较，否则按字符串比较。
	 * 
	 * @param playerItem
	 * @return 升序
	 */
	public int compareByPlayTitle(PlayerItem playerItem) {
		// Returning 1 places a null argument before this item.
		if(playerItem == null)return 1;
        // Items that are equal by title and video id compare as 0 before any title parsing.
        if(this == playerItem || this.equals(playerItem))return 0;
		String title1 = this.playTitle;
		String title2 = playerItem.playTitle;
		// A null title sorts before any non-null title, and two null titles tie.
		if(title1==null){
            if (title2==null)return 0;
            return -1;
        }
		if(title2==null)return 1;
		// Each match skips non-digits, captures one run of digits in group 1 and consumes the
		// non-digits after it. Successive find calls therefore step through the digit runs in
		// order.
		Pattern pattern = Pattern.compile("\\D*(\\d+)\\D*");
		Matcher numberMatcher1 = pattern.matcher(title1);
		Matcher numberMatcher2 = pattern.matcher(title2);
		int start1 = 0;
		int start2 = 0;

        // Walks the digit runs of both titles in step. For Ch1-3 against Ch1-12, the first runs
        // are 1 and 1 at index 2 behind the same prefix Ch, so the loop continues. The next runs
        // are 3 and 12 at index 4 behind Ch1-, giving 3 - 12 = -9, so Ch1-3 sorts first. Plain
        // string order would put Ch1-12 first.
        while (numberMatcher1.find()) {
			String number1 = numberMatcher1.group(1);
			if(numberMatcher2.find()){
				String number2 = numberMatcher2.group(1);
				start1 = numberMatcher1.start(1);
				start2 = numberMatcher2.start(1);
				// Runs are compared by value only when they start at the same index behind an
				// identical prefix. Any mismatch ends the loop and leaves the decision to string
				// order.
				if(start1==start2 && title1.substring(0, start1).equals(title2.substring(0, start2))){
					// Runs longer than five digits fall back to string order. At five digits or
					// fewer, the difference of two values is at most 99999 in size, so the int
					// cast keeps its sign.
					if(number1.length()>5 || number2.length()>5){
						break;
					}
					else try {
						long tmp1 = Long.parseLong(number1);
						long tmp2 = Long.parseLong(number2);
						int sub = (int) (tmp1 - tmp2);
						// Equal runs advance both matchers to their next run; the first unequal
						// pair decides the result.
						if (tmp1 == tmp2) {
							continue;
						} else {
							return sub;
						}
					} catch (NumberFormatException e) {
                        e.printStackTrace();
					}
					break;
				}else{
					break;
				}
			}else{
				break;
			}
		}
		// Reached when title1 runs out of numbers, title2 has fewer runs, a run is too long, the
		// positions or prefixes differ, or every compared run was equal. String.compareTo then
		// orders by character codes.
		return this.playTitle.compareTo(playerItem.playTitle);
	}

    /**
     * Takes any object because the class implements Comparable<Object>. A non-PlayerItem argument
     * raises ClassCastException at the cast, and null is passed on and sorts before this item.
     */
    @Override
    public int compareTo(Object object) {
        PlayerItem playerItem = (PlayerItem) object;
        return compareByPlayTitle(playerItem);
    }

	public String getHlsIpSsecPlayUrl() {
		return hlsIpSsecPlayUrl;
	}

	public void setHlsIpSsecPlayUrl(String hlsIpSsecPlayUrl) {
		this.hlsIpSsecPlayUrl = hlsIpSsecPlayUrl;
	}

	public String getHlsDomainPlayUrl() {
		return hlsDomainPlayUrl;
	}

	public void setHlsDomainPlayUrl(String hlsDomainPlayUrl) {
		this.hlsDomainPlayUrl = hlsDomainPlayUrl;
	}

	public String getHlsIpSecPlayUrl() {
		return hlsIpSecPlayUrl;
	}

	public void setHlsIpSecPlayUrl(String hlsIpSecPlayUrl) {
		this.hlsIpSecPlayUrl = hlsIpSecPlayUrl;
	}

    /** Source kinds (1 online, 6 proxied local, 7 local file), and autoplay. */
    private int videoPlayType, audioPlayType;
    /**
     * These three fields are neither parcelled nor printed by toString, so their values survive
     * clone but not a trip through a Parcel.
     */
    private boolean autoPlay;

    public void setVideoPlayType(int videoPlayType) {
        this.videoPlayType = videoPlayType;
    }

    public void setAudioPlayType(int audioPlayType) {
        this.audioPlayType = audioPlayType;
    }

    /** The cware id is the item's course id, which the play url request reads. */
    public void setCwareId(String cwareId) {
        // Shares one field with setCourseId, so whichever of the two setters runs last wins.
        this.courseId = cwareId;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
