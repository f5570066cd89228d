/*
 * Holds one run's summary record as a plain mutable bean. It covers GPS position and availability,
 * product and controller identifiers, versions, crash and jump values, run times, and lists of
 * AcademyRunVideo and AcademyRunCapture entries. Each field is read and written only through its
 * own getter and setter, with no validation or cross-field checks, so keeping fields consistent is
 * left to the code that fills the object. toString renders most fields into one line.
 */
package com.renrinix.freeflight.core.rest.models.run_models;

import java.util.Date;
import java.util.List;

public class AcademyRun {

	private double gps_latitude;
	private boolean visible;
	private int product_id;
	private double gps_longitude;
	/**
	 * Text fields start as an empty string rather than null, so a getter on a fresh object returns
	 * "" until a setter stores something else; a setter may still store null.
	 */
	private String date = "";
	private String controller_model = "";
	private int id;
	private String last_modified = "";
	private String controller_application = "";
	private String software_version = "";
	private int run_origin;
	private int grade;
	/**
	 * The like count is held as a String, not a number, so callers that need arithmetic must parse
	 * it.
	 */
	private String nlikes = "";
	private int product_style;
	private int crash;
	/**
	 * Unlike the string fields, the video and capture lists have no initial value and stay null
	 * until setVideos or setCaptures is called.
	 */
	private List<AcademyRunVideo> videos;
	private boolean gps_available;
	private String deleted = "";
	private String serial_number = "";
	private int jump;
	private List<AcademyRunCapture> captures;
	private String uuid = "";
	private String hardware_version = "";
	private String user = "";
    private String avatar = "";
	private int total_run_time;
	private int run_time;
    /**
     * dummy_date is the only Date field here; the other date-like values (date, last_modified,
     * deleted) are plain strings whose format is never checked.
     */
    private Date dummy_date;

	public double getGpsLatitude ()
	{
		return gps_latitude;
	}

	public void setGpsLatitude (double gps_latitude)
	{
		this.gps_latitude = gps_latitude;
	}

	public boolean getVisible ()
	{
		return visible;
	}

	public void setVisible (boolean visible)
	{
		this.visible = visible;
	}

	public int getProductId ()
	{
		return product_id;
	}

	public void setProductId (int product_id)
	{
		this.product_id = product_id;
	}

	public double getGpsLongitude ()
	{
		return gps_longitude;
	}

	public void setGpsLongitude (double gps_longitude)
	{
		this.gps_longitude = gps_longitude;
	}

	public String getDate ()
	{
		return date;
	}

	public void setDate (String date)
	{
		this.date = date;
	}

	public String getControllerModel ()
	{
		return controller_model;
	}

	public void setControllerModel (String controller_model)
	{
		this.controller_model = controller_model;
	}

	public int getId ()
	{
		return id;
	}

	public void setId (int id)
	{
		this.id = id;
	}

	public String getLastModified ()
	{
		return last_modified;
	}

	public void setLastModified (String last_modified)
	{
		this.last_modified = last_modified;
	}

	public String getControllerApplication ()
	{
		return controller_application;
	}

	public void setControllerApplication (String controller_application)
	{
		this.controller_application = controller_application;
	}

	public String getSoftwareVersion ()
	{
		return software_version;
	}

	public void setSoftwareVersion (String software_version)
	{
		this.software_version = software_version;
	}

	public int getRunOrigin ()
	{
		return run_origin;
	}

	public void setRunOrigin (int run_origin)
	{
		this.run_origin = run_origin;
	}

	public int getGrade ()
	{
		return grade;
	}

	public void setGrade (int grade)
	{
		this.grade = grade;
	}

	public String getNlikes ()
	{
		return nlikes;
	}

	public void setNlikes (String nlikes)
	{
		this.nlikes = nlikes;
	}

	public int getProductStyle ()
	{
		return product_style;
	}

	public void setProductStyle (int product_style)
	{
		this.product_style = product_style;
	}

	public int getCrash ()
	{
		return crash;
	}

	public void setCrash (int crash)
	{
		this.crash = crash;
	}

	/**
	 * Returns the stored list reference itself, so adding to or removing from the result changes
	 * this run's list.
	 */
	public List<AcademyRunVideo> getVideos ()
	{
		return videos;
	}

	public void setVideos (List<AcademyRunVideo> videos)
	{
		this.videos = videos;
	}

	public boolean getGpsAvailable ()
	{
		return gps_available;
	}

	public void setGpsAvailable (boolean gps_available)
	{
		this.gps_available = gps_available;
	}

	public String getDeleted ()
	{
		return deleted;
	}

	public void setDeleted (String deleted)
	{
		this.deleted = deleted;
	}

	public String getSerialNumber ()
	{
		return serial_number;
	}

	public void setSerialNumber (String serial_number)
	{
		this.serial_number = serial_number;
	}

	public int getJump ()
	{
		return jump;
	}

	public void setJump (int jump)
	{
		this.jump = jump;
	}

	public List<AcademyRunCapture> getCaptures ()
	{
		return captures;
	}

	public void setCaptures (List<AcademyRunCapture> captures)
	{
		this.captures = captures;
	}

	public String getUuid ()
	{
		return uuid;
	}

	public void setUuid (String uuid)
	{
		this.uuid = uuid;
	}

	/**
	 * Unlike the other accessors, this pair keeps the underscore of the field name, so its bean
	 * property name is hardware_version rather than a camel-case form.
	 */
	public String getHardware_version ()
	{
		return hardware_version;
	}

	public void setHardware_version (String hardware_version)
	{
		this.hardware_version = hardware_version;
	}

	public String getUser ()
	{
		return user;
	}

	public void setUser (String user)
	{
		this.user = user;
	}

	public int getTotalRunTime ()
	{
		return total_run_time;
	}

	public void setTotalRunTime (int total_run_time)
	{
		this.total_run_time = total_run_time;
	}

	public int getRunTime ()
	{
		return run_time;
	}

	public void setRunTime (int run_time)
	{
		this.run_time = run_time;
	}

    public void setDummyDate(Date dummyDate) {
        this.dummy_date = dummyDate;
    }

    public Date getDummyDate() {
        return dummy_date;
    }

    @Override
    public String toString()
    {
        // The output starts with "ClassPojo" and leaves out avatar and dummy_date; the video and
        // capture lists print through their own toString, or as "null" when unset.
        return "ClassPojo [gps_latitude = "+gps_latitude+", visible = "+visible+", product_id = "+product_id+", gps_longitude = "+gps_longitude+", date = "+date+", controller_model = "+controller_model+", id = "+id+", last_modified = "+last_modified+", controller_application = "+controller_application+", software_version = "+software_version+", run_origin = "+run_origin+", grade = "+grade+", nlikes = "+nlikes+", product_style = "+product_style+", crash = "+crash+", videos = "+videos+", gps_available = "+gps_available+", deleted = "+deleted+", serial_number = "+serial_number+", jump = "+jump+", captures = "+captures+", uuid = "+uuid+", hardware_version = "+hardware_version+", user = "+user+", total_run_time = "+total_run_time+", run_time = "+run_time+"]";
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
