// Replacement for RootTools (not served): only isRootAvailable, which looks for the su binary where a rooted
// Android device keeps it.
package com.stericson.RootTools;

import java.io.File;

public class RootTools {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su"};

    public static boolean isRootAvailable() {
        for (String path : SU_PATHS) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }
}
