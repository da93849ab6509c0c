/*
 * JPA entity for a row of the Matches table: the day, home and away names, full-time result, odd,
 * stake, balance, sequence level, season and bet type, plus a many-to-one link to the Team that
 * owns it through team_id. Rows with a null result are the ones the repository's open-match query
 * returns. Every column has a getter, and every column except id has a setter. The id comes from
 * the database identity column.
 */
package com.api.BetStrat.entity;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.SneakyThrows;

@Entity
@Table(name = "Matches")
public class Match implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private long id;

	/**
	 * Only the calendar day is stored, so any time of day on the Date is dropped when the row is
	 * written.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "date")
	private Date date;
	@Column(name = "home_team")
	private String homeTeam;
	@Column(name = "away_team")
	private String awayTeam;
	@Column(name = "ft_result")
	private String FTresult;
	@Column(name = "odd")
	private double odd;
	@Column(name = "stake")
	private double stake;
	@Column(name = "balance")
	private double balance;
	@Column(name = "seq_level")
	private int seqLevel;
	@Column(name = "season")
	private String season;
	@Column(name = "bet_type")
	private String betType;
	/**
	 * A plain ManyToOne is fetched eagerly by default in JPA, so loading a match also loads its
	 * team.
	 */
	@ManyToOne
	@JoinColumn(name = "team_id")
	private Team teamId;

	/**
	 * Jackson walks every getter, including getTeamId, so the JSON nests the linked Team's
	 * readable properties; serialization errors escape undeclared through SneakyThrows.
	 */
	@Override
	@SneakyThrows
	public String toString() {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(this);
	}

	/**
	 * Stays 0 until the database has assigned an identity on insert.
	 */
	public long getId() {
		return this.id;
	}

	public Date getDate() {
		return this.date;
	}

	public String getHomeTeam() {
		return this.homeTeam;
	}

	public String getAwayTeam() {
		return this.awayTeam;
	}

	public String getFTresult() {
		return this.FTresult;
	}

	public double getOdd() {
		return this.odd;
	}

	public double getStake() {
		return this.stake;
	}

	public double getBalance() {
		return this.balance;
	}

	public int getSeqLevel() {
		return this.seqLevel;
	}

	public String getSeason() {
		return this.season;
	}

	public String getBetType() {
		return this.betType;
	}

	public Team getTeamId() {
		return this.teamId;
	}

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

	public void setBalance(final double balance) {
		this.balance = balance;
	}

	public void setSeqLevel(final int seqLevel) {
		this.seqLevel = seqLevel;
	}

	public void setSeason(final String season) {
		this.season = season;
	}

	public void setBetType(final String betType) {
		this.betType = betType;
	}

	public void setTeamId(final Team teamId) {
		this.teamId = teamId;
	}

}
