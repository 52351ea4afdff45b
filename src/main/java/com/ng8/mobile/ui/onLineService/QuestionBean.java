/*
 * Holds one common question as plain getters and setters for its id, title and content. It is
 * Serializable so the screens can put it into an Intent extra under "questionBean" when they open
 * the detail page.
 */
package com.ng8.mobile.ui.onLineService;

import java.io.Serializable;

public class QuestionBean implements Serializable {
    private String id;//问题实体的ID主键
    private String commonProblemTitle;//问题的标题
    private String commonProblemContent;//问题的内容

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
