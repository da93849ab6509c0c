/*
 * Exercises the four strategies and MatchService's stake and balance rules through the
 * BetStratTest helpers. Teams are created with strategy ids 1 to 4, and matches are inserted.
 * Results are set with the update call that belongs to each strategy, and the stakes, balances and
 * graph points that come back are checked. Each expected list follows from arithmetic on the odds
 * and stakes, traced below.
 */
package com.api.BetStrat.strategies;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.api.BetStrat.BetStratTest;
import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Team;
import com.api.BetStrat.repository.MatchRepository;
import com.api.BetStrat.repository.StrategyRepository;
import com.api.BetStrat.service.MatchService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class StrategiesTest extends BetStratTest {

	@Autowired
	private MatchService matchService;
	@Autowired
	private MatchRepository matchRepository;
	@Autowired
	private StrategyRepository strategyRepository;

	@Test
	void graphEvolutionGivesTheDaysAndTheCumulativeProfitOfEachStrategy() {
		// The list index is the strategy id minus one, so this order must match the ids 1 to 4
		// used in the loop.
		final List<StrategyInterface> strategies = List.of(
				OnlyDrawsStrategyImpl.getInstance(matchRepository, strategyRepository, teamRepository, matchService),
				EuroHandicapStrategyImpl.getInstance(matchRepository, strategyRepository, teamRepository, matchService),
				DrawsHunterStrategyImpl.getInstance(matchRepository, strategyRepository, teamRepository, matchService),
				GoalLinesStrategyImpl.getInstance(matchRepository, strategyRepository, teamRepository, matchService));
		for (int strategyId = 1; strategyId <= 4; strategyId++) {
			final Team first = team("First " + strategyId, "first.php", strategyId, true, 1);
			final Team second = team("Second " + strategyId, "second.php", strategyId, true, 1);
			// The fifth argument is the balance the graphs add up by date: 1.5 − 0.5 = 1.0 on the
			// 10th, then −2 gives −1.0 on the 17th and +0.25 gives −0.75 on the 24th.
			playedMatch(first, "2024-01-17", "1", 1, -2, "2023");
			playedMatch(first, "2024-01-10", "1", 1, 1.5, "2024");
			playedMatch(second, "2024-01-10", "1", 1, -0.5, "2024");
			playedMatch(second, "2024-01-24", "1", 1, 0.25, "2024");
			final StrategyInterface strategy = strategies.get(strategyId - 1);

			final Map<String, List> graph = strategy.strategyGraphEvolution();
			assertEquals(List.of("2024-01-10", "2024-01-17", "2024-01-24"), graph.get("x"));
			assertEquals(List.of(1.0, -1.0, -0.75), graph.get("y"));
			// Only the 2023 match drops out of season 2024, so the points are 1.0 and 1.0 + 0.25 =
			// 1.25 and the 17th is absent from x; strategy 4's x values are not checked.
			final Map<String, List> seasonGraph = strategy.strategyGraphEvolutionBySeason("2024");
			assertEquals(List.of(1.0, 1.25), seasonGraph.get("y"));
			if (strategyId < 4) {
				assertEquals(List.of("2024-01-10", "2024-01-24"), seasonGraph.get("x"));
			}
		}
	}

	@Test
	void drawStrategiesFollowFibonacciRestartAfterADrawAndGoSixfoldPastLevel8() {
		for (long strategyId : new long[] { 1, 3 }) {
			final String name = "Team " + strategyId;
			team(name, "team.php", strategyId, true, 0);
			final LocalDate day = LocalDate.of(2024, 1, 1);
			final List<Double> stakes = new ArrayList<>();
			// Every match is lost with "2" except the eleventh, a draw, so the stake read at each
			// insertion walks the sequence under test.
			for (int level = 1; level <= 12; level++) {
				final Match match = matchService
						.insertMatch(match(day.plusDays(level).toString(), name, "Other", 3.0, 1, null));
				stakes.add(match.getStake());
				if (strategyId == 1) {
					matchService.updateDrawFiboMatchFTResult(match.getId(), level == 11 ? "X" : "2");
				} else {
					matchService.updateDrawsHunterMatchFTResult(match.getId(), level == 11 ? "X" : "2");
				}
			}
			// Levels 1 to 8 follow Fibonacci from 0.5, each the sum of the two before; from level
			// 9 it starts over at six times, giving 3.0, 3.0, 6.0; the draw on the eleventh brings
			// the twelfth back to 0.5.
			assertEquals(List.of(0.5, 0.5, 1.0, 1.5, 2.5, 4.0, 6.5, 10.5, 3.0, 3.0, 6.0, 0.5), stakes);
		}
	}

	@Test
	void euroHandicapRecoversThePastLossesWithTheFactorOfItsLevel() {
		team("Euro FC", "euro.php", 2, true, 2);
		final Match first = matchService.insertMatch(match("2024-01-10", "Euro FC", "Other", 2.0, 1, null));
		assertEquals(2.0, first.getStake());
		// A "-1" result loses the whole 2.0 stake, which the next stake has to win back.
		matchService.updateEuroHandicapMatchFTResult(first.getId(), "-1");
		// levels 4 to 6 aim at 1.33 times the target profit
		final Match second = matchService.insertMatch(match("2024-01-17", "Euro FC", "Other", 3.0, 4, null));
		// 2.33 × (3.0 − 1) ≈ 4.67, which covers the 2.0 lost plus 1.33 × 2.0.
		assertEquals(2.33, second.getStake());
		// A "0" result counts as lost too, as the third stake shows.
		matchService.updateEuroHandicapMatchFTResult(second.getId(), "0");
		// past level 6 at half of it
		final Match third = matchService.insertMatch(match("2024-01-24", "Euro FC", "Other", 2.0, 7, null));
		// 5.33 × (2.0 − 1) = 5.33 covers the 2.0 + 2.33 lost plus half of 2.0, and the "+1" win
		// books that same 5.33 as the balance.
		assertEquals(5.33, third.getStake());
		assertEquals(5.33, matchService.updateEuroHandicapMatchFTResult(third.getId(), "+1").getBalance());
		// a win ends the recovery
		assertEquals(2.0, matchService.insertMatch(match("2024-01-31", "Euro FC", "Other", 2.0, 1, null)).getStake());
	}

	@Test
	void goalLinesWinOverOnThreeGoalsOrMoreAndUnderOnTwoOrLess() {
		team("Goal Lines", "none", 4, true, 0);
		// Each pair is a bet type and a total of goals; the home name joins them, for example
		// OVER3.
		final String[][] bets = { { "OVER", "3" }, { "OVER", "2" }, { "UNDER", "2" }, { "UNDER", "3" } };
		final List<Double> balances = new ArrayList<>();
		for (String[] bet : bets) {
			final Match match = matchService
					.insert25GoalLinesMatch(match("2024-01-10", bet[0] + bet[1], "Other", 1.8, 0, bet[0]));
			balances.add(matchService.updateGoalLinesMatchFTResult(match.getId(), bet[1]).getBalance());
		}
		// At 1.8 odds a win pays 1 × (1.8 − 1) = 0.8 and a loss costs the 1.0 stake; three goals
		// win OVER and lose UNDER, and two do the reverse.
		assertEquals(List.of(0.8, -1.0, 0.8, -1.0), balances);
	}

	@Test
	void computeNextStakeRestartsAfterADrawAndOtherwiseFollowsTheLevel() {
		final OnlyDrawsStrategyImpl onlyDraws = OnlyDrawsStrategyImpl.getInstance(matchRepository, strategyRepository,
				teamRepository, matchService);
		final Team team = team("Draws FC", "draws.php", 1, true, 0);
		final Match first = matchService.insertMatch(match("2024-01-10", "Draws FC", "Other", 3.0, 4, null));
		matchService.updateDrawFiboMatchFTResult(first.getId(), "1");

		// With no previous match the starting stake is 0.5; a lost level-4 match gives 1.5, the
		// level-4 value in the sequence checked above.
		assertEquals(0.5, onlyDraws.computeNextStake(null));
		assertEquals(1.5, onlyDraws.computeNextStake(matchRepository.getMatchesByTeam(team).get(0)));
		final Match second = matchService.insertMatch(match("2024-01-17", "Draws FC", "Other", 3.0, 1, null));
		matchService.updateDrawFiboMatchFTResult(second.getId(), "X");
		// After a draw the next stake goes back to 0.5, whatever level the drawn match had.
		assertEquals(0.5, onlyDraws.computeNextStake(matchRepository.findById(second.getId()).get()));
	}

}
