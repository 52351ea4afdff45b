package com.dorvovan.oaf.api.display;

/**
 * One line of the reader's screen.
 */
public class DisplayContentEntity {
    /**
     * The screen line this entry goes to; the constructor does not check its range.
     */
    private int line;
    private DisplayModeEnum displayMode;
    private DisplayDirectEnum displayDirect;
    private String content;

    /**
     * There are no setters, so a changed line needs a new entity.
     */
    public DisplayContentEntity(int line, DisplayModeEnum displayMode, DisplayDirectEnum displayDirect, String content) {
        this.line = line;
        this.displayMode = displayMode;
        this.displayDirect = displayDirect;
        this.content = content;
    }

    public int getLine() {
        return line;
    }

    public DisplayModeEnum getDisplayMode() {
        return displayMode;
    }

    public DisplayDirectEnum getDisplayDirect() {
        return displayDirect;
    }

    public String getContent() {
        return content;
    }
}
