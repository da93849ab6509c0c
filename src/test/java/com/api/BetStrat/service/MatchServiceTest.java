/*
 * Drives MatchService through the shared application context on tables emptied before each test.
 * Teams come from the SQL helper, and matches are built with match() and passed to the insert
 * methods. Results are set through the four per-strategy update methods, each checked by reading
 * back the match, a reloaded team and the strategy row. Strategy ids 1 to 4 are the four seeded
 * strategies, and each team is tied to one of them by the helper's strategyId argument.
 */
package com.api.BetStrat.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.api.BetStrat.BetStratTest;
import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Strategy;
import com.api.BetStrat.entity.Team;
import com.api.BetStrat.exception.BadRequestException;
import com.api.BetStrat.exception.InternalServerErrorException;
import com.api.BetStrat.exception.NotFoundException;
import com.api.BetStrat.repository.StrategyRepository;

import java.util.List;
import java.util.TimeZone;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class MatchServiceTest extends BetStratTest {

	@Autowired
	private MatchService matchService;
	@Autowired
	private StrategyRepository strategyRepository;

	/**
	 * Reads the strategy row afresh so counters written by the service are visible.
	 */
	private Strategy strategy(final long id) {
		return strategyRepository.findById(id).get();
	}

	/**
	 * The Team returned by team() is detached and not updated by later service calls, so counters
	 * are read from a fresh load.
	 */
	private Team reload(final Team team) {
		return teamRepository.findById(team.getId()).get();
	}

	@Test
	void insertMatchTakesTheStakeFromTheTeamsStrategyAndCountsIt() {
		// Arguments are name, url, strategy id, admin flag and initial stake; Euro FC's initial
		// stake of 2 shows up as its 2.0 stake, while the two teams with 0 get 0.5.
		final Team draws = team("Draws FC", "draws.php", 1, true, 0);
		team("Euro FC", "euro.php", 2, true, 2);
		team("Hunter FC", "hunter.php", 3, true, 0);

		final Match first = matchService.insertMatch(match("2024-01-10", "Draws FC", "Other", 3.0, 1, null));
		assertEquals(0.5, first.getStake());
		// The season 2024 matches the season the team() helper writes into the team row.
		assertEquals("2024", first.getSeason());
		// Euro FC is the away side here, so the owning team is found on either side of the match.
		assertEquals(2.0, matchService.insertMatch(match("2024-01-10", "Other", "Euro FC", 2.0, 1, null)).getStake());
		assertEquals(0.5, matchService.insertMatch(match("2024-01-10", "Hunter FC", "Other", 3.2, 1, null)).getStake());

		matchService.updateDrawFiboMatchFTResult(first.getId(), "1");
		final Match second = matchService.insertMatch(match("2024-01-17", "Other", "Draws FC", 3.5, 1, null));
		// match() passes sequence level 1, yet after the first match ended "1" the service stores
		// level 2 while the stake stays 0.5.
		assertEquals(2, second.getSeqLevel());
		assertEquals(0.5, second.getStake());

		assertEquals(2, reload(draws).getNumMatchesPlayed());
		// Read by SQL because Team has no getter for the average odd; 3.25 is the mean of the two
		// odds 3.0 and 3.5.
		assertEquals(3.25, jdbcTemplate.queryForObject("SELECT odd_avg FROM teams WHERE id = ?", Double.class,
				draws.getId()));
		// Three inserts each bumped their own strategy once, except strategy 1, which got two;
		// nothing used strategy 4.
		assertEquals(List.of(2, 1, 1, 0), List.of(strategy(1).getNumMatchesPlayed(), strategy(2).getNumMatchesPlayed(),
				strategy(3).getNumMatchesPlayed(), strategy(4).getNumMatchesPlayed()));
	}

	@Test
	void insertMatchRefusesNoTeamBothTeamsAMatchAlreadyInAndATeamNotAdmin() {
		team("Draws FC", "draws.php", 1, true, 0);
		team("Rival FC", "rival.php", 1, true, 0);
		team("Idle FC", "idle.php", 1, false, 0);

		// Neither name belongs to a known team, so the insert is refused as a bad request.
		assertThrows(BadRequestException.class,
				() -> matchService.insertMatch(match("2024-01-10", "Nobody", "Other", 3.0, 1, null)));
		// Both sides being known teams leads to a server error rather than a bad request.
		assertThrows(InternalServerErrorException.class,
				() -> matchService.insertMatch(match("2024-01-10", "Draws FC", "Rival FC", 3.0, 1, null)));
		matchService.insertMatch(match("2024-01-10", "Draws FC", "Other", 3.0, 1, null));
		// Same day and same teams as the earlier insert, so it is refused even though the odd
		// differs.
		assertEquals("Match already exists in DB", assertThrows(BadRequestException.class,
				() -> matchService.insertMatch(match("2024-01-10", "Draws FC", "Other", 3.1, 1, null))).getMessage());
		assertEquals("Team is not admin enabled", assertThrows(BadRequestException.class,
				() -> matchService.insertMatch(match("2024-01-10", "Idle FC", "Other", 3.0, 1, null))).getMessage());

		// Only the one accepted insert counts; the four refused calls left the strategy counter
		// alone.
		assertEquals(1, strategy(1).getNumMatchesPlayed());
	}

	@Test
	void insert25GoalLinesMatchTakesTheFixedStakeAndCountsOversAndUnders() {
		// The Goal Lines team owns these matches although the team names A to F are not in the
		// teams table.
		final Team goalLines = team("Goal Lines", "none", 4, true, 0);

		final Match first = matchService.insert25GoalLinesMatch(match("2024-01-10", "A", "B", 1.9, 0, "OVER"));
		// The stake is a fixed 1.0, regardless of the odd.
		assertEquals(List.of(1.0, "2024"), List.of(first.getStake(), first.getSeason()));
		matchService.insert25GoalLinesMatch(match("2024-01-10", "C", "D", 1.8, 0, "UNDER (1.2)"));
		matchService.insert25GoalLinesMatch(match("2024-01-11", "E", "F", 2.1, 0, "OVER (3.9)"));

		final Strategy strategy = strategy(4);
		// Bet types OVER, UNDER (1.2) and OVER (3.9) count as 2 overs and 1 under, so the text in
		// brackets does not change the side.
		assertEquals(List.of(2, 1, 3), List.of(strategy.getNumOvers(), strategy.getNumUnders(),
				strategy.getNumMatchesPlayed()));
		assertEquals(3, reload(goalLines).getNumMatchesPlayed());
	}

	@Test
	void updatesSetTheBalanceOfTheMatchTheTeamAndTheStrategyAndTheSuccessRate() {
		final Team draws = team("Draws FC", "draws.php", 1, true, 0);
		// A second strategy-1 team with no matches, in place while the strategy 1 success rate of
		// 50.0 is checked.
		team("Quiet FC", "quiet.php", 1, true, 0);
		final Team euro = team("Euro FC", "euro.php", 2, true, 2);
		final Team hunter = team("Hunter FC", "hunter.php", 3, true, 0);
		team("Goal Lines", "none", 4, true, 0);

		final Match drawsMatch = matchService.insertMatch(match("2024-01-10", "Draws FC", "Other", 3.0, 1, null));
		final Match updated = matchService.updateDrawFiboMatchFTResult(drawsMatch.getId(), "X");
		assertEquals("X", updated.getFTresult());
		// A won draws bet of stake 0.5 at odd 3.0 gives 0.5 × (3.0 − 1) = 1.0, copied to the team
		// and the strategy.
		assertEquals(1.0, updated.getBalance());
		assertEquals(1.0, reload(draws).getBalance());
		assertEquals(1.0, strategy(1).getBalance());
		assertEquals(50.0, strategy(1).getSuccessRate());

		final Match euroMatch = matchService.insertMatch(match("2024-01-10", "Other", "Euro FC", 2.0, 1, null));
		// Stake 2.0 at odd 2.0 won with result +2 gives 2.0 × (2.0 − 1) = 2.0.
		assertEquals(2.0, matchService.updateEuroHandicapMatchFTResult(euroMatch.getId(), "+2").getBalance());
		assertEquals(2.0, reload(euro).getBalance());
		assertEquals(List.of(2.0, 100.0), List.of(strategy(2).getBalance(), strategy(2).getSuccessRate()));

		final Match hunterMatch = matchService.insertMatch(match("2024-01-10", "Hunter FC", "Other", 3.0, 1, null));
		// A lost bet takes away the stake, here −0.5, and leaves the success rate at 0.0.
		assertEquals(-0.5, matchService.updateDrawsHunterMatchFTResult(hunterMatch.getId(), "2").getBalance());
		assertEquals(-0.5, reload(hunter).getBalance());
		assertEquals(List.of(-0.5, 0.0), List.of(strategy(3).getBalance(), strategy(3).getSuccessRate()));

		final Match under = matchService.insert25GoalLinesMatch(match("2024-01-10", "A", "B", 2.0, 0, "UNDER"));
		final Match over = matchService.insert25GoalLinesMatch(match("2024-01-10", "C", "D", 1.5, 0, "OVER"));
		// The UNDER bet at 2.0 loses its 1.0 stake with result 3, while the OVER bet at 1.5 wins
		// 1.0 × 0.5. The strategy ends at −0.5 with one win in two.
		assertEquals(-1.0, matchService.updateGoalLinesMatchFTResult(under.getId(), "3").getBalance());
		assertEquals(0.5, matchService.updateGoalLinesMatchFTResult(over.getId(), "3").getBalance());
		assertEquals(List.of(-0.5, 50.0), List.of(strategy(4).getBalance(), strategy(4).getSuccessRate()));
	}

	@Test
	void updatesRefuseAnUnknownMatchAndAMatchWithItsResultIn() {
		team("Draws FC", "draws.php", 1, true, 0);
		final Match match = matchService.insertMatch(match("2024-01-10", "Draws FC", "Other", 3.0, 1, null));
		matchService.updateDrawFiboMatchFTResult(match.getId(), "1");

		final List<BiFunction<Long, String, Match>> updates = List.of(matchService::updateDrawFiboMatchFTResult,
				matchService::updateEuroHandicapMatchFTResult, matchService::updateDrawsHunterMatchFTResult,
				matchService::updateGoalLinesMatchFTResult);
		// Each update method is tried twice: an unknown id, then a match whose result is already
		// set.
		for (BiFunction<Long, String, Match> update : updates) {
			assertThrows(BadRequestException.class, () -> update.apply(-1L, "X"));
			assertEquals("Match were updated already",
					assertThrows(BadRequestException.class, () -> update.apply(match.getId(), "X")).getMessage());
		}
		// The first "1" result lost the 0.5 stake, and none of the eight refused calls changed the
		// balance.
		assertEquals(-0.5, strategy(1).getBalance());
	}

	@Test
	void deleteMatchTakesBackCountersAndBalances() {
		final Team draws = team("Draws FC", "draws.php", 1, true, 0);
		final Team goalLines = team("Goal Lines", "none", 4, true, 0);
		final Match won = matchService.insertMatch(match("2024-01-10", "Draws FC", "Other", 3.0, 1, null));
		matchService.updateDrawFiboMatchFTResult(won.getId(), "X");
		matchService.insertMatch(match("2024-01-17", "Draws FC", "Other", 3.0, 1, null));
		final Match over = matchService.insert25GoalLinesMatch(match("2024-01-10", "A", "B", 2.0, 0, "OVER"));
		matchService.updateGoalLinesMatchFTResult(over.getId(), "4");

		// Deleting a settled match returns true and rolls back its play counters and its balance.
		assertTrue(matchService.deleteMatch(won.getId()));
		assertTrue(matchService.deleteMatch(over.getId()));
		// An unknown id gives false rather than an exception.
		assertFalse(matchService.deleteMatch(-1L));

		// Draws FC goes from 2 matches and 1.0 to 1 and 0.0; the open second match is still
		// counted.
		assertEquals(List.of(1, 0.0), List.of(reload(draws).getNumMatchesPlayed(), reload(draws).getBalance()));
		assertEquals(List.of(1, 0.0), List.of(strategy(1).getNumMatchesPlayed(), strategy(1).getBalance()));
		assertEquals(List.of(0, 0.0), List.of(reload(goalLines).getNumMatchesPlayed(), reload(goalLines).getBalance()));
		// Deleting the settled OVER match also takes back the strategy's over count and its 1.0
		// win.
		assertEquals(List.of(0, 0, 0.0), List.of(strategy(4).getNumMatchesPlayed(), strategy(4).getNumOvers(),
				strategy(4).getBalance()));
		// Only the open 17 January match remains for Draws FC.
		assertEquals(1, matchService.getMatchesByTeam(draws.getId()).size());
	}

	@Test
	void getMatchesByTeamAndGetAllMatchesOfAStrategy() {
		final Team draws = team("Draws FC", "draws.php", 1, true, 0);
		team("Rival FC", "rival.php", 1, true, 0);
		team("Euro FC", "euro.php", 2, true, 2);
		matchService.insertMatch(match("2024-01-10", "Draws FC", "Other", 3.0, 1, null));
		matchService.insertMatch(match("2024-01-10", "Rival FC", "Other", 3.0, 1, null));
		matchService.insertMatch(match("2024-01-10", "Euro FC", "Other", 2.0, 1, null));

		// Only the team's own match is returned, not the other strategy-1 team's.
		assertEquals(List.of("Draws FC"), matchService.getMatchesByTeam(draws.getId()).stream()
				.map(Match::getHomeTeam).collect(Collectors.toList()));
		assertThrows(NotFoundException.class, () -> matchService.getMatchesByTeam(-1L));
		// Sorted because the order of the returned matches is not fixed by the test.
		assertEquals(List.of("Draws FC", "Rival FC"), matchService.getAllMatches(1).stream().map(Match::getHomeTeam)
				.sorted().collect(Collectors.toList()));
	}

	/**
	 * Reads matches with the JVM default zone set west of UTC and then checks that the stored day
	 * did not move.
	 */
	@Test
	void getAllMatchesLeavesTheStoredDatesAsTheyWereWestOfUtc() {
		team("Draws FC", "draws.php", 1, true, 0);
		matchService.insertMatch(match("2025-03-14", "Draws FC", "Other", 3.0, 1, null));
		final TimeZone timeZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			matchService.getAllMatches(1);
		} finally {
			// Restored in finally because the JVM and Spring context are shared, so later tests
			// must run in the original zone.
			TimeZone.setDefault(timeZone);
		}
		// Cast to text so the stored day is compared as the database holds it, free of any Date
		// conversion in the current zone.
		assertEquals("2025-03-14",
				jdbcTemplate.queryForObject("SELECT CAST(date AS VARCHAR) FROM matches", String.class));
	}

}
