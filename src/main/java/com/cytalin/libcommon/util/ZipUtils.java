package com.cytalin.libcommon.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** This class supplies a set of methods for file zipping and unzipping. */
public class ZipUtils {
    private static final String TAG = "k";

    private static final int BUFFER_SIZE = 2048;
    private static final int END_OF_STREAM = -1;

    /**
     * Extracts all the entries file from the zipFile. The original structure of directories is kept
     * as is in destDir.
     *
     * @param zipFilePath zip file path.
     * @param destDirPath directory path.
     * @throws IOException if fails.
     */
    public static void unzip(final String zipFilePath, final String destDirPath) throws IOException {
        Logger.log(TAG, "extract zip file: " + zipFilePath + ", to: " + destDirPath);

        final File zipFile = new File(zipFilePath);

        try (ZipFile file = new ZipFile(zipFile)) {
            final File destDir = new File(destDirPath);
            if (destDir.exists() && destDir.isFile()) {
                FileUtils.delete(destDir);
            }
            destDir.mkdirs();
            Enumeration<? extends ZipEntry> entries = file.entries();
            // The trailing separator stops a sibling like "/out/dir2" from passing a prefix check
            // against "/out/dir".
            final String destDirCanonical = destDir.getCanonicalPath() + File.separator;

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Resolved against destDirPath, the same base whose canonical form was taken
                // above.
                File destFile = new File(destDirPath, entry.getName());
                // Reject entries that would be written outside the destination directory.
                if (!destFile.getCanonicalPath().startsWith(destDirCanonical)
                        && !destFile.getCanonicalPath().equals(destDir.getCanonicalPath())) {
                    // A name such as "../x" resolves outside the target and aborts the whole
                    // extraction; files already written stay.
                    throw new IOException("zip entry outside of target directory: " + entry.getName());
                }
                File destinationParent = destFile.getParentFile();
                // Parents are created even for directory entries, so a nested directory entry
                // still yields its parent folders.
                destinationParent.mkdirs();

                if (entry.isDirectory()) {
                    // Skip creating an empty folder. It will be created if there is any file to be
                    // written there.
                    continue;
                }

                // An existing file at destFile is overwritten.
                try (BufferedInputStream is = new BufferedInputStream(file.getInputStream(entry));
                    FileOutputStream fos = new FileOutputStream(destFile);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fos, BUFFER_SIZE)) {

                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count;
                    count = is.read(buffer, 0, BUFFER_SIZE);
                    while (count != END_OF_STREAM) {
                        bufferedOutputStream.write(buffer, 0, count);
                        count = is.read(buffer, 0, BUFFER_SIZE);
                    }
                    bufferedOutputStream.flush();
                }
            }
        }
    }

    /**
     * Zips a file or folder into outputFolder as "&lt;name&gt;.zip" and returns the path of the
     * resulting zip file.
     */
    public static String zip(final String sourceFolder, final String outputFolder)
            throws IOException {

        File sourceFile = new File(sourceFolder);
        File outputDir = new File(outputFolder);
        // A plain file with the output folder's name is deleted so the directory can be created.
        if (outputDir.exists() && !outputDir.isDirectory()) {
            FileUtils.delete(outputDir);
        }
        outputDir.mkdirs();

        String zipFileName = sourceFile.getName() + ".zip";

        // The zip is written in outputFolder, so zipping a folder that contains outputFolder would
        // also try to add the growing zip file.
        try (FileOutputStream fos = new FileOutputStream(outputFolder + "/" + zipFileName);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            addToZip(zos, sourceFile, sourceFile.getName());

            // Returned inside the try, so both streams are closed before the caller gets the path.
            return outputFolder + "/" + zipFileName;
        }
    }

    private static void addToZip(final ZipOutputStream zos, final File fileToZip,
                                 final String parentDirectoryName) throws IOException {

        boolean isDirectory = fileToZip.isDirectory();
        if (isDirectory) {
            // listFiles returns null if the directory cannot be read, and the sort then throws.
            File[] files = fileToZip.listFiles();
            // Sorting makes entry order repeatable across runs.
            Arrays.sort(files);
            // Add a folder. The name of folder should end with "/".
            zos.putNextEntry(new ZipEntry(parentDirectoryName + "/"));

            String prefix;
            // An empty name avoids a leading "/" on child entry names.
            if (parentDirectoryName.length() == 0) {
                prefix = "";
            } else {
                prefix = parentDirectoryName + "/";
            }
            for (int i = 0; i < files.length; i++) {
                addToZip(zos, files[i], prefix + files[i].getName());
            }
        } else {
            try (FileInputStream fis = new FileInputStream(fileToZip)) {
                ZipEntry zipEntry = new ZipEntry(parentDirectoryName);
                zos.putNextEntry(zipEntry);

                byte[] bytes = new byte[BUFFER_SIZE];
                int length;
                length = fis.read(bytes);
                // A read of zero is treated like end of stream.
                while (length > 0) {
                    zos.write(bytes, 0, length);
                    length = fis.read(bytes);
                }
            }
        }
    }
}
