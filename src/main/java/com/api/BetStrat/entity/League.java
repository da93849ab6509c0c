/*
 * JPA entity for a row of the Leagues table, with its url, admin flag, current round and last
 * update time. Only url and admin can be read, and only the round and update time can be written.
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
import javax.persistence.Table;

import lombok.SneakyThrows;

@Entity
@Table(name = "Leagues")
public class League implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the id through an identity column on insert, so the field stays 0 until
	 * the row is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private long id;

	@Column(name = "url")
	private String url;
	@Column(name = "admin")
	private boolean admin;
	@Column(name = "actual_round")
	private int actualRound;
	@Column(name = "last_update")
	private Date lastUpdate;

	/**
	 * Jackson writes only the properties that have public getters, so the JSON holds url and
	 * admin; SneakyThrows lets a JsonProcessingException leave undeclared.
	 */
	@Override
	@SneakyThrows
	public String toString() {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(this);
	}

	public String getUrl() {
		return this.url;
	}

	public boolean isAdmin() {
		return this.admin;
	}

	public void setActualRound(final int actualRound) {
		this.actualRound = actualRound;
	}

	public void setLastUpdate(final Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

}
