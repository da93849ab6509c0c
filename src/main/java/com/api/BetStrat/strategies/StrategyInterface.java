/*
 * Contract for a betting strategy: the balance of a settled match, the stake for a team's next
 * match, evolution series overall or for one season, and a success rate.
 */
package com.api.BetStrat.strategies;

import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Team;

import java.util.List;
import java.util.Map;

public interface StrategyInterface {

	double computeMatchBalance(Match match);

	double computeStake(Team team, Match newMatch);

	Map<String, List> strategyGraphEvolution();

	Map<String, List> strategyGraphEvolutionBySeason(String season);

	double strategySuccessRate();

}
