// Stand-in for Amap's drive route result (the real SDK can't run here).
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {
    private final List<DrivePath> mPaths;

    DriveRouteResult(List<DrivePath> paths) {
        mPaths = paths;
    }

    public List<DrivePath> getPaths() {
        return mPaths;
    }
}
