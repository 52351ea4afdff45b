/*
 * Writes a list of strings to a file, one record per entry, and reads a file back into a list of
 * lines. Neither method splits or quotes fields, and both report failure only through their return
 * value.
 */
package com.bramelin.mobile.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 导出、导入csv文件
 */
public class CSVUtils {

    /**
     * CSV文件生成方法
     *
     * @param file    csv文件
     * @param dataList 数据
     * @return 是否写入成功
     */
    public static boolean exportCsv(File file, List<String> dataList) {
        // Ends false only if opening or writing throws. A null or empty list still produces an
        // empty file and true.
        boolean isSucess = false;

        FileOutputStream out = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            out = new FileOutputStream(file);
            // With no charset given, OutputStreamWriter uses the platform default encoding.
            osw = new OutputStreamWriter(out);
            bw = new BufferedWriter(osw);
            if (dataList != null && !dataList.isEmpty()) {
                for (String data : dataList) {
                    // Each record ends with a lone carriage return. readLine in importCsv treats
                    // that as a line end, so a file written here reads back as one entry per
                    // record.
                    bw.append(data).append("\r");
                }
            }
            isSucess = true;
        } catch (Exception e) {
            isSucess = false;
        } finally {
            if (bw != null) {
                try {
                    // Closing the buffered writer flushes it and closes the wrapped writer and
                    // stream. The later closes then act on streams that are already closed, which
                    // has no effect.
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSucess;
    }

    public static List<String> importCsv(File file) {
        List<String> dataList = new ArrayList<String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line = "";
            // A read error ends the loop silently. The result is then the lines read so far, or an
            // empty list if the file could not be opened.
            while ((line = br.readLine()) != null) {
                dataList.add(line);
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                    br = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataList;
    }
}
