/*
 * JPA entity for a row of the Teams table. It holds the team's name, url, season and admin flag,
 * and links through strategy_id to the Strategy the team follows. It also keeps running figures:
 * balance, initial stake, average odd, sequence level, and counts of matches played and still to
 * play. The balance, counters and admin flag can be changed. The average odd and matches to play
 * can be written but have no getter here.
 */
package com.api.BetStrat.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "Teams")
public class Team implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated by the database identity column and 0 until the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private long id;

	@Column(name = "name")
	private String name;
	@Column(name = "url")
	private String url;
	@Column(name = "season")
	private String season;
	@Column(name = "admin")
	private boolean admin;
	/**
	 * Eager by default as a plain ManyToOne, so a loaded team carries its Strategy.
	 */
	@ManyToOne
	@JoinColumn(name = "strategy_id")
	private Strategy strategyId;
	@Column(name = "balance")
	private double balance;
	@Column(name = "initial_stake")
	private double initialStake;
	/**
	 * Settable but not readable through this class, so its value can only be read back by querying
	 * the column directly.
	 */
	@Column(name = "odd_avg")
	private double oddAvg;
	@Column(name = "seq_level")
	private int seqLevel;
	@Column(name = "number_of_matches_played")
	private int numMatchesPlayed;
	@Column(name = "number_of_matches_to_play")
	private int numMatchesToPlay;

	public long getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getUrl() {
		return this.url;
	}

	public String getSeason() {
		return this.season;
	}

	public boolean isAdmin() {
		return this.admin;
	}

	public Strategy getStrategyId() {
		return this.strategyId;
	}

	public double getBalance() {
		return this.balance;
	}

	public double getInitialStake() {
		return this.initialStake;
	}

	public int getNumMatchesPlayed() {
		return this.numMatchesPlayed;
	}

	public void setAdmin(final boolean admin) {
		this.admin = admin;
	}

	public void setBalance(final double balance) {
		this.balance = balance;
	}

	public void setOddAvg(final double oddAvg) {
		this.oddAvg = oddAvg;
	}

	public void setSeqLevel(final int seqLevel) {
		this.seqLevel = seqLevel;
	}

	public void setNumMatchesPlayed(final int numMatchesPlayed) {
		this.numMatchesPlayed = numMatchesPlayed;
	}

	public void setNumMatchesToPlay(final int numMatchesToPlay) {
		this.numMatchesToPlay = numMatchesToPlay;
	}

}
