/*
 * Spring Data repository for Match rows, adding JPQL lookups by owning team, by day and team
 * names, and for matches still without a result.
 */
package com.api.BetStrat.repository;

import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Team;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface MatchRepository extends JpaRepository<Match, Long> {

	@Query("SELECT m FROM Match m WHERE m.teamId = ?1")
	List<Match> getMatchesByTeam(Team team);

	/**
	 * Returns a single Match: null when no row matches, and Spring Data throws when more than one
	 * row does.
	 */
	@Query("SELECT m FROM Match m WHERE m.date = ?1 AND m.homeTeam = ?2 AND m.awayTeam = ?3")
	Match getMatchByDateAndTeams(Date date, String homeTeam, String awayTeam);

	/**
	 * A match counts as open while its full-time result column is null.
	 */
	@Query("SELECT m FROM Match m WHERE m.FTresult IS NULL")
	List<Match> getOpenMatches();

}
