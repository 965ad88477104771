// Stand-in for the YouTube player API, which no package registry here serves. The stand-in
// player never fails to initialize, so no result is ever made; the type is here for the callers.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public abstract class YouTubeInitializationResult {

    public abstract boolean isUserRecoverableError();

    public abstract Dialog getErrorDialog(Activity activity, int requestCode);
}
