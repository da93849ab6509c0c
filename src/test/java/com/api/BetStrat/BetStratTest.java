package com.api.BetStrat;

import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Team;
import com.api.BetStrat.repository.TeamRepository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.WebStandIn;

// One Spring context, on an in-memory H2 database, for all tests: the *StrategyImpl singletons keep the first
// repositories. The sites, the data app and Telegram are the stand-in on port 8080 (the JVM's proxy, see pom.xml).
@SpringBootTest(properties = { "spring.datasource.url=jdbc:h2:mem:betstrat;DB_CLOSE_DELAY=-1",
		"telegram.api-url=http://127.0.0.1:8080", "telegram.bot-token=TOKEN", "telegram.chat-id=42" })
public abstract class BetStratTest {

	// This path is resolved against the working directory.
	protected static final String PAGES = "target/test-classes/pages";

	static {
		// Runs once per JVM, before the Spring context starts, so the pages are served before any
		// bean fetches one. An IOException stops the class from loading.
		try {
			WebStandIn.main(new String[] { PAGES, "8080" });
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Autowired
	protected JdbcTemplate jdbcTemplate;
	@Autowired
	protected TeamRepository teamRepository;

	@BeforeEach
	void clearDatabase() {
		// Matches are deleted first because they point at teams through team_id. Strategies keep
		// their seeded rows and only have their counters reset to zero.
		jdbcTemplate.execute("DELETE FROM matches");
		jdbcTemplate.execute("DELETE FROM teams");
		jdbcTemplate.execute("DELETE FROM leagues");
		jdbcTemplate.execute("UPDATE strategies SET balance = 0, success_rate = 0, number_of_matches_played = 0, "
				+ "number_of_overs = 0, number_of_unders = 0");
	}

	// a team as the README inserts one
	protected Team team(final String name, final String url, final long strategyId, final boolean admin,
			final double initialStake) {
		// The season is always '2024' and every counter starts at 0. Names must be unique within a
		// test, because getTeamByName returns a single row.
		jdbcTemplate.update("INSERT INTO teams (name, url, season, admin, strategy_id, balance, initial_stake, "
				+ "odd_avg, seq_level, number_of_matches_played, number_of_matches_to_play) "
				+ "VALUES (?, ?, '2024', ?, ?, 0, ?, 0, 0, 0, 0)", name, url, admin, strategyId, initialStake);
		return teamRepository.getTeamByName(name);
	}

	// a match already played, as the database holds it
	protected void playedMatch(final Team team, final String date, final String ftResult, final int seqLevel,
			final double balance, final String season) {
		jdbcTemplate.update("INSERT INTO matches (date, home_team, away_team, ft_result, odd, stake, balance, seq_level, "
				+ "season, team_id) VALUES (?, ?, 'Other', ?, 2, 1, ?, ?, ?, ?)", date, team.getName(), ftResult, balance,
				seqLevel, season, team.getId());
	}

	// a page written at run time (dated today) where the stand-in serves the test pages
	protected static void page(final String path, final String html) throws IOException {
		final Path file = Path.of(PAGES, path);
		Files.createDirectories(file.getParent());
		Files.writeString(file, html);
	}

	protected static Match match(final String date, final String homeTeam, final String awayTeam, final double odd,
			final int seqLevel, final String betType) {
		final Match match = new Match();
		match.setDate(date(date));
		match.setHomeTeam(homeTeam);
		match.setAwayTeam(awayTeam);
		match.setOdd(odd);
		match.setSeqLevel(seqLevel);
		match.setBetType(betType);
		return match;
	}

	protected static Date date(final String yyyyMMdd) {
		try {
			// Parsed in the default time zone; a malformed string becomes an
			// IllegalArgumentException.
			return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

}
