/*
 * Checks that UpdateFinalResultTask fills in the result of an open past match for each of the four
 * strategies, each read from a different page format. The balance it books must reach the match,
 * its team and its strategy alike. A match dated in the future keeps no result.
 */
package com.api.BetStrat.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.api.BetStrat.BetStratTest;
import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Team;
import com.api.BetStrat.repository.MatchRepository;
import com.api.BetStrat.repository.StrategyRepository;
import com.api.BetStrat.service.MatchService;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class UpdateFinalResultTaskTest extends BetStratTest {

	@Autowired
	private MatchService matchService;
	@Autowired
	private MatchRepository matchRepository;
	@Autowired
	private StrategyRepository strategyRepository;

	// runs the task, then gives the match's result and the balances of the match, its team and its strategy
	private List<Object> runAndRead(final Match open) {
		UpdateFinalResultTask.run(matchRepository, matchService);
		final Match match = matchRepository.findById(open.getId()).get();
		// With one match per team and strategy, all three balances equal the match's balance.
		return List.of(match.getFTresult(), match.getBalance(), teamRepository.findById(match.getTeamId().getId())
				.get().getBalance(), strategyRepository.findById(match.getTeamId().getStrategyId().getId()).get()
						.getBalance());
	}

	@Test
	void aSoccerStatsTeamsPastMatchGetsItsResultOnAPortugueseJvm() {
		team("Benfica", "team.asp?league=portugal&stats=4-benfica", 1, true, 0);
		final Match open = matchService.insertMatch(match("2024-01-10", "Benfica", "Porto", 3.2, 1, null));
		final Locale locale = Locale.getDefault();
		// The default locale is JVM-wide, so it is restored in finally before the following tests
		// run.
		Locale.setDefault(new Locale("pt", "PT"));
		try {
			// the page's dates are English ("10 Jan"), whatever the JVM's language
			assertEquals(List.of("X", 1.1, 1.1, 1.1), runAndRead(open));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	void aZeroZeroTeamsPastMatchGetsItsGoalDifference() {
		team("Sporting", "equipa.php?id=16&page=team_matches", 2, true, 1);
		final Match open = matchService.insertMatch(match("2024-01-10", "Sporting", "Braga", 2.5, 1, null));

		// Euro handicap results are stored as the goal difference from the team's side, here "+2".
		assertEquals(List.of("+2", 1.0, 1.0, 1.0), runAndRead(open));
	}

	@Test
	void anFCStatsTeamsPastMatchGetsItsResult() {
		team("Braga", "club,braga,3.php", 3, true, 0);
		final Match open = matchService.insertMatch(match("2024-01-10", "Braga", "Vitoria", 3.0, 1, null));

		// The draw at 3.0 odds on a 0.5 stake gives 0.5 × (3.0 − 1) = 1.0.
		assertEquals(List.of("X", 1.0, 1.0, 1.0), runAndRead(open));
	}

	@Test
	void aGoalLinesPastMatchGetsItsGoalsFromFCStatsDatePageAndAFutureOneWaits() {
		team("Goal Lines", "none", 4, true, 0);
		final Match open = matchService.insert25GoalLinesMatch(match("2024-01-10", "Arsenal", "Chelsea", 1.9, 0, "OVER"));
		final Match future = matchService
				.insert25GoalLinesMatch(match("2099-01-10", "Arsenal", "Chelsea", 1.9, 0, "OVER"));

		// Three goals win the OVER bet, 1 × (1.9 − 1) = 0.9, while the 2099 match is not played
		// yet, so its result stays null.
		assertEquals(List.of("3", 0.9, 0.9, 0.9), runAndRead(open));
		assertNull(matchRepository.findById(future.getId()).get().getFTresult());
	}

}
