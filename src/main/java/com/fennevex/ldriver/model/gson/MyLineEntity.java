/*
 * Bean grouping a list of view spots, one summary and a list of travel entries, all exchanged
 * through getters and setters.
 */
package com.fennevex.ldriver.model.gson;

import com.fennevex.ldriver.model.params.MyLine.SummaryEntity;
import com.fennevex.ldriver.model.params.MyLine.TravelEntity;
import com.fennevex.ldriver.model.params.MyLine.ViewSpotEntity;

import java.util.List;

/**
 * 功  能：我的路线实体
 */
public class MyLineEntity {

    /**
     * Setters store the given list reference without copying, so later changes made through the
     * caller's list show here; all three fields stay null until set.
     */
    private List<ViewSpotEntity> viewSpotEntity;
    private SummaryEntity summaryEntity;
    private List<TravelEntity>           travelEntity;
    public List<ViewSpotEntity> getViewSpotEntity() {
        return viewSpotEntity;
    }
    public void setViewSpotEntity(List<ViewSpotEntity> viewSpotEntity) {
        this.viewSpotEntity = viewSpotEntity;
    }
    public SummaryEntity getSummaryEntity() {
        return summaryEntity;
    }
    public void setSummaryEntity(SummaryEntity summaryEntity) {
        this.summaryEntity = summaryEntity;
    }
    public List<TravelEntity> getTravelEntity() {
        return travelEntity;
    }
    public void setTravelEntity(List<TravelEntity> travelEntity) {
        this.travelEntity = travelEntity;
    }
}
