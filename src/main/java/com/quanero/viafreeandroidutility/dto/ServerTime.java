/*
 * Holds the server's time, which Gson reads from the "time" key into a Date.
 */
package com.quanero.viafreeandroidutility.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

@SuppressWarnings("unused")
public class ServerTime
{
	@SerializedName("time")
	private Date time;

	public Date getTime()
	{
		return time;
	}
}
