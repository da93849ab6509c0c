/*
 * Spring Data repository for Strategy rows keyed by long id, with only inherited CRUD methods.
 */
package com.api.BetStrat.repository;

import com.api.BetStrat.entity.Strategy;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface StrategyRepository extends JpaRepository<Strategy, Long> {

}
