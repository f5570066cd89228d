/*
 * Holds the header of one run's detailed record as a mutable bean. It covers format version, date,
 * product and controller identifiers, accessory and style codes, GPS position and availability,
 * crash and jump values, run times, hardware and software versions, and the list of
 * AcademyRunDetailData samples. Setters store values without checks; text fields start as "" while
 * the sample list starts as null.
 */
package com.renrinix.freeflight.core.rest.models.run_models;

import java.util.List;

public class AcademyRunDetails {
	
	/**
	 * version is a separate string from hardware_version and software_version; all three are plain
	 * text with no format check.
	 */
	private String version = "";
	private String date = "";
	private int product_id;
	private String serial_number = "";
	private String product_name = "";
	private String uuid = "";
	private String controller_model = "";
	private String controller_application = "";
	/**
	 * product_accessory appears in this class but not in AcademyRun, and is kept as a raw int.
	 */
	private int product_accessory;
	private int product_style;
	private boolean gps_available;
	private double gps_latitude;
	private double gps_longitude;
	private int crash;
	private int jump;
	private int run_time;
	private int total_run_time;
	private String hardware_version = "";
	private String software_version = "";
	/**
	 * The accessors for this list are named getDetailsData and seDetailsData rather than after the
	 * field, so the property name seen through them differs from the field name.
	 */
	private List<AcademyRunDetailData> runDetailsDetailsData;

	public String getVersion ()
	{
		return version;
	}

	public void setVersion (String version)
	{
		this.version = version;
	}

	public String getDate ()
	{
		return date;
	}

	public void setDate (String date)
	{
		this.date = date;
	}

	public int getProductId ()
	{
		return product_id;
	}

	public void setProductId (int product_id)
	{
		this.product_id = product_id;
	}

	public String getSerialNumber ()
	{
		return serial_number;
	}

	public void setSerialNumber (String serial_number)
	{
		this.serial_number = serial_number;
	}

	public String getProductName ()
	{
		return product_name;
	}

	public void setProductName (String product_name)
	{
		this.product_name = product_name;
	}

	public String getUuid ()
	{
		return uuid;
	}

	public void setUuid (String uuid)
	{
		this.uuid = uuid;
	}

	public String getControllerModel ()
	{
		return controller_model;
	}

	public void setControllerModel (String controller_model)
	{
		this.controller_model = controller_model;
	}

	public String getControllerApplication ()
	{
		return controller_application;
	}

	public void setControllerApplication (String controller_application)
	{
		this.controller_application = controller_application;
	}

	public int getProductAccessory ()
	{
		return product_accessory;
	}

	public void setProductAccessory (int product_accessory)
	{
		this.product_accessory = product_accessory;
	}

	public int getProductStyle ()
	{
		return product_style;
	}

	public void setProductStyle (int product_style)
	{
		this.product_style = product_style;
	}

	/**
	 * The boolean getter uses the is prefix here, while AcademyRun exposes the same flag as
	 * getGpsAvailable.
	 */
	public boolean isGpsAvailable ()
	{
		return gps_available;
	}

	public void setGpsAvailable (boolean gps_available)
	{
		this.gps_available = gps_available;
	}

	public double getGpsLatitude ()
	{
		return gps_latitude;
	}

	public void setGpsLatitude (double gps_latitude)
	{
		this.gps_latitude = gps_latitude;
	}

	public double getGpsLongitude ()
	{
		return gps_longitude;
	}

	public void setGpsLongitude (double gps_longitude)
	{
		this.gps_longitude = gps_longitude;
	}

	public int getCrash ()
	{
		return crash;
	}

	public void setCrash (int crash)
	{
		this.crash = crash;
	}

	public int getJump ()
	{
		return jump;
	}

	public void setJump (int jump)
	{
		this.jump = jump;
	}

	public int getRunTime ()
	{
		return run_time;
	}

	public void setRunTime (int run_time)
	{
		this.run_time = run_time;
	}

	public int getTotalRunTime ()
	{
		return total_run_time;
	}

	public void setTotalRunTime (int total_run_time)
	{
		this.total_run_time = total_run_time;
	}

	public String getHardwareVersion() {
		return hardware_version;
	}

	public void setHardwareVersion(String hardware_version) {
		this.hardware_version = hardware_version;
	}

	public String getSoftwareVersion() {
		return software_version;
	}

	public void setSoftwareVersion(String software_version) {
		this.software_version = software_version;
	}

	/**
	 * Returns the stored list reference, or null if seDetailsData has not been called; changes
	 * made to the returned list change this object's samples.
	 */
	public List<AcademyRunDetailData> getDetailsData ()
	{
		return runDetailsDetailsData;
	}

	/**
	 * Stores the given list reference as is, without copying, so later changes by the caller show
	 * up here.
	 */
	public void seDetailsData (List<AcademyRunDetailData> details)
	{
		this.runDetailsDetailsData = details;
	}

}
