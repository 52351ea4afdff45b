/*
 * Builds a payload by prepending a one-byte type to the content, e.g. type 2 with {0x41,0x42}
 * gives {0x02,0x41,0x42}.
 */
package com.dorvovan.oaf.api.terminal;

public class TerminalByteUtil {
    private int type;
    private byte[] content;
    public TerminalByteUtil(int type, byte[] content){
        this.content = content;
        this.type = type;
    }

    public byte[] toBytes(){
        int len = content.length;
        byte[] res = new byte[len + 1];
        // Only the low 8 bits survive the cast: 0x101 becomes 0x01.
        byte[] type = new byte[]{(byte)this.type};
        res[0] = type[0];
        System.arraycopy(content, 0, res, 1, len);
        return res;
    }
}
