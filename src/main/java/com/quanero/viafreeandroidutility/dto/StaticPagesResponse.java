/*
 * Gson maps a static-content response onto these types: the pages sit in a list under an _embedded
 * object, and getStaticPages lifts that list out. Each page keeps its JSON integer flags and
 * exposes them as booleans.
 */
package com.quanero.viafreeandroidutility.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class StaticPagesResponse implements Serializable
{
	@SerializedName("_embedded")
	private Embedded2 embedded;

	public List<StaticPage> getStaticPages()
	{
		Embedded2 embedded2 = embedded;
		// A response with no _embedded block gives null, not an empty list.
		if (embedded2 != null) return embedded2.staticPages;
		return null;
	}

	public static class StaticPage implements Serializable
	{
		@SerializedName("id")
		long	id;

		@SerializedName("title")
		String	title;

		@SerializedName("static_page_category_id")
		int		staticPageCategoryId;

		@SerializedName("is_hidden")
		int		hidden;

		@SerializedName("is_external")
		int		external;

		@SerializedName("body")
		String	body;

		public String getBody()
		{
			return body;
		}

		public int getStaticPageCategoryId()
		{
			return staticPageCategoryId;
		}

		public long getId()
		{
			return id;
		}

		public String getTitle()
		{
			return title;
		}

		public boolean isExternal()
		{
			// Only the exact value 1 counts as true; 0, any other number or a missing key gives
			// false.
			return external == 1;
		}

		public boolean isHidden()
		{
			return hidden == 1;
		}

	}

	private class Embedded2 implements Serializable
	{
		@SerializedName("static_pages")
		private List<StaticPage> staticPages;
	}

}
