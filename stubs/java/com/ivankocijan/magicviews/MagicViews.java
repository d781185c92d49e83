// Stand-in for the MagicViews font library, which cannot be had here: it keeps the assets folder
// that fonts are read from.

package com.ivankocijan.magicviews;

import android.content.Context;

public class MagicViews {
    private static String fontFolderPath;

    public static void setFontFolderPath(Context context, String path) {
        fontFolderPath = path;
    }
}
