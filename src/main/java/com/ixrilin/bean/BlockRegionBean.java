/*
 * Carries one saved location between the database and the screens, every value kept as the string
 * that was stored, such as "10.5" for a latitude or "150" for a radius.
 */
package com.ixrilin.bean;

/**
 * One saved location: its centre, radius in metres, name and check-in state ("1" or "0").
 */
public class BlockRegionBean {
	String lattitude;
	String longitude;
	String radius;
	String locationName;
	/**
	 * "1" means checked in, and the Locations list then offers CheckOut for the row; "0" offers
	 * CheckIn.
	 */
	String checkin;

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getRadius() {
		return radius;
	}

	public void setRadius(String radius) {
		this.radius = radius;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getCheckin() {
		return checkin;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}
}
