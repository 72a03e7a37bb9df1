// Stand-in for an ad service (not rebuilt here): "shows" a rewarded ad and reports it completed.
package adservice;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RewardAdService {
    /** onCompleted runs later on the main looper, once the ad has been watched. */
    public static void show(String adType, Runnable onCompleted) {
        Log.i("RewardAdService", "showing ad: " + adType);
        new Handler(Looper.getMainLooper()).post(onCompleted);
    }
}
