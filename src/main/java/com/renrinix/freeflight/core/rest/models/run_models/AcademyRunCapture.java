/*
 * Describes one captured file of a run as a mutable bean. The static convertToJSON serialises it
 * to an org.json JSONObject, reading every field through the getters.
 */
package com.renrinix.freeflight.core.rest.models.run_models;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademyRunCapture {

	private Date modification_date;
	private String filename = "";
	private String url = "";
	private int id;
	private boolean visible;

	private static final String ARACADEMY_RUNCAPTURE_DATE_FORMAT = "yyyy-MM-dd";
	private static final String ARACADEMY_RUNCAPTURE_MODIFICATION_DATE = "modification_date";
	private static final String ARACADEMY_RUNCAPTURE_FILENAME = "filename";
	private static final String ARACADEMY_RUNCAPTURE_URL = "url";
	private static final String ARACADEMY_RUNCAPTURE_ID = "id";
	private static final String ARACADEMY_RUNCAPTURE_VISIBLE = "visible";

	public Date getModificationDate ()
	{
		return modification_date;
	}

	public void setModificationDate (Date modification_date)
	{
		this.modification_date = modification_date;
	}

	public String getFilename ()
	{
		return filename;
	}

	public void setFilename (String filename)
	{
		this.filename = filename;
	}

	public String getUrl ()
	{
		return url;
	}

	public void setUrl (String url)
	{
		this.url = url;
	}

	public int getId ()
	{
		return id;
	}

	public void setId (int id)
	{
		this.id = id;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Builds keys id, url, visible, an optional modification_date, then filename; capture must not
	 * be null because getId is called on it first.
	 */
	public static JSONObject convertToJSON(AcademyRunCapture capture){
		JSONObject jsonCapture = new JSONObject();
		try {
			jsonCapture.put(ARACADEMY_RUNCAPTURE_ID, capture.getId());
			jsonCapture.put(ARACADEMY_RUNCAPTURE_URL, capture.getUrl());
			jsonCapture.put(ARACADEMY_RUNCAPTURE_VISIBLE, capture.isVisible());
			// modification_date is written only when a date is set, so consumers must treat that
			// key as optional.
			if(capture.getModificationDate() != null) {
				// A fresh SimpleDateFormat is made per call, and its yyyy-MM-dd pattern keeps only
				// the calendar day in the default time zone.
				DateFormat dateFormat = new SimpleDateFormat(ARACADEMY_RUNCAPTURE_DATE_FORMAT);
				jsonCapture.put(ARACADEMY_RUNCAPTURE_MODIFICATION_DATE,dateFormat.format(capture.getModificationDate()));
			}
			jsonCapture.put(ARACADEMY_RUNCAPTURE_FILENAME, capture.getFilename());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonCapture;
	}

}
