/*
 * Describes one video file of a run as a mutable bean. The static convertToJSON serialises it to
 * an org.json JSONObject, using the same keys and steps as AcademyRunCapture.
 */
package com.renrinix.freeflight.core.rest.models.run_models;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademyRunVideo {

	private int id;
	private String url = "";
	private boolean visible;
	private String filename = "";
	private Date modification_date;

	private static final String ARACADEMY_RUNVIDEO_DATE_FORMAT = "yyyy-MM-dd";
	private static final String ARACADEMY_RUNVIDEO_MODIFICATION_DATE = "modification_date";
	private static final String ARACADEMY_RUNVIDEO_FILENAME = "filename";
	private static final String ARACADEMY_RUNVIDEO_URL = "url";
	private static final String ARACADEMY_RUNVIDEO_ID = "id";
	private static final String ARACADEMY_RUNVIDEO_VISIBLE = "visible";

	public int getId ()
	{
		return id;
	}

	public void setId (int id)
	{
		this.id = id;
	}

	public String getUrl ()
	{
		return url;
	}

	public void setUrl (String url)
	{
		this.url = url;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public Date getModificationDate() {
		return modification_date;
	}

	public void setModificationDate(Date modification_date) {
		this.modification_date = modification_date;
	}

	/**
	 * Writes id, url and visible first, then modification_date only when set, then filename; video
	 * must not be null because getId is called on it before anything else.
	 */
	public static JSONObject convertToJSON(AcademyRunVideo video){
		JSONObject jsonVideo = new JSONObject();
		try {
			jsonVideo.put(ARACADEMY_RUNVIDEO_ID, video.getId());
			jsonVideo.put(ARACADEMY_RUNVIDEO_URL, video.getUrl());
			jsonVideo.put(ARACADEMY_RUNVIDEO_VISIBLE, video.isVisible());
			if(video.getModificationDate() != null) {
				// A new SimpleDateFormat is made on each call, so no formatter is shared between
				// calls; the yyyy-MM-dd pattern keeps only the day in the default time zone.
				DateFormat dateFormat = new SimpleDateFormat(ARACADEMY_RUNVIDEO_DATE_FORMAT);
				jsonVideo.put(ARACADEMY_RUNVIDEO_MODIFICATION_DATE, dateFormat.format(video.getModificationDate()));
			}
			jsonVideo.put(ARACADEMY_RUNVIDEO_FILENAME, video.getFilename());
		} catch (JSONException e) {
			// Any JSONException is printed and swallowed, and the object built so far is returned,
			// possibly missing later keys.
			e.printStackTrace();
		}
		return jsonVideo;
	}
}
