/*
 * Carries one match record between the API and its callers: date, teams, full-time result, odd,
 * stake, balance, sequence level, season and bet type. Jackson binds it to JSON through the
 * getters and setters. The id, balance and season are marked read-only, so they appear in JSON
 * output but are ignored when a request body is read. The date travels as a day/month/year string.
 */
package com.api.BetStrat.DTO;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonProperty.Access;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

public class MatchDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Read-only for Jackson: written into responses but never taken from incoming JSON, so it can
     * only be set by server code through the setter or constructor.
     */
    @JsonProperty(access = Access.READ_ONLY)
    private long id;
    /**
     * Written and parsed as a string such as 05/03/2021 for 5 March 2021; any time of day is not
     * written out.
     */
    @ApiModelProperty(example = "dd/Mm/yyyy")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
    private Date date;
    private String homeTeam;
    private String awayTeam;
    private String FTresult;
    private double odd;
    private double stake;
    /**
     * Read-only like id, so a client cannot post its own running balance.
     */
    @JsonProperty(access = Access.READ_ONLY)
    private double balance;
    private int seqLevel;
    @JsonProperty(access = Access.READ_ONLY)
    private String season;
    private String betType;

    public long getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getAwayTeam() {
        return awayTeam;
    }

    public String getFTresult() {
        return FTresult;
    }

    public double getOdd() {
        return odd;
    }

    public double getStake() {
        return stake;
    }

    public double getBalance() {
        return balance;
    }

    public int getSeqLevel() {
        return seqLevel;
    }

    public String getSeason() {
        return season;
    }

    public String getBetType() {
        return betType;
    }

    /**
     * Repeats the field's read-only access so Jackson also skips this setter when reading input.
     */
    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    public void setId(final long id) {
        this.id = id;
    }

    /**
     * Repeats the field's pattern so parsing through the setter accepts the same dd/MM/yyyy form
     * that serialization writes.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy")
    public void setDate(final Date date) {
        this.date = date;
    }

    public void setHomeTeam(final String homeTeam) {
        this.homeTeam = homeTeam;
    }

    public void setAwayTeam(final String awayTeam) {
        this.awayTeam = awayTeam;
    }

    public void setFTresult(final String FTresult) {
        this.FTresult = FTresult;
    }

    public void setOdd(final double odd) {
        this.odd = odd;
    }

    public void setStake(final double stake) {
        this.stake = stake;
    }

    @JsonProperty(access = JsonProperty.Access.READ_ONLY)
    public void setBalance(final double balance) {
        this.balance = balance;
    }

    public void setSeqLevel(final int seqLevel) {
        this.seqLevel = seqLevel;
    }

    @JsonProperty(access = Access.READ_ONLY)
    public void setSeason(final String season) {
        this.season = season;
    }

    public void setBetType(final String betType) {
        this.betType = betType;
    }

    /**
     * Lets Jackson create an empty instance and then fill it through the setters.
     */
    public MatchDTO() {
    }

    /**
     * Server-side constructor that can also fill the read-only fields. The odd, stake and balance
     * arguments are all doubles, so passing them in the wrong order still compiles.
     */
    public MatchDTO(final long id, final Date date, final String homeTeam, final String awayTeam,
            final String fTresult, final double odd, final double stake, final double balance, final int seqLevel,
            final String season, final String betType) {
        super();
        this.id = id;
        this.date = date;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        // The parameter is spelled fTresult, unlike the field, so the field can be assigned
        // without this.
        FTresult = fTresult;
        this.odd = odd;
        this.stake = stake;
        this.balance = balance;
        this.seqLevel = seqLevel;
        this.season = season;
        this.betType = betType;
    }

}
