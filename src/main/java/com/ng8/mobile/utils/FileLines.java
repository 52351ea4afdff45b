/*
 * Writes a list of strings to a file and reads a file back as a list of lines. Each method closes
 * its streams in a finally block and swallows failures instead of throwing them. writeLines
 * reports success as a boolean, while readLines returns the lines read before any failure, or an
 * empty list.
 */
package com.ng8.mobile.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class FileLines {
    // 写入行到文件中
    public static boolean writeLines(File file, List<String> list) {
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bufferedWriter = null;
        FileOutputStream fileOutputStream = null;

        try {
            // FileOutputStream truncates the file, so a null or empty list leaves an empty file
            // and still returns true.
            fileOutputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            bufferedWriter = new BufferedWriter(outputStreamWriter);
            if (list != null && !list.isEmpty()) {
                for (String line : list) {
                    // Each line ends with a lone carriage return, which readLine accepts as a line
                    // end, so readLines gets the same lines back.
                    bufferedWriter.append(line).append("\r");
                }
            }

            return true;
        } catch (Exception e) {
        } finally {
            // Closing the BufferedWriter flushes its buffered text into the stream.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return false;
    }

    // 读取文件中每一行
    public static List<String> readLines(File file) {
        BufferedReader bufferedReader = null;
        List<String> list = new ArrayList<>();
        String line = "";

        try {
            // A missing file makes FileReader throw here, so the list stays empty.
            bufferedReader = new BufferedReader(new FileReader(file));

            while ((line = bufferedReader.readLine()) != null) {
                list.add(line);
            }
        } catch (Exception e) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return list;
    }
}
