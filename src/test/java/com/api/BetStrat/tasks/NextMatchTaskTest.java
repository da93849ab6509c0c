/*
 * Builds fixture pages for soccerstats, zerozero and fcstats, with dates computed from the current
 * day. It then runs NextMatchTask and checks three things: the next matches it collects in its
 * static nextMatches for the admin teams, the number of matches to play it saves per admin team,
 * and the message it prints for teams with few matches left. In these pages every row without a
 * score counts as a match still to play.
 */
package com.api.BetStrat.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.api.BetStrat.BetStratTest;
import com.api.BetStrat.repository.MatchRepository;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class NextMatchTaskTest extends BetStratTest {

	@Autowired
	private MatchRepository matchRepository;

	/**
	 * Builds one fcstats match row; the last argument repeats the boxIcon span that many times.
	 */
	private static String fcStatsRow(final String date, final String home, final String result, final String away,
			final int boxIcons) {
		return "<div class=\"matchRow\"><span class=\"matchDate\">" + date + "</span><span class=\"teamHomeName\">" + home
				+ "</span><span class=\"matchResult\">" + result + "</span><span class=\"teamAwayName\">" + away
				+ "</span>" + "<span class=\"boxIcon\"></span>".repeat(boxIcons) + "</div>\n";
	}

	/**
	 * Builds one zerozero row, where homeAway is the "(C)" or "(F)" mark and a played row carries
	 * a score such as 1-0.
	 */
	private static String zeroZeroRow(final String date, final String homeAway, final String opponent,
			final String result) {
		return "<tr><td class=\"form\">-</td><td>" + date + "</td><td>Liga</td><td>" + homeAway + "</td><td><a href=\"#\">"
				+ opponent + "</a></td><td class=\"result\"><a href=\"#\">" + result + "</a></td></tr>\n";
	}

	@Test
	void findsEachAdminTeamsNextMatchOnItsSiteAndSendsTheTeamsWithFewMatchesLeft(final CapturedOutput output)
			throws IOException {
		final LocalDate today = LocalDate.now();
		// soccerstats writes days as "30 Dec", so today is given in that form with English month
		// names, whatever the JVM's locale.
		final String soccerStatsDay = today.getDayOfMonth() + " " + today.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH));
		page("www.soccerstats.com/team.asp?league=portugal&stats=7-gil-vicente", "<html><body><table id=\"btable\">\n"
				+ "<tr class=\"odd\"><td align=\"right\">" + soccerStatsDay + "</td><td align=\"right\">Gil Vicente</td>"
				+ "<td align=\"left\">Rio Ave</td></tr>\n<tr class=\"odd\"><td align=\"right\">30 Dec</td>"
				+ "<td align=\"right\">Boavista</td><td align=\"left\">Gil Vicente</td></tr>\n</table></body></html>");
		page("www.zerozero.pt/equipa.php?id=25&page=team_matches", "<html><body><table>\n"
				+ zeroZeroRow(today.plusDays(7).toString(), "(C)", "Chaves", "-")
				+ zeroZeroRow(today.toString(), "(F)", "Estoril", "-")
				+ zeroZeroRow("2024-01-03", "(F)", "Porto", "1-0") + "</table></body></html>");
		final String fcStatsToday = today.format(DateTimeFormatter.ofPattern("dd/MM/yy"));
		// Of these ten Casa Pia rows only the first has a score; the postponed row is passed over
		// and the 18:00 Moreirense row becomes the next match, while all nine unscored rows count
		// as still to play.
		page("www.fcstats.com/club,casa-pia,9.php", "<html><body>\n"
				+ fcStatsRow("03/01/24", "(7) Casa Pia", "1:1", "Porto (2)", 2)
				+ fcStatsRow(fcStatsToday, "(7) Casa Pia", "Post.", "Benfica (1)", 0)
				+ fcStatsRow(fcStatsToday, "(7) Casa Pia", "18:00", "Moreirense (10)", 1)
				+ fcStatsRow("30/12/99", "(7) Casa Pia", "18:00", "Braga (3)", 0).repeat(7) + "</body></html>");
		// Only admin teams get a next match; Rio Ave and Estoril are non-admin and appear only as
		// opponents.
		team("Gil Vicente", "team.asp?league=portugal&stats=7-gil-vicente", 1, true, 0);
		team("Rio Ave", "team.asp?league=portugal&stats=8-rio-ave", 1, false, 0);
		// Famalicao lost its earlier match at level 3, so its next one is at level 4; Casa Pia
		// drew at level 5, so it starts again at level 1.
		playedMatch(team("Famalicao", "equipa.php?id=25&page=team_matches", 1, true, 0), "2024-01-03", "1", 3, -1,
				"2024");
		team("Estoril", "club,estoril,11.php", 3, false, 0);
		playedMatch(team("Casa Pia", "club,casa-pia,9.php", 3, true, 0), "2024-01-03", "X", 5, 2, "2024");

		NextMatchTask.run(teamRepository, matchRepository);

		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Famalicao's row for today is marked (F), so Famalicao is the away side of its next
		// match.
		assertEquals(List.of("Gil Vicente - Rio Avee " + today + " 1", "Estorill - Famalicao " + today + " 4",
				"Casa Pia - Moreirense " + today + " 1"),
				NextMatchTask.nextMatches.stream().map(m -> m.getHomeTeam() + " - " + m.getAwayTeam() + " "
						+ format.format(m.getDate()) + " " + m.getSeqLevel()).collect(Collectors.toList()));
		// Admin teams in insertion order: Gil Vicente has two unscored rows, Famalicao two and
		// Casa Pia nine.
		assertEquals(List.of(2, 2, 9), jdbcTemplate.queryForList("SELECT number_of_matches_to_play FROM teams "
				+ "WHERE admin ORDER BY id", Integer.class));
		assertTrue(output.getOut().contains("Check remaining matches"));
		// Gil Vicente and Famalicao, with two matches left each, are listed, and Casa Pia with
		// nine is not.
		assertTrue(output.getOut().contains(" : \r\n\r\nGil Vicente\r\n- Famalicao\n"), output.getOut());
	}

}
