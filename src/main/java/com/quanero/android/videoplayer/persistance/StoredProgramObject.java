/*
 * ORMLite row describing a program stored for a channel, keyed by guid, with the other fields as
 * plain columns. StoredProgramStore writes these rows, reads them back, and finds them by the
 * channelId column.
 */
package com.quanero.android.videoplayer.persistance;

import com.j256.ormlite.field.DatabaseField;

public class StoredProgramObject {
	/**
	 * guid is the primary key, so a createOrUpdate with a guid that is already stored overwrites
	 * that row.
	 */
	@DatabaseField(id = true)
	private String guid;
	
	@DatabaseField
	private String title;
	
	@DatabaseField
	private Long programId;
	
	@DatabaseField
	private String imageUrl;

	@DatabaseField
	private String summary;
	
	/**
	 * StoredProgramStore queries this column by the name "channelId", so renaming the field
	 * changes what those queries match.
	 */
	@DatabaseField
	private Long channelId;
	
	public Long getChannelId() {
		return channelId;
	}
	
	public String getGuid() {
		return guid;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public Long getProgramId() {
		return programId;
	}
	public String getSummary() {
		return summary;
	}
	public String getTitle() {
		return title;
	}
	
	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setProgramId(Long programId) {
		this.programId = programId;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * ORMLite creates rows it reads through this no-argument constructor, so it has to stay.
	 */
	public StoredProgramObject() {
		
	}

	/**
	 * Builds a row ready for StoredProgramStore.replaceChannelPrograms; every value is stored as
	 * given, nulls included.
	 */
	public StoredProgramObject(String guid, String title, Long programId, String imageUrl, String summary, Long channelId) {
		this.guid = guid;
		this.title = title;
		this.programId = programId;
		this.imageUrl = imageUrl;
		this.summary = summary;
		this.channelId = channelId;
	}
	
}
