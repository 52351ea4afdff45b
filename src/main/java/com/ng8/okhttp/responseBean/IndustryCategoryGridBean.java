/*
 * One industry category entry, with a code, a name, a single-transaction limit and an icon URL,
 * all strings in public fields.
 */
package com.ng8.okhttp.responseBean;

public class IndustryCategoryGridBean extends BaseResponseBean {

    public String industryCode;

    public String industryName;

    public String industrySingleLimit;

    public String iconUrl;

    /**
     * Prints three of the four fields; iconUrl is left out of the output.
     */
    @Override
    public String toString() {
        return "IndustryCategoryGridBean{"
                +
                "industryCode='"
                + industryCode
                + '\''
                +
                ", industryName='"
                + industryName
                + '\''
                +
                ", industrySingleLimit='"
                + industrySingleLimit
                + '\''
                +
                '}';
    }
}
