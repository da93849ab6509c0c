/*
 * Runs the scraping jobs end to end against the saved HTML pages under PAGES and flattens their
 * results for comparison. The jobs either fetch pages directly or are given a ChromeDriver through
 * withChrome. withChrome creates the driver, maps each result to a space-joined string of chosen
 * keys, and quits the browser in a finally block. A page copied before all tests gives
 * Feirense-Tondela the same stats as Chaves-Arouca.
 */
package com.api.BetStrat.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.api.BetStrat.BetStratTest;

import io.github.bonigarcia.wdm.WebDriverManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.springframework.beans.factory.annotation.Autowired;

// The jobs that drive Chromium (see README: an ordinary user under xvfb-run)
class BrowserJobsTest extends BetStratTest {

	/**
	 * Livescores entry page handed to the three Academia jobs.
	 */
	private static final String ACADEMIA = "http://www.academiadasapostas.com/stats/livescores";
	/**
	 * Path prefix under PAGES where the per-match stats pages sit.
	 */
	private static final String SEGUNDA_LIGA = "www.academiadasapostas.com/stats/match/portugal/segunda-liga/";

	@Autowired
	private ScrappingService scrappingService;

	// Feirense-Tondela, whose only first-half goal is a penalty, has the stats page of Chaves-Arouca
	@BeforeAll
	static void feirenseStatsPage() throws IOException {
		// Because the page is copied, the expected rows for Feirense-Tondela and Chaves-Arouca
		// share the same averages and percentages and differ only in their results.
		page(SEGUNDA_LIGA + "feirense/tondela/1004/index.html",
				Files.readString(Path.of(PAGES, SEGUNDA_LIGA + "chaves/arouca/1002/index.html")));
	}

	// the Academia jobs are handed a ChromeDriver by their caller
	private static List<String> withChrome(final Function<WebDriver, List<Map<String, Object>>> job,
			final String... keys) {
		// WebDriverManager finds a chromedriver binary that fits the installed Chrome and points
		// Selenium at it before the driver starts.
		WebDriverManager.chromedriver().setup();
		final WebDriver driver = new ChromeDriver();
		try {
			// Each map becomes one line of its values for the given keys in order; String.valueOf
			// prints a missing key as "null" rather than failing.
			return job.apply(driver).stream()
					.map(m -> List.of(keys).stream().map(k -> String.valueOf(m.get(k))).collect(Collectors.joining(" ")))
					.collect(Collectors.toList());
		} finally {
			// Quitting in finally ends the driver and browser processes even when the job throws.
			driver.quit();
		}
	}

	@Test
	void testeOverUnder25TakesBetExplorersAverageOddsAndCountsGreensAndReds() {
		// Baseline of child processes, so any left over from earlier tests do not count against
		// this job.
		final long processes = ProcessHandle.current().children().count();
		final List<Map<String, Object>> outcomes = scrappingService.testeOverUnder25(
				"http://www.fcstats.com/date,2024,01,10.php",
				"http://www.betexplorer.com/football/england/premier-league/results");

		// The first three entries are per-match rows; the predicted goals use a dot and the odds a
		// comma, and Everton-Fulham carries odd 0,0, is judged RED and reappears in
		// gamesNotMatched.
		assertEquals(List.of("Arsenal Vs Chelsea 3.75 1,85 GREEN", "Burnley Vs Luton 1.25 1,45 GREEN",
				"Everton Vs Fulham 3.75 0,0 RED"),
				outcomes.subList(0, 3).stream().map(m -> m.get("match") + " " + m.get("predictedGoals") + " "
						+ m.get("odd") + " " + m.get("BET_RESULT")).collect(Collectors.toList()));
		// The fourth entry is a summary whose toString is compared literally, so its keys must
		// keep this order. successRate is 2 greens over 3 bets, 66.666... rounded to 66.67. Over
		// and under greens add to 2 and reds to 1.
		assertEquals("{successRate=66.67, totalMatches=4, totalBets=3.0, greens=2, reds=1, overGreens=1, "
				+ "underGreens=1, overReds=1, underReds=0, gamesNotMatched=[Everton - Fulham], gamesWithNoValue=[]}",
				outcomes.get(3).toString());
		// every driver and browser that it opened is gone
		assertEquals(processes, ProcessHandle.current().children().count());
	}

	@Test
	void getHomeSuperFavoritesMatchesKeepsTopFiveHomeTeamsFarAboveTheirOpponent() {
		// Map equality ignores key order; only Benfica–Tondela survives the filter, and its home
		// odd is kept as the string 1.25.
		assertEquals(List.of(Map.of("homeTeam", "Benfica", "awayTeam", "Tondela", "homeWinOdd", "1.25")),
				scrappingService.getHomeSuperFavoritesMatches("http://www.soccervista.com/superfavorites.html"));
	}

	@Test
	void getBTTSMatchesKeepsLeagueMatchesOfCloseTeams() {
		// Only Benfica–Porto is kept, with its league name taken from the page.
		assertEquals(List.of(Map.of("homeTeam", "Benfica", "awayTeam", "Porto", "leagueName", "Liga Portugal")),
				scrappingService.getBTTSMatches("http://www.soccervista.com/btts.html"));
	}

	@Test
	void testeFirstHalfGoalFromAcademiaLoadsAllMatchesAndJudgesTheFirstHalf() {
		// The date is in day-month-year form; Benfica–Porto's own page gives 26.5, while the two
		// copied pages give 25.0 with the same other figures.
		assertEquals(List.of("Benfica Vs Porto 10-01-2024 26.5 2.4 2.1 60% 50% GREEN",
				"Feirense Vs Tondela 10-01-2024 25.0 2.4 2.1 60% 50% GREEN",
				"Chaves Vs Arouca 10-01-2024 25.0 2.4 2.1 60% 50% RED"),
				withChrome(driver -> scrappingService.testeFirstHalfGoalFromAcademia(ACADEMIA, driver), "match", "date",
						"halfTimeNilAverageRate", "média golos marcados + sofridos home team",
						"média golos marcados + sofridos away team", "percentagem jogos over home team",
						"percentagem jogos over away team", "result"));
	}

	@Test
	void testeOverUnder25FromAcademiaTakesTheOddOfTheSideThatCameOut() {
		// The odd follows the side in BET_TYPE: 1.75 for the OVER row and 1.60 for the UNDER rows.
		assertEquals(List.of("Benfica Vs Porto OVER 1.75 66.67", "Feirense Vs Tondela UNDER 1.60 0.0",
				"Chaves Vs Arouca UNDER 1.60 0.0"),
				withChrome(driver -> scrappingService.testeOverUnder25FromAcademia(ACADEMIA, driver), "match",
						"BET_TYPE", "odd", "h2h rate"));
	}

	@Test
	void testeHTNilFromAcademiaKeepsTheMatchesWithoutAFirstHalfGoal() {
		// Of the three matches only Chaves–Arouca is kept.
		assertEquals(List.of("Chaves Vs Arouca 0 0.0"), withChrome(
				driver -> scrappingService.testeHTNilFromAcademia(ACADEMIA, driver), "match", "match result", "h2h rate"));
	}

}
