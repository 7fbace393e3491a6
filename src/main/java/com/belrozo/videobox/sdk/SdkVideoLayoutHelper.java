/*
 * Sizes a video grid for the current number of users: calculateLayout reads the user count from
 * the conference's video scene manager, caps it at maxVideoCount, and writes gridColumns and
 * gridRows. Other code reads these public fields directly. After a run with a scene manager
 * present, both are at least 2.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.view.video.AbsVideoSceneManager;

import us.zoom.androidlib.util.ZMLog;

public class SdkVideoLayoutHelper {

    public int gridColumns;
    public int gridRows;
    public int maxVideoCount;

    private static final String TAG = "SDKVideoLayoutHelper";
    private static volatile SdkVideoLayoutHelper instance;

    public static synchronized SdkVideoLayoutHelper getInstance() {
        if (instance == null) {
            instance = new SdkVideoLayoutHelper();
        }
        return instance;
    }

    private SdkVideoLayoutHelper() {
        this.maxVideoCount = 4;
        this.gridColumns = 2;
        this.gridRows = 2;
    }

    public void setMaxVideoCount(int count) {
        // Only 4 through 24 are accepted; any other value is ignored and the previous maximum
        // stays.
        if (count >= 4 && count < 25) {
            this.maxVideoCount = count;
        }
    }

    public int getMaxVideoCount() {
        return this.maxVideoCount;
    }

    public void calculateLayout() {
        ZMConfComponentMgr confComponentMgr = ZMConfComponentMgr.getInstance();
        AbsVideoSceneManager videoSceneMgr = confComponentMgr.getAbsVideoSceneMgr();
        // With no scene manager, the grid fields keep their previous values, which start at 2×2.
        if (videoSceneMgr != null) {
            int videoCount = videoSceneMgr.getUserCount(1);
            int targetVideoCount = Math.min(this.maxVideoCount, videoCount);
            // Columns are the ceiling of the square root of the tile count. For example, with 5
            // users and a maximum of 9, the target is 5, columns are ceil(2.236) = 3, rows are 5 /
            // 3 = 1, and because 3 × 1 < 5 the rows become 2, giving a 3×2 grid.
            this.gridColumns = (int) Math.ceil(Math.sqrt(targetVideoCount));
            // Zero only happens when the target is 0 (no users). Columns then become 2, rows are 0
            // / 2 = 0, and the later check raises rows to 2.
            if (this.gridColumns == 0) {
                this.gridColumns = 2;
                ZMLog.i(TAG, "[calculateSDKLayout] defaultColumns = 0 error");
            }
            this.gridRows = targetVideoCount / this.gridColumns;
            // An extra row when the full rows leave tiles out.
            if (this.gridColumns * this.gridRows < targetVideoCount) {
                ++this.gridRows;
            }
            // For a single user both values come out as 1 and are raised here to 2×2.
            if (this.gridColumns < 2) {
                this.gridColumns = 2;
            }
            if (this.gridRows < 2) {
                this.gridRows = 2;
            }
        }

    }
}
