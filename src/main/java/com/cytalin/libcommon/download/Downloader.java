package com.cytalin.libcommon.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface Downloader {
    String download(String url, String expectedChecksum) throws IOException;

    File getFile(String requestId) throws FileNotFoundException;

    TaskState getStatus(String requestId);
}
