/*
 * Runs GetLeagueStatusTask over two admin leagues and one non-admin league. It checks the teams
 * the task gathers in its static currentLeaguesTeamsStatus. It also checks the round and update
 * time it stores for each league.
 */
package com.api.BetStrat.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.api.BetStrat.BetStratTest;
import com.api.BetStrat.repository.LeagueRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class GetLeagueStatusTaskTest extends BetStratTest {

	@Autowired
	private LeagueRepository leagueRepository;

	@Test
	void keepsTheTeamsOfAdminLeaguesWithoutADrawForLongAndSavesEachLeaguesRound() {
		// Only admin rows are processed: the third league keeps round 0 and a null last_update,
		// read back as "0 FALSE"; ORDER BY id follows this insert order.
		jdbcTemplate.update("INSERT INTO leagues (url, admin, actual_round) VALUES "
				+ "('http://www.fcstats.com/table,primeira-liga,8,1.php', TRUE, 0), "
				+ "('http://www.hockeyleague.com/standings', TRUE, 0), ('http://www.fcstats.com/table,other,2,1.php', FALSE, 0)");

		GetLeagueStatusTask.run(leagueRepository);

		// The hockey league's team comes out alongside the fcstats ones, each with its count of
		// matches without a draw and its page.
		assertEquals(List.of("Benfica 5 http://www.fcstats.com/club,benfica,1.php",
				"Moreirense 7 http://www.fcstats.com/club,moreirense,10.php",
				"Boston 9 http://www.hockeyleague.com/games/2024-2025/all-leagues/1"),
				GetLeagueStatusTask.currentLeaguesTeamsStatus.stream()
						.map(t -> t.getName() + " " + t.getNoDrawsCurrentSequence() + " " + t.getUrl())
						.collect(Collectors.toList()));
		assertEquals(List.of("7 TRUE", "9 TRUE", "0 FALSE"),
				jdbcTemplate.queryForList("SELECT actual_round || ' ' || (last_update IS NOT NULL) FROM leagues "
						+ "ORDER BY id", String.class));
	}

}
