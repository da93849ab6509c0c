/*
 * Serializable holder for a team's name, league, url and an integer counter, with plain getters
 * and setters and no logic. Nothing here checks or fills the fields, so a new instance has null
 * references and a counter of 0 until set.
 */
package com.api.BetStrat.DTO;

import com.api.BetStrat.entity.League;

import java.io.Serializable;

public class TeamDTO implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable while the field set stays the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private int noDrawsCurrentSequence;
    private League teamLeague;
    private String url;

    public String getName() {
        return name;
    }

    public int getNoDrawsCurrentSequence() {
        return noDrawsCurrentSequence;
    }

    public League getTeamLeague() {
        return teamLeague;
    }

    public String getUrl() {
        return url;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNoDrawsCurrentSequence(final int noDrawsCurrentSequence) {
        this.noDrawsCurrentSequence = noDrawsCurrentSequence;
    }

    public void setTeamLeague(final League teamLeague) {
        this.teamLeague = teamLeague;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

}
