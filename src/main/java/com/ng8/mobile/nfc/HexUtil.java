package com.ng8.mobile.nfc;

/**
 * 字节与16进制字符串之间相互转换的工具。
 *
 * <p>大部分方法的作用都是将二进制字节数组（或其一部分）转成16进制串，并以字符串形式返回。
 */
public final class HexUtil {

    //将0-15的整数对应成16进制字符常量。
    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 将16进制字符串转成字节数组。
     *
     * <p>长度为奇数时，最后一个字符被忽略。
     */
    public static byte[] hexToBytes(String str) {
        // Upper-casing lets 'a'-'f' map through the 'A' branch; any other non-digit character
        // yields a wrong nibble with no error.
        str = str.toUpperCase();
        // Integer division drops a trailing odd character, so "ABC" gives one byte 0xAB.
        int len = str.length() / 2;
        byte[] b = new byte[len];
        for (int i = 0, j = 0; i < len; i++, j += 2) {
            // Digits subtract '0' (48), letters subtract 'A' (65) and add 10; the high nibble is
            // shifted left 4, so "7A" becomes 0x7A.
            b[i] = (byte)(((str.charAt(j) <= '9') ? str.charAt(j) - 48
                    : str.charAt(j) - 65 + 10) << 4
                    | ((str.charAt(j + 1) <= '9') ? str.charAt(j + 1) - 48
                    : str.charAt(j + 1) - 65 + 10));
        }
        return b;
    }

    /**
     * 将字节数组转成16进制字符串。
     *
     * <p>本方法将整个字节数组转成16进制字符串。
     *
     * @param src 要转换的字节数组。
     * @return 转好后的字符串。
     * @throws NullPointerException 字节数组为null。
     */
    public static String bytesToHex(byte[] src) {
        char[] buffer = new char[src.length * 2];   //创建结果数组。
        int index = 0;
        for (byte b : src) { //循环转换字节。
            // The mask after the shift strips sign-extension, so byte -1 gives 'F' rather than a
            // negative index.
            buffer[index++] = HEX_DIGITS[(b >> 4) & 0x0F];  //先输出高4位。
            buffer[index++] = HEX_DIGITS[(b >> 0) & 0x0F];  //再输出低4位。
        }
        return new String(buffer);
    }

    /**
     * 将字节数组的指定长度部分转成16进制字符串。
     *
     * <p>本方法将字节数组的一部分逐个字节转成相应的16进制字符串。
     * 总共处理参数count个字节，从下标为0的开始，处理后续的count-1个。
     *
     * <p>本方法的功能和本类的其他同类方法一样。
     * 本方法的参数count值应小于等于被转换字节数组的实际长度。
     *
     * @param src   要转换的字节数组。
     * @param count 要处理的字节个数。
     * @return 转换后生成的字符串。
     * @throws NullPointerException      字节数组为null。
     * @throws ArrayIndexOutOfBoundsException 要转换的字节数组长度小于参数count值。
     * @see #bytesToHex(byte[] src)
     */
    public static String bytesToHex(byte[] src, int count) {
        // Only the first count bytes are read; count larger than src.length throws, and count 0
        // returns an empty string.
        char[] buffer = new char[count * 2];
        int p = 0;
        for (int i = 0; i < count; i++) {
            //取出一个字节。
            byte c = src[i];
            buffer[p++] = HEX_DIGITS[(c >> 4) & 0x0F]; //第一个字符。
            buffer[p++] = HEX_DIGITS[(c >> 0) & 0x0F]; //第二个字符。
        }
        return new String(buffer);
    }

    /**
     * 将字节数组转成带有间隔符的16进制字符串。
     *
     * <p>本方法实现的功能和{@link #bytesToHex(byte[]) bytesToHex}差不多。
     * 区别是转换后生成的16进制字符串内，每转换两个16进制数字就会附加一个间隔符。
     * 这样转换后生成的字符串的长度为：
     * <code>src.length*3</code>。
     *
     * <p>比如， <code>bytesToHexWithSep(new byte[]{11,122}, 'x')</code>将返回：<code>"0Bx7Ax"</code>。
     *
     * <p>通过将区别开来的16进制数值字符串，有利于互相之间的识别。
     *
     * @param src 要转换的字节数组。
     * @param sep 要处理成的数据字符之间填充的间隔字符。
     * @return 返回的处理结果。
     */
    public static String bytesToHexWithSep(byte[] src, char sep) {
        // Each byte takes three chars, and the separator is also written after the last byte, e.g.
        // {11,122} with 'x' gives "0Bx7Ax".
        char[] buffer = new char[src.length * 3];
        int p = 0;
        for (byte c : src) {
            buffer[p++] = HEX_DIGITS[(c >> 4) & 0x0F];
            buffer[p++] = HEX_DIGITS[(c >> 0) & 0x0F];
            buffer[p++] = sep;
        }
        return new String(buffer);
    }

    /**
     * 将字节数组的指定长度部分转成带有间隔符的16进制字符串。
     *
     * <p>本方法除只处理部分字节外，其余特性和
     * {@link #bytesToHexWithSep(byte[] src, char sep) bytesToHexWithSep}差不多。
     *
     * <p>比如，
     * <code>bytesToHexWithSep(new byte[]{11,122}, 'x', 1)</code>
     * 将返回：<code>"0Bx"</code>。
     *
     * <p>通过将区别开来的16进制数值字符串，有利于互相之间的识别。
     *
     * @param src 要转换的字节数组。
     * @param sep 要处理成的数据字符之间填充的间隔字符。
     * @param count 要处理的字节个数。
     * @return 返回的处理结果。
     */
    public static String bytesToHexWithSep(byte[] src, char sep, int count) {
        // The trailing separator rule matches the full-array variant; count must not exceed
        // src.length.
        char[] buffer = new char[count * 3];
        int p = 0;
        for (int i = 0; i < count; i++) {
            //取出一个字节。
            byte c = src[i];
            buffer[p++] = HEX_DIGITS[(c >> 4) & 0x0F]; //第一个字符。
            buffer[p++] = HEX_DIGITS[(c >> 0) & 0x0F]; //第二个字符。
            buffer[p++] = sep;
        }
        return new String(buffer);
    }

    /**
     * 将字节数组转成C语言数组形式的16进制字符串。
     *
     * <p>本方法主要是用来根据一个字节数组，生成类似于C语言源码中的整形数组的代码字符串。
     * 比如，本方法转换<code>new byte[]{123,100}</code>后，返回：
     * <code>"0x7B,0x64,"</code>。
     *
     * <p>本方法每生成perLines个数组元素后，就生成一个“//”和换行符。
     *
     * @param src 源字节数组。
     * @param perLines 每行的数组元素个数。传入小于等于<code>0</code>的值表示不需要换行。
     * @return 处理完后的16进制字符串。
     * @throws NullPointerException     源字节数组为null。
     */
    public static String toCodeArray(byte[] src, int perLines) {

        boolean needChangeLine;
        // Any count of 65536 or more is treated like "no line breaks", and needChangeLine stays
        // false, so the count check never fires.
        if (perLines <= 0 || perLines >= 65536) {
            perLines = 65536; //将小于等于0或超大值都统一定义成65536，相当于不换行。
            needChangeLine = false;
        } else {
            needChangeLine = true;
        }

        //计算最终生成的16进制字符串的长度。
        //注意：每字节会生成:"0x??,"的长度，即每字节会生成5个长度；
        //而每个自动换行后会再生成3个长度。
        int bytesPerLine = needChangeLine ? (src.length + perLines - 1) / perLines : 0;
        char[] buffer = new char[src.length * 5 + bytesPerLine * 3];

        //循环处理。
        int count = 0, p = 0; //count，在一行内有多少字节。p，buffer缓冲区对应的元素指针。
        for (byte b : src) {

            //生成一个字节的缓冲格式。
            buffer[p++] = '0';
            buffer[p++] = 'x';
            buffer[p++] = HEX_DIGITS[(b >> 4) & 0x0F];
            buffer[p++] = HEX_DIGITS[(b >> 0) & 0x0F];
            buffer[p++] = ',';

            // The count is only incremented when breaking lines, so it is meaningless in the
            // no-break mode.
            if (needChangeLine && ++count >= perLines) {  //当前已经把1行填满
                buffer[p++] = '/';
                buffer[p++] = '/';
                buffer[p++] = '\n';
                count = 0;
            }
        }

        // Only a partly filled last line has room left; a full last line already got its suffix,
        // so p equals the length and nothing is added.
        if (needChangeLine && p < buffer.length) {
            //最后一行未填满，补加行尾的//符号和换行符。
            buffer[p++] = '/';
            buffer[p++] = '/';
            // p is not advanced after the final char because nothing is written afterwards.
            buffer[p] = '\n';
        }

        return new String(buffer);
    }

    //***************************************************************
    //*下面提供对16进制处理整形数值的工具方法。
    //***************************************************************
    /**
     * 将Integer整型值转成16进制字符串，小字节序。
     *
     * <p>转换时从最低字节开始，依次输出size个字节。
     * 比如，<code>intToHex(258, 2)</code>将返回字符串<code>"0201"</code>；
     * 若size值大于Integer整型的字节数，多出的字节输出为<code>"00"</code>。
     *
     * <p>size为0时，本方法返回空字符串。
     *
     * @param src 要转换的整型数。
     * @param size 要转成的字节数。
     * @return 16进制字符串。
     */
    public static String intToHex(int src, int size) {
        char[] buffer = new char[size * 2]; //字符串长度为字节数的两倍。
        int p = 0;
        // The unsigned shift fills with zeros, so bytes beyond the fourth come out as "00" even
        // for negative src.
        for (int i = 0; i < size; i++, src >>>= 8) {
            int b = src & 0xFF; //取得低8位，即一个字节。
            buffer[p++] = HEX_DIGITS[(b >> 4) & 0x0F]; //第一个字符。
            buffer[p++] = HEX_DIGITS[(b >> 0) & 0x0F]; //第二个字符。
        }
        return new String(buffer);
    }


    /**
     * 将Integer整型值转成16进制字符串，大字节序。
     *
     * <p>{@link #intToHex(int, int)}方法是采用小字节顺序表示该整型值。本方法采用大字节顺序，
     * 从低size个字节中的最高字节开始输出。比如，<code>intToHexHigh(258, 2)</code>将返回<code>"0102"</code>。</p>
     *
     * @param src 要转换的整型数。
     * @param size 要转成的字节数。
     * @return 16进制字符串。
     *
     */
    public static String intToHexHigh(int src, int size) {
        char[] buffer = new char[size * 2]; //字符串长度为字节数的两倍。
        int p = 0;

        //从高位开始...
        int b = src << (32 - size * 8);
        for (int i = 0; i < size; i++, b <<= 8) {

            // Bits 28-31 and 24-27 hold the current top byte; each round shifts the next byte up.
            buffer[p++] = HEX_DIGITS[(b >> 28) & 0x0F]; //第一个字符。
            buffer[p++] = HEX_DIGITS[(b >> 24) & 0x0F]; //第二个字符。
        }
        return new String(buffer);
    }

    //定义一个简单的测试入口。
    public static void printSample(String[] args){
        System.out.println(intToHexHigh(63*256+1, 2));
    }
}
