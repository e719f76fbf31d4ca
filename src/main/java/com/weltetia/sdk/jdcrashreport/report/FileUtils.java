/*
 * Deletes one file, returning false when it could not be deleted.
 */
package com.weltetia.sdk.jdcrashreport.report;

import java.io.File;

public class FileUtils {

    public static boolean delete(File file) {
        return file.delete();
    }
}
