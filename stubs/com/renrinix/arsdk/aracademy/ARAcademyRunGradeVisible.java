/* Stand-in for the drone SDK's pilots' web-service record of a run's grade and visibility (not served). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONException;
import org.json.JSONObject;

public class ARAcademyRunGradeVisible extends ARAcademyObject {
    private int grade;
    private boolean visible;

    public ARAcademyRunGradeVisible() {
    }

    public ARAcademyRunGradeVisible(JSONObject json) throws JSONException {
        super(json);
    }

    public static JSONObject generateRequest(ARAcademyRunGradeVisible request) {
        return request.toJson(null);
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
