/*
 * Serializable data holder for one common question: its id, title and content, each a String with
 * a plain getter and setter and no other logic.
 */
package com.bramelin.mobile.ui.onLineService;

import java.io.Serializable;

/**
 * Describe: 问题对象
 */

public class QuestionBean implements Serializable {

    /**
     * Question identifier; no format is checked here.
     */
    private String id;
    /**
     * 问题
     */
    private String commonProblemTitle;

    /**
     * 内容
     */
    private String commonProblemContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommonProblemTitle() {
        return commonProblemTitle;
    }

    public void setCommonProblemTitle(String commonProblemTitle) {
        this.commonProblemTitle = commonProblemTitle;
    }

    public String getCommonProblemContent() {
        return commonProblemContent;
    }

    public void setCommonProblemContent(String commonProblemContent) {
        this.commonProblemContent = commonProblemContent;
    }
}
