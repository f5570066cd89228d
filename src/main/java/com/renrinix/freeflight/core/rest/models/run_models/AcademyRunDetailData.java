/*
 * Holds one sample of a run's detailed telemetry as a mutable bean. It carries a time value,
 * battery, Wi-Fi signal, flying and alert state codes, controller and product GPS positions,
 * velocity components, three angles, altitude, speed, and flip and jump types. The fields are
 * independent: no setter validates a value or updates another field.
 */
package com.renrinix.freeflight.core.rest.models.run_models;

public class AcademyRunDetailData {

	/**
	 * time is an int with no unit or ordering enforced here, so any sorting of samples by time is
	 * up to the caller.
	 */
	private int time;
	private int battery_level;
	/**
	 * Two separate position pairs are kept, one for the controller and one for the product, each
	 * with its own setters; neither is derived from the other.
	 */
	private double controller_gps_longitude;
	private double controller_gps_latitude;
	private int flying_state;
	private int alert_state;
	private int wifi_signal;
	/**
	 * This flag is stored apart from the product coordinates. Setting coordinates does not set it,
	 * and the coordinates keep their last values (0.0 by default) when it is false.
	 */
	private boolean product_gps_available;
	private double product_gps_longitude;
	private double product_gps_latitude;
	private int product_gps_position_error;
	/**
	 * Velocity is kept as three components, vx, vy and vz, alongside a separate speed field.
	 */
	private double speed_vx;
	private double speed_vy;
	private double speed_vz;
	private double angle_phi;
	private double angle_theta;
	private double angle_psi;
	/**
	 * Altitude is an int, so a fractional value must be cast before it can be stored.
	 */
	private int altitude;
	private int flip_type;
	/**
	 * speed is its own stored value and is not computed from speed_vx, speed_vy and speed_vz. For
	 * example, components 3, 4 and 0 leave speed at whatever was last set, not 5.
	 */
	private double speed;
	/**
	 * flip_type and jump_type are raw int codes with no range checks.
	 */
	private int jump_type;
	
	public int getTime ()
	{
		return time;
	}

	public void setTime (int time)
	{
		this.time = time;
	}

	public int getBatteryLevel ()
	{
		return battery_level;
	}

	public void setBatteryLevel (int battery_level)
	{
		this.battery_level = battery_level;
	}

	public double getControllerGpsLongitude ()
	{
		return controller_gps_longitude;
	}

	public void setControllerGpsLongitude (double controller_gps_longitude)
	{
		this.controller_gps_longitude = controller_gps_longitude;
	}

	public double getControllerGpsLatitude ()
	{
		return controller_gps_latitude;
	}

	public void setControllerGpsLatitude (double controller_gps_latitude)
	{
		this.controller_gps_latitude = controller_gps_latitude;
	}

	public int getFlyingState ()
	{
		return flying_state;
	}

	public void setFlyingState (int flying_state)
	{
		this.flying_state = flying_state;
	}

	public int getAlertState ()
	{
		return alert_state;
	}

	public void setAlertState (int alert_state)
	{
		this.alert_state = alert_state;
	}

	public int getWifiSignal ()
	{
		return wifi_signal;
	}

	public void setWifiSignal (int wifi_signal)
	{
		this.wifi_signal = wifi_signal;
	}

	public boolean isProductGpsAvailable ()
	{
		return product_gps_available;
	}

	public void setProductGpsAvailable (boolean product_gps_available)
	{
		this.product_gps_available = product_gps_available;
	}

	public double getProductGpsLongitude ()
	{
		return product_gps_longitude;
	}

	public void setProductGpsLongitude (double product_gps_longitude)
	{
		this.product_gps_longitude = product_gps_longitude;
	}

	public double getProductGpsLatitude ()
	{
		return product_gps_latitude;
	}

	public void setProductGpsLatitude (double product_gps_latitude)
	{
		this.product_gps_latitude = product_gps_latitude;
	}

	public int getProductGpsPositionError ()
	{
		return product_gps_position_error;
	}

	public void setProductGpsPositionError (int product_gps_position_error)
	{
		this.product_gps_position_error = product_gps_position_error;
	}

	public double getSpeedVx ()
	{
		return speed_vx;
	}

	public void setSpeedVx (double speed_vx)
	{
		this.speed_vx = speed_vx;
	}

	public double getSpeedVy ()
	{
		return speed_vy;
	}

	public void setSpeedVy (double speed_vy)
	{
		this.speed_vy = speed_vy;
	}

	public double getSpeedVz ()
	{
		return speed_vz;
	}

	public void setSpeedVz (double speed_vz)
	{
		this.speed_vz = speed_vz;
	}

	public double getAnglePhi ()
	{
		return angle_phi;
	}

	public void setAnglePhi (double angle_phi)
	{
		this.angle_phi = angle_phi;
	}

	public double getAngleTheta ()
	{
		return angle_theta;
	}

	public void setAngleTheta (double angle_theta)
	{
		this.angle_theta = angle_theta;
	}

	public double getAnglePsi ()
	{
		return angle_psi;
	}

	public void setAnglePsi (double angle_psi)
	{
		this.angle_psi = angle_psi;
	}

	public int getAltitude ()
	{
		return altitude;
	}

	public void setAltitude (int altitude)
	{
		this.altitude = altitude;
	}

	public int getFlipType() {
		return flip_type;
	}

	public void setFlipType(int flip_type) {
		this.flip_type = flip_type;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getJumpType() {
		return jump_type;
	}

	public void setJumpType(int jump_type) {
		this.jump_type = jump_type;
	}

}
