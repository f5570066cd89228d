/* Stand-in for the drone SDK's pilots' web-service record of one sample of a run (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyRunDetailData extends ARAcademyObject {
    private int batteryLevel;
    private double altitude;
    private double productGpsLatitude;
    private double productGpsLongitude;
    private double speed;

    public ARAcademyRunDetailData() {
    }

    public ARAcademyRunDetailData(JSONObject json) throws JSONException {
        super(json);
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public float getAltitude() {
        return (float) altitude;
    }

    public double getProductGpsLatitude() {
        return productGpsLatitude;
    }

    public double getProductGpsLongitude() {
        return productGpsLongitude;
    }

    public double getSpeed() {
        return speed;
    }
}
