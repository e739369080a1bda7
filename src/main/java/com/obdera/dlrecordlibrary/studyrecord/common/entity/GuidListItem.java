package com.obdera.dlrecordlibrary.studyrecord.common.entity;

/**
 * Pairs a guid with its StudyVideoItem payload.
 */
public class GuidListItem {

	private String guid;
	private StudyVideoItem studyVideoJson;

	public StudyVideoItem getStudyVideoJson() {
		return studyVideoJson;
	}

	public void setStudyVideoJson(StudyVideoItem studyVideoJson) {
		this.studyVideoJson = studyVideoJson;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

}
