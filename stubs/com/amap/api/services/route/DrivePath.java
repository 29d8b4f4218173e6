// Stand-in for Amap's drive path (the real SDK can't run here): its steps from start to end.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> mSteps;

    DrivePath(List<DriveStep> steps) {
        mSteps = steps;
    }

    public List<DriveStep> getSteps() {
        return mSteps;
    }
}
