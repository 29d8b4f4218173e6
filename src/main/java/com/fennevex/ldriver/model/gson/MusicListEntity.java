/*
 * Plain bean holding an int ID and seven strings (topic, summary, audio, vindex, guest, subtopic
 * and anchor), each with a getter and setter.
 */
package com.fennevex.ldriver.model.gson;

public class MusicListEntity {

    /**
     * Upper-case names must match upper-case keys exactly under Gson's case-sensitive default
     * naming. ID is a primitive int, so it reads 0 when never set.
     */
    private int ID;
    private String TOPIC;
    private String SUMMARY;
    private String AUDIO;
    private String VINDEX;
    private String GUEST;
    private String SUBTOPIC;
    private String ANCHOR;

    public String getANCHOR() {
        return ANCHOR;
    }

    public void setANCHOR(String ANCHOR) {
        this.ANCHOR = ANCHOR;
    }

    public String getAUDIO() {
        return AUDIO;
    }

    public void setAUDIO(String AUDIO) {
        this.AUDIO = AUDIO;
    }

    public String getGUEST() {
        return GUEST;
    }

    public void setGUEST(String GUEST) {
        this.GUEST = GUEST;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSUBTOPIC() {
        return SUBTOPIC;
    }

    public void setSUBTOPIC(String SUBTOPIC) {
        this.SUBTOPIC = SUBTOPIC;
    }

    public String getSUMMARY() {
        return SUMMARY;
    }

    public void setSUMMARY(String SUMMARY) {
        this.SUMMARY = SUMMARY;
    }

    public String getTOPIC() {
        return TOPIC;
    }

    public void setTOPIC(String TOPIC) {
        this.TOPIC = TOPIC;
    }

    public String getVINDEX() {
        return VINDEX;
    }

    public void setVINDEX(String VINDEX) {
        this.VINDEX = VINDEX;
    }
}
