/*
 * Checks ActivateTeamsTask for draws hunter teams (strategy 3). Admin is switched on for Sporting
 * and Estoril and off for an active team whose draw came two days ago. An active team whose draw
 * was twenty days ago stays on. The task prints both lists.
 */
package com.api.BetStrat.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.api.BetStrat.BetStratTest;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class ActivateTeamsTaskTest extends BetStratTest {

	@Autowired
	private ActivateTeamsTask activateTeamsTask;

	@Test
	void enablesAcceptableDrawsHunterTeamsWithoutADrawInTheirLastTwoAndDisablesThoseWithARecentDraw(
			final CapturedOutput output) {
		team("Sporting", "equipa.php?id=16&page=team_matches", 3, false, 0);
		team("Estoril", "club,estoril,11.php", 3, false, 0);
		team("Braga", "club,braga,3.php", 3, false, 0);
		// Chaves shares Sporting's page yet stays off, so the page alone does not decide which
		// team is enabled.
		team("Chaves", "equipa.php?id=16&page=team_matches", 3, false, 0);
		playedMatch(team("Recent Draw", "club,braga,3.php", 3, true, 0), LocalDate.now().minusDays(2).toString(), "X",
				1, 1, "2024");
		playedMatch(team("Old Draw", "club,braga,3.php", 3, true, 0), LocalDate.now().minusDays(20).toString(), "X", 1,
				1, "2024");

		// reads the data app's analysed teams, then the teams' pages
		activateTeamsTask.execCronn();

		assertEquals(List.of(true, true, false, false, false, true),
				Stream.of("Sporting", "Estoril", "Braga", "Chaves", "Recent Draw", "Old Draw")
						.map(name -> teamRepository.getTeamByName(name).isAdmin()).collect(Collectors.toList()));
		// The expected text pins the exact \r\n and \n line ends and the space after Estoril, so
		// any change to the printed layout fails this check.
		assertTrue(output.getOut().contains("teams to ENABLE : \r\n\r\n- Sporting\r\n- Estoril \r\n"), output.getOut());
		assertTrue(output.getOut().contains("teams to DISABLE : \r\n\r\n- Recent Draw\n"));
	}

}
