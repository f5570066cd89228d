/* Stand-in for the drone SDK's pilots' web-service record of a run's detail (not served). */
package com.renrinix.arsdk.aracademy;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyRunDetails extends ARAcademyObject {
    private String uuid;
    private String date;
    private int productId;
    private String serialNumber;
    private String controllerModel;
    private String controllerApplication;
    private String productStyle;
    private boolean gpsAvailable;
    private double gpsLatitude;
    private double gpsLongitude;
    private int runTime;
    private int totalRunTime;
    private int crash;
    private int jump;
    private ArrayList<ARAcademyRunDetailData> detailsData = new ArrayList<>();

    public ARAcademyRunDetails() {
    }

    public ARAcademyRunDetails(JSONObject json) throws JSONException {
        read(json);
    }

    public String getUuid() {
        return uuid;
    }

    public String getDate() {
        return date;
    }

    public int getProductId() {
        return productId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getControllerModel() {
        return controllerModel;
    }

    public String getControllerApplication() {
        return controllerApplication;
    }

    public String getProductStyle() {
        return productStyle;
    }

    public boolean getGpsAvailable() {
        return gpsAvailable;
    }

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public int getRunTime() {
        return runTime;
    }

    public int getTotalRunTime() {
        return totalRunTime;
    }

    public int getCrash() {
        return crash;
    }

    public int getJump() {
        return jump;
    }

    public ArrayList<ARAcademyRunDetailData> getDetailsData() {
        return detailsData;
    }
}
