/*
 * Maps one row of the Strategies table to a JPA entity that holds running totals for a betting
 * strategy, such as balance, success rate, match count and over/under counts, plus creation and
 * update timestamps. The fields are plain values read and written through getters, setters or the
 * all-fields constructor, and services change these totals as matches are added, settled or
 * deleted. toString renders the whole entity as JSON through Jackson, so its output follows the
 * Jackson annotations on the fields and accessors.
 */
package com.api.BetStrat.entity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.SneakyThrows;

import org.hibernate.annotations.CreationTimestamp;

/**
 * Hibernate needs the public no-argument constructor further down to build instances when loading
 * rows.
 */
@Entity
@Table(name = "Strategies")
public class Strategy implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY generation means the database assigns the key on insert, so a new instance keeps id
	 * 0 until it is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private long id;

	@ApiModelProperty(example = "dd-MM-yyyy HH:mm:ss")
	@JsonFormat(pattern = "dd-MM-yyyy HH:mm:ss")
	@Temporal(TemporalType.TIMESTAMP)
    @CreationTimestamp
	@Column(name = "created_date")
	private Date created_date;
	/**
	 * Nothing in this class fills this timestamp automatically, unlike created_date.
	 */
	@Column(name = "updated_date")
	private Date updated_date;
	@Column(name = "name")
	private String strategyName;
	@Column(name = "description")
	private String description;
	@Column(name = "balance")
	private double balance;
	@Column(name = "success_rate")
	private double successRate;
	/**
	 * Held as a plain int column; this class keeps it in step with no actual team rows.
	 */
	@Column(name = "number_of_teams")
	private int numTeams;
	@Column(name = "number_of_matches_played")
	private int numMatchesPlayed;
	@Column(name = "initial_stake")
	private double initialStake;
	/**
	 * Counts of over and under bets kept as separate running totals.
	 */
	@Column(name = "number_of_overs")
	private int numOvers;
	@Column(name = "number_of_unders")
	private int numUnders;

	@Override
	@SneakyThrows
	public String toString() {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(this);
	}

	public long getId() {
		return this.id;
	}

	public Date getCreated_date() {
		return this.created_date;
	}

	public Date getUpdated_date() {
		return this.updated_date;
	}

	public String getStrategyName() {
		return this.strategyName;
	}

	public String getDescription() {
		return this.description;
	}

	public double getBalance() {
		return this.balance;
	}

	public double getSuccessRate() {
		return this.successRate;
	}

	public int getNumTeams() {
		return this.numTeams;
	}

	public int getNumMatchesPlayed() {
		return this.numMatchesPlayed;
	}

	public double getInitialStake() {
		return this.initialStake;
	}

	public int getNumOvers() {
		return this.numOvers;
	}

	public int getNumUnders() {
		return this.numUnders;
	}

	public void setId(final long id) {
		this.id = id;
	}

	/**
	 * Repeats the field's pattern so that JSON input bound through this setter is parsed as
	 * dd-MM-yyyy HH:mm:ss.
	 */
	@JsonFormat(pattern = "dd-MM-yyyy HH:mm:ss")
	public void setCreated_date(final Date created_date) {
		this.created_date = created_date;
	}

	public void setUpdated_date(final Date updated_date) {
		this.updated_date = updated_date;
	}

	public void setStrategyName(final String strategyName) {
		this.strategyName = strategyName;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setBalance(final double balance) {
		this.balance = balance;
	}

	public void setSuccessRate(final double successRate) {
		this.successRate = successRate;
	}

	public void setNumTeams(final int numTeams) {
		this.numTeams = numTeams;
	}

	public void setNumMatchesPlayed(final int numMatchesPlayed) {
		this.numMatchesPlayed = numMatchesPlayed;
	}

	public void setInitialStake(final double initialStake) {
		this.initialStake = initialStake;
	}

	public void setNumOvers(final int numOvers) {
		this.numOvers = numOvers;
	}

	public void setNumUnders(final int numUnders) {
		this.numUnders = numUnders;
	}

	public Strategy() {
	}

	/**
	 * Sets every column, including id and both dates, so nothing is generated for values passed
	 * here.
	 */
	public Strategy(final long id, final Date created_date, final Date updated_date, final String strategyName,
			final String description, final double balance, final double successRate, final int numTeams,
			final int numMatchesPlayed, final double initialStake, final int numOvers, final int numUnders) {
		super();
		this.id = id;
		this.created_date = created_date;
		this.updated_date = updated_date;
		this.strategyName = strategyName;
		this.description = description;
		this.balance = balance;
		this.successRate = successRate;
		this.numTeams = numTeams;
		this.numMatchesPlayed = numMatchesPlayed;
		this.initialStake = initialStake;
		this.numOvers = numOvers;
		this.numUnders = numUnders;
	}

}
