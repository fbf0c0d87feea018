/*
 * Describes one picture linked through InterviewID: its id, orientation, three timestamps, a file
 * name, a raw reference, two thumbnail references and a remark. Fields use capitalized names, and
 * all but the orientation flag are strings.
 */
package com.model;

import java.io.Serializable;

public class Pictures implements Serializable {

	private static final long serialVersionUID = -8765158905554052973L;

	private String ID;

	private String InterviewID;

	/**
	 * A primitive boolean, so an unset value reads as false rather than null. Its getter is named
	 * isIsVertical.
	 */
	private boolean IsVertical;
	// 图片上传时间
	private String AddTime;
	// 图片拍摄时间
	private String TakeTime;
	// 图片创建时间
	private String CreationTime;
	// 图片文件名称
	private String FileName;

	private String RawPicture;

	private String ThumbnailSD;

	private String ThumbnailHD;

	// 图片批注
	private String Remark;

	public String getID() {
		return ID;
	}

	/**
	 * The parameter differs from the field only by case, so the plain assignment targets the
	 * field. Renaming the parameter to ID would make the field assign to itself.
	 */
	public void setID(String iD) {
		ID = iD;
	}

	public String getInterviewID() {
		return InterviewID;
	}

	public void setInterviewID(String interviewID) {
		InterviewID = interviewID;
	}

	public boolean isIsVertical() {
		return IsVertical;
	}

	public void setIsVertical(boolean isVertical) {
		IsVertical = isVertical;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getTakeTime() {
		return TakeTime;
	}

	public void setTakeTime(String takeTime) {
		TakeTime = takeTime;
	}

	public String getCreationTime() {
		return CreationTime;
	}

	public void setCreationTime(String creationTime) {
		CreationTime = creationTime;
	}

	public String getFileName() {
		return FileName;
	}

	public void setFileName(String fileName) {
		FileName = fileName;
	}

	public String getRawPicture() {
		return RawPicture;
	}

	public void setRawPicture(String rawPicture) {
		RawPicture = rawPicture;
	}

	public String getThumbnailSD() {
		return ThumbnailSD;
	}

	public void setThumbnailSD(String thumbnailSD) {
		ThumbnailSD = thumbnailSD;
	}

	public String getThumbnailHD() {
		return ThumbnailHD;
	}

	public void setThumbnailHD(String thumbnailHD) {
		ThumbnailHD = thumbnailHD;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
