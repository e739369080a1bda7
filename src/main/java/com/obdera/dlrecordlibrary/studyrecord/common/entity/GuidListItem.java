/*
 * Holds a guid alongside a RecordVideoInfoBean. Both fields stay null until set, and the getter
 * returns the stored bean itself.
 */
package com.obdera.dlrecordlibrary.studyrecord.common.entity;

/**
 * Pairs a guid with its RecordVideoInfoBean payload.
 */
public class GuidListItem {

	private String guid;
	private RecordVideoInfoBean studyVideoJson;

	public RecordVideoInfoBean getStudyVideoJson() {
		return studyVideoJson;
	}

	public void setStudyVideoJson(RecordVideoInfoBean studyVideoJson) {
		this.studyVideoJson = studyVideoJson;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

}
