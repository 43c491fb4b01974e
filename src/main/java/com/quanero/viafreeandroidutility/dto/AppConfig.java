/*
 * Gson maps a JSON app configuration onto these types: an API key, version and update-prompt data,
 * a download link and feature flags. The public getters flatten the nested objects so callers need
 * not check each level. Each returns null when the enclosing JSON block is absent, except the
 * Chromecast flag, which defaults to true.
 */
package com.quanero.viafreeandroidutility.dto;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AppConfig
{
	@SerializedName("api_key")
	private String	       apiKey;

	@SerializedName("update_version")
	private UpdateVersions updateVersion;

	@SerializedName("_links")
	private Links2	       links;

	@SerializedName("feature_toggle")
	private FeatureToggles featureToggle;

	public String getCurrentVersion()
	{
		UpdateVersions updateVersions = updateVersion;
		if (updateVersions != null) return updateVersions.currentVersion;
		return null;
	}

	/**
	 * The optional prompt carries the same title, text and button text as the required one, plus a
	 * close-button label, because OptionalUpdate extends UpdateMessage.
	 */
	public OptionalUpdate getOptionalUpdate()
	{
		UpdateVersions updateVersions = updateVersion;
		if (updateVersions != null) return updateVersions.optional;
		return null;
	}

	public UpdateMessage getRequiredUpdate()
	{
		UpdateVersions updateVersions = updateVersion;
		if (updateVersions != null) return updateVersions.required;
		return null;
	}

	public String getRequiredVersion()
	{
		UpdateVersions updateVersions = updateVersion;
		if (updateVersions != null) return updateVersions.requiredVersion;
		return null;
	}

	//noinspection BooleanMethodIsAlwaysInverted
	public boolean isChromecastEnabled()
	{
		FeatureToggles featureToggles = featureToggle;
		if (featureToggles != null) return featureToggles.chromecast;
		// Without a feature_toggle block Chromecast counts as enabled; if the block exists but
		// lacks the chromecast key, the primitive field keeps its default of false.
		return true;
	}

	public String getDownloadUrl()
	{
		Links2 links2 = links;
		// Both _links and its download entry must be present; if either is missing the result is
		// null.
		if (links2 != null && links2.download != null) return links2.download.getHref();
		return null;
	}

	public class UpdateVersions
	{
		@SerializedName("current_version")
		private String		   currentVersion;

		@SerializedName("required_version")
		private String		   requiredVersion;

		@SerializedName("optional")
		private OptionalUpdate optional;

		@SerializedName("required")
		private UpdateMessage  required;
	}

	public class UpdateMessage
	{

		@SerializedName("title")
		private String title;
		@SerializedName("text")
		private String text;

		@SerializedName("update_button_text")
		private String updateButtonText;

		public String getText()
		{
			return text;
		}

		public String getTitle()
		{
			return title;
		}

		public String getUpdateButtonText()
		{
			return updateButtonText;
		}
	}

	public class OptionalUpdate extends UpdateMessage
	{
		@SerializedName("close_button_text")
		private String closeButtonText;

		public String getCloseButtonText()
		{
			return closeButtonText;
		}
	}

	public static class FeatureToggles
	{
		@SerializedName("mmscookiesolution")
		private boolean mmsCookieSolution;

		@SerializedName("showlogin")
		private boolean showLogin;

		@SerializedName("chromecast")
		private boolean chromecast;
	}

	public static class Links2
	{
		@SerializedName("download")
		private Link download;
	}
}
