/*
 * Holds a group's id, title and switch state as strings; nothing here checks the switch value, so
 * anything other than the two listed values is stored as given.
 */
package com.fennevex.ldriver.model.gson;

/**
 * 功  能：群组（switch_on 为 "1" 开，"0" 关）
 */
public class Group {

    private String id;
    private String switch_on;
    private String team_title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSwitch_on() {
        return switch_on;
    }

    public void setSwitch_on(String switch_on) {
        this.switch_on = switch_on;
    }

    public String getTeam_title() {
        return team_title;
    }

    public void setTeam_title(String team_title) {
        this.team_title = team_title;
    }
}
