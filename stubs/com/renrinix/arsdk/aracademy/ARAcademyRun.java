/* Stand-in for the drone SDK's pilots' web-service record of a run (flight) summary (not served). */
package com.renrinix.arsdk.aracademy;

import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyRun extends ARAcademyObject {
    private int id;
    private String uuid;
    private String date;
    private String user = "";
    private String avatar = "";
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
    private int grade;
    private boolean visible;
    private ArrayList<ARAcademyRunVideo> videos = new ArrayList<>();
    private ArrayList<ARAcademyRunCapture> captures = new ArrayList<>();

    public ARAcademyRun() {
    }

    public ARAcademyRun(JSONObject json) throws JSONException, java.net.MalformedURLException, java.text.ParseException {
        read(json);
    }

    public static JSONObject generateRequest(ARAcademyRun request) {
        return request.toJson(null);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getControllerModel() {
        return controllerModel;
    }

    public void setControllerModel(String controllerModel) {
        this.controllerModel = controllerModel;
    }

    public String getControllerApplication() {
        return controllerApplication;
    }

    public void setControllerApplication(String controllerApplication) {
        this.controllerApplication = controllerApplication;
    }

    public String getProductStyle() {
        return productStyle;
    }

    public void setProductStyle(String productStyle) {
        this.productStyle = productStyle;
    }

    public boolean getGpsAvailable() {
        return gpsAvailable;
    }

    public void setGpsAvailable(boolean gpsAvailable) {
        this.gpsAvailable = gpsAvailable;
    }

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(double gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(double gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public int getRunTime() {
        return runTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public int getTotalRunTime() {
        return totalRunTime;
    }

    public void setTotalRunTime(int totalRunTime) {
        this.totalRunTime = totalRunTime;
    }

    public int getCrash() {
        return crash;
    }

    public void setCrash(int crash) {
        this.crash = crash;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public ArrayList<ARAcademyRunVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<ARAcademyRunVideo> videos) {
        this.videos = videos;
    }

    public ArrayList<ARAcademyRunCapture> getCaptures() {
        return captures;
    }

    public void setCaptures(ArrayList<ARAcademyRunCapture> captures) {
        this.captures = captures;
    }
}
