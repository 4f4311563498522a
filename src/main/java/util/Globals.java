package util;

import android.os.Parcelable;

/**
 * State that the screens share.
 */
public class Globals {

    /** "status" lists every category, "fav" only the favorite ones. */
    public static String mode = "status";
    public static int categoryId;
    public static int textSize = 21;
    public static String textSizeKey = "textSize";
    public static String statusTable = "status";
    public static Parcelable gridState;
    public static boolean exitRequested;
    public static boolean homeClosed;
}
