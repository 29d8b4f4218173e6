/*
 * Bean of sixteen private String fields, such as title, desc, bestseason, equipment, tips,
 * routesummary, tripId and tripName, each with one setter and one getter.
 */
package com.fennevex.ldriver.model.params.destination;

public class RefWayEntity {
    /**
     * Under Gson's default field naming, each field name must match its JSON key exactly,
     * including the mixed case of tripId and tripName beside all-lower-case bestseason and
     * routesummary.
     */
    private String bestseason;
    private String desc;
    private String equipment;
    private String image;
    private String intro;
    private String lid;
    private String line;
    private String near;
    private String refway;
    private String routesummary;
    private String tips;
    private String title;
    private String tripId;
    private String tripName;
    private String type;
    private String url;

    /**
     * Setters come first and getters after. Each setter stores its argument unchanged, with no
     * trimming or null check, so a getter returns exactly what was last set, or null.
     */
    public void setBestseason(String bestseason) {
        this.bestseason = bestseason;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setNear(String near) {
        this.near = near;
    }

    public void setRefway(String refway) {
        this.refway = refway;
    }

    public void setRoutesummary(String routesummary) {
        this.routesummary = routesummary;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Getters hand back the stored reference; String is immutable, so callers cannot change this
     * object through it.
     */
    public String getBestseason() {
        return bestseason;
    }

    public String getDesc() {
        return desc;
    }

    public String getEquipment() {
        return equipment;
    }

    public String getImage() {
        return image;
    }

    public String getIntro() {
        return intro;
    }

    public String getLid() {
        return lid;
    }

    public String getLine() {
        return line;
    }

    public String getNear() {
        return near;
    }

    public String getRefway() {
        return refway;
    }

    public String getRoutesummary() {
        return routesummary;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getTripId() {
        return tripId;
    }

    public String getTripName() {
        return tripName;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
