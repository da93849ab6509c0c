/*
 * Checks Utils's conversions of a score such as "2 - 1": to 1, X or 2, to the total number of
 * goals, and to a signed goal difference seen from the match's team. Each conversion throws
 * InternalServerErrorException on an empty score.
 */
package com.api.BetStrat.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.api.BetStrat.BetStratTest;
import com.api.BetStrat.entity.Match;
import com.api.BetStrat.exception.InternalServerErrorException;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class UtilsTest extends BetStratTest {

	@Test
	void scoresConvertTo1x2GoalDifferenceAndTotalGoals() {
		assertEquals(List.of("1", "X", "2"), Stream.of("2 - 1", "0 - 0", "1 - 3").map(Utils::convertFTResultTo1x2)
				.collect(Collectors.toList()));
		// The two sides' goals are added, 6 + 7 = 13.
		assertEquals("13", Utils.convertFTResultToTotalGoals("6 - 7"));

		final Match home = match("2024-01-10", "Euro FC", "Other", 2.0, 1, null);
		home.setTeamId(team("Euro FC", "euro.php", 2, true, 1));
		final Match away = match("2024-01-10", "Other", "Euro FC", 2.0, 1, null);
		// Both matches share one team, so the sign follows whether that team plays at home or
		// away: "3 - 1" is +2 at home and -2 away.
		away.setTeamId(home.getTeamId());
		// A zero difference has no sign, while a positive one carries a plus.
		assertEquals(List.of("+2", "+1", "0", "-3"), Stream.of("3 - 1", "2 - 1", "1 - 1", "0 - 3")
				.map(score -> Utils.convertFTResultToGoalDifference(home, score)).collect(Collectors.toList()));
		assertEquals(List.of("-2", "+1"), Stream.of("3 - 1", "0 - 1")
				.map(score -> Utils.convertFTResultToGoalDifference(away, score)).collect(Collectors.toList()));
	}

	@Test
	void anEmptyResultCannotBeConverted() {
		assertThrows(InternalServerErrorException.class, () -> Utils.convertFTResultTo1x2(""));
		assertThrows(InternalServerErrorException.class,
				() -> Utils.convertFTResultToGoalDifference(new Match(), ""));
		assertThrows(InternalServerErrorException.class, () -> Utils.convertFTResultToTotalGoals(""));
	}

}
