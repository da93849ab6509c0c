/*
 * Spring Data repository for Team rows, adding JPQL lookups by strategy and by exact name.
 */
package com.api.BetStrat.repository;

import com.api.BetStrat.entity.Strategy;
import com.api.BetStrat.entity.Team;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface TeamRepository extends JpaRepository<Team, Long> {

	@Query("SELECT t FROM Team t WHERE t.strategyId = ?1")
	List<Team> getTeamsByStrategy(Strategy strategy);

	/**
	 * Returns null when no team has that name; more than one match makes Spring Data throw.
	 */
	@Query("SELECT t FROM Team t WHERE t.name = ?1")
	Team getTeamByName(String name);

}
