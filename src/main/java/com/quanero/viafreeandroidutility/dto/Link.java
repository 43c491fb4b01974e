/*
 * Holds one JSON link as read by Gson, an href plus a templated flag; only the href has a getter.
 */
package com.quanero.viafreeandroidutility.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Link implements Serializable
{
	@SerializedName("href")
	private String	href;

	@SerializedName("templated")
	private boolean	templated;

	public String getHref()
	{
		return href;
	}
}
