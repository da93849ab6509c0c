/*
 * Spring Data repository for League rows keyed by long id, with only the inherited CRUD methods.
 */
package com.api.BetStrat.repository;

import com.api.BetStrat.entity.League;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface LeagueRepository extends JpaRepository<League, Long> {

}
