/*
 * Wraps a single text value with a getter and a setter and nothing else.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

public class TextValue {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
