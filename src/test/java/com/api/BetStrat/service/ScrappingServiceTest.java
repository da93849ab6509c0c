/*
 * Checks ScrappingService against a fixed fcstats day page for 10 January 2024 and an fctables
 * league page. It covers the over/under 2.5 picks for that day, in two forms: the raw maps and the
 * built matches. It also counts each team's recent matches without a draw. The last test gives
 * today's fcstats date page the saved 10 January content, so MatchService.listHFnilMatches, which
 * takes no date, finds that day's 0 - 0 match.
 */
package com.api.BetStrat.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.api.BetStrat.BetStratTest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ScrappingServiceTest extends BetStratTest {

	/**
	 * The fixed-day tests read this 10 January 2024 page, and their expected teams, predicted
	 * goals and dates depend on its content.
	 */
	private static final String DAY_PAGE = "http://www.fcstats.com/date,2024,01,10.php";

	@Autowired
	private ScrappingService scrappingService;
	@Autowired
	private MatchService matchService;

	@Test
	void testeNextOverUnder25BetsOnTheH2HGoalAveragesOfTeamsWithFiveMatchesPlayed() {
		// Of the four matches counted, two get a bet: Arsenal - Chelsea at 3.75 predicted goals is
		// OVER and Burnley - Luton at 1.25 is UNDER, hence the closing map of 4 and 2.
		assertEquals(List.of(Map.of("homeTeam", "Arsenal", "awayTeam", "Chelsea", "predictedGoals", "3.75", "betType",
				"OVER"), Map.of("homeTeam", "Burnley", "awayTeam", "Luton", "predictedGoals", "1.25", "betType", "UNDER"),
				Map.of("totalMatches", "4", "totalBets", "2")), scrappingService.testeNextOverUnder25(DAY_PAGE));
	}

	@Test
	void getNextOverUnder25GivesTheMatchesToBetOnThatDay() {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting in UTC keeps the printed day at 2024-01-10 whatever the JVM's time zone; the
		// bet type already carries the predicted goals in brackets.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals(List.of("2024-01-10 Arsenal - Chelsea OVER (3.75)", "2024-01-10 Burnley - Luton UNDER (1.25)"),
				scrappingService.getNextOverUnder25(DAY_PAGE, "24,01,10").stream()
						.map(m -> format.format(m.getDate()) + " " + m.getHomeTeam() + " - " + m.getAwayTeam() + " "
								+ m.getBetType())
						.collect(Collectors.toList()));
	}

	@Test
	void getLeagueStatusInfoFCTableCountsEachTeamsRecentMatchesWithoutADraw() {
		assertEquals(List.of("Benfica 2 http://www.fctables.com/teams/benfica-1/",
				"Porto 10 http://www.fctables.com/teams/porto-2/"),
				scrappingService.getLeagueStatusInfoFCTable("http://www.fctables.com/portugal/liga-portugal.html")
						.stream().map(t -> t.getName() + " " + t.getNoDrawsCurrentSequence() + " " + t.getUrl())
						.collect(Collectors.toList()));
	}

	@Test
	void listHFnilMatchesGivesTodaysMatchesThatEndedNil() throws IOException {
		final LocalDate today = LocalDate.now();
		// The page is registered under today's date because listHFnilMatches has no date argument,
		// so the Burnley - Luton 0 - 0 comes back dated today.
		page("www.fcstats.com/date," + today.format(DateTimeFormatter.ofPattern("yyyy,MM,dd")) + ".php",
				Files.readString(Path.of("target/test-classes/pages/www.fcstats.com/date,2024,01,10.php")));

		assertEquals(List.of(today + " Burnley - Luton 0 - 0"), matchService.listHFnilMatches().stream()
				.map(m -> new SimpleDateFormat("yyyy-MM-dd").format(m.getDate()) + " " + m.getHomeTeam() + " - "
						+ m.getAwayTeam() + " " + m.getFTresult())
				.collect(Collectors.toList()));
	}

}
