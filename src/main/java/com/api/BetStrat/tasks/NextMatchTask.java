/*
 * At minute 20 of hours 0 and 16 Lisbon time, collects the upcoming match of each team flagged
 * admin into the static nextMatches list and reports teams near the end of their season. For each
 * team, ScrappingService returns a list with the next Match at index 0 and the number of matches
 * left at index 1. The count is saved on the team, and a match within two days gets a sequence
 * level derived from the team's latest stored match before it is added. One Telegram message lists
 * the teams with 8 or fewer matches left.
 */
package com.api.BetStrat.tasks;

import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Team;
import com.api.BetStrat.exception.NoNextMatchException;
import com.api.BetStrat.repository.MatchRepository;
import com.api.BetStrat.repository.TeamRepository;
import com.api.BetStrat.service.ScrappingService;
import com.api.BetStrat.util.TelegramBotNotifications;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class NextMatchTask {


    private static final Logger LOGGER = LoggerFactory.getLogger(NextMatchTask.class);

    // Shared across the application; cleared on every run
    public static List<Match> nextMatches = new ArrayList<>();

    @Autowired
    private MatchRepository matchRepository;
    @Autowired
    private TeamRepository teamRepository;

    @Scheduled(cron = "0 20 */16 * * *", zone = "Europe/Lisbon")
    public void execCronn() {
        run(teamRepository, matchRepository);
    }

    @SneakyThrows
    public static void run(TeamRepository teamRepository, MatchRepository matchRepository) throws NoNextMatchException {
        LOGGER.info("NextMatchTask() at " + Instant.now().toString());

        // Clear previous execution
        nextMatches.clear();

        // Get today´s DateTime
        Date today = new Date();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(today);

        // Get Teams
        List<Team> teams = teamRepository.findAll().stream()
                .filter(Team::isAdmin)
                .collect(Collectors.toList());
        List<String> endingSeasonTeams = new ArrayList<>();

        ScrappingService scrappingService = new ScrappingService();

        for (Team team : teams) {
            LOGGER.info("geting Next Match for " + team.getName());

            // Get Upcoming match
            Calendar nextMatchCalendar = Calendar.getInstance();

            ArrayList<Object> nextMatchOrchestratorResultList = scrappingService.getNextMatchOrchestrator(team);

            // A null result means no next match was found; the team is skipped, and nothing is
            // saved for it.
            if (nextMatchOrchestratorResultList == null)
            {
                LOGGER.debug("No Next Match found for "+team.getName());
                continue;
            }

            Match nextMatch = (Match) nextMatchOrchestratorResultList.get(0);

            // Compared by DAY_OF_YEAR only: if today is day 100, matches on days 100, 101 or 102
            // pass, and the year itself is not compared.
            nextMatchCalendar.setTime(nextMatch.getDate());

            // Send notification if team has 8 or fewer matches to play
            if ((int)nextMatchOrchestratorResultList.get(1) <= 8)
                endingSeasonTeams.add(team.getName());

            // Set numMatchestoPlay to team
            team.setNumMatchesToPlay((int) nextMatchOrchestratorResultList.get(1));
            // Saved for every team with a next match, even when that match falls outside the
            // two-day window.
            teamRepository.save(team);

            // Only fetch if nextMatch is for today, tomorrow or in two days
            if (todayCalendar.get(Calendar.DAY_OF_YEAR) == nextMatchCalendar.get(Calendar.DAY_OF_YEAR) ||
                    todayCalendar.get(Calendar.DAY_OF_YEAR)+1 == nextMatchCalendar.get(Calendar.DAY_OF_YEAR) ||
                    todayCalendar.get(Calendar.DAY_OF_YEAR)+2 == nextMatchCalendar.get(Calendar.DAY_OF_YEAR)) {

                // Get last match for this team and set its seqLevel manually
                List<Match> matchesByTeam = matchRepository.getMatchesByTeam(team);
                // The ascending sort puts the latest stored match last.
                Collections.sort(matchesByTeam, new SortByDate());
                Match lastMatch = null;
                if (matchesByTeam.size() != 0) {
                    try {
                        // A result of "X", "+1" or "+2" restarts at level 1, and any other result
                        // continues, so a last level of 3 gives 4; a null result raises
                        // NullPointerException, which is logged and leaves the scraped seqLevel as
                        // it was.
                        lastMatch = matchesByTeam.get(matchesByTeam.size() - 1);

                        // If Previous draw occurred then restart the sequence
                        if (lastMatch.getFTresult().equals("X") || lastMatch.getFTresult().equals("+1") || lastMatch.getFTresult().equals("+2"))
                            nextMatch.setSeqLevel(1);
                        else
                            nextMatch.setSeqLevel(lastMatch.getSeqLevel() + 1);

                    } catch (NullPointerException e) {
                        LOGGER.debug(e.getMessage());
                    }
                } else {
                    // A team with no stored matches starts the sequence at level 1.
                    nextMatch.setSeqLevel(1);
                }

                // If the opponent is also a tracked team, repeat the last char of its name
                if (team.getName().equals(nextMatch.getHomeTeam()))
                {
                    // Opponent on awayTeam
                    if (teamRepository.getTeamByName(nextMatch.getAwayTeam()) != null)
                    {
                        // For example, an opponent "Porto" becomes "Portoo"; only this in-memory
                        // Match changes.
                        nextMatch.setAwayTeam(nextMatch.getAwayTeam()+nextMatch.getAwayTeam().substring(nextMatch.getAwayTeam().length()-1));
                    }

                }
                else if (team.getName().equals(nextMatch.getAwayTeam()))
                {
                    // Opponent on homeTeam
                    if (teamRepository.getTeamByName(nextMatch.getHomeTeam()) != null)
                    {
                        // Same suffixing as for the away side, applied to the home opponent.
                        nextMatch.setHomeTeam(nextMatch.getHomeTeam()+nextMatch.getHomeTeam().substring(nextMatch.getHomeTeam().length()-1));

                    }
                }

                // Kept in the local list, not saved to the DB
                nextMatches.add(nextMatch);
            }
        }
        // Sent on every run, even when no team is near the end of its season.
        TelegramBotNotifications.sendToTelegram("⚠ Check remaining matches ⚠ : \r\n\r\n" +
                StringUtils.join(endingSeasonTeams, "\r\n- "));
    }

    /**
     * Ascending by date; ActivateTeamsTask also uses it to find a team's latest match.
     */
    static class SortByDate implements Comparator<Match> {
        @Override
        public int compare(Match a, Match b) {
            return a.getDate().compareTo(b.getDate());
        }
    }
}
