package com.dorvovan.oaf.api.display;

/**
 * The reader's screen.
 */
public interface Display {
    /**
     * One call fills several lines of the reader's screen at once.
     */
    void displayOnMultiLine(DisPlayContentList contentList);
}
