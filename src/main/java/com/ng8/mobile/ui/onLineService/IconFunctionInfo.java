package com.ng8.mobile.ui.onLineService;

import java.io.Serializable;

/**
 * A question category of the online service page (question/classinfication): its id, its name and
 * its icon, either a picture address or a drawable of the app.
 */
public class IconFunctionInfo implements Serializable {
    /**
     * id and name have setters; iconUrl and drawbleRecose are only read, so they stay null and 0
     * unless filled from outside.
     */
    private String id;
    private String classificationName;
    private String iconUrl;
    private int drawbleRecose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getDrawbleRecose() {
        return drawbleRecose;
    }
}
