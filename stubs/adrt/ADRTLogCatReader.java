/*
 * Stand-in for the log bridge of the AIDE IDE that the app was written in. That IDE is a host
 * program and is not rebuilt here: onContext, the one member the activities call, does nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

	public static void onContext(Context context, String ideName) {
	}
}
