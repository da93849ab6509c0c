/*
 * Every second day of the month at 03:30 Lisbon time, rebuilds a public static list of team status
 * entries, scraping through ScrappingService each league whose admin flag is set. run empties the
 * shared list first and then appends each league's results in repository order. Until the loop
 * ends, the list holds only the leagues processed so far.
 */
package com.api.BetStrat.tasks;

import com.api.BetStrat.DTO.TeamDTO;
import com.api.BetStrat.entity.League;
import com.api.BetStrat.repository.LeagueRepository;
import com.api.BetStrat.service.ScrappingService;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class GetLeagueStatusTask {


    private static final Logger LOGGER = LoggerFactory.getLogger(GetLeagueStatusTask.class);

    public static List<TeamDTO> currentLeaguesTeamsStatus = new ArrayList<>();

    @Autowired
    private LeagueRepository leagueRepository;

    @Scheduled(cron = "0 30 3 */2 * *", zone = "Europe/Lisbon")
    public void execCronn() {
        run(leagueRepository);
    }

    public static void run(LeagueRepository leagueRepository)
    {
        LOGGER.info("GetLeagueStatusTask() at " + Instant.now().toString());

        // Clear previous status prob not accurate anymore
        currentLeaguesTeamsStatus.clear();

        List<League> leagues = leagueRepository.findAll().stream()
                .filter(League::isAdmin)
                .collect(Collectors.toList());

        ScrappingService scrappingService = new ScrappingService();

        for (League league : leagues) {
            LOGGER.info("getting League Status info for "+league.toString());
            List<TeamDTO> leagueStatusTeamsCurrentSeq = scrappingService.getLeagueStatusOrchestrator(league, leagueRepository);
            currentLeaguesTeamsStatus.addAll(leagueStatusTeamsCurrentSeq);
        }
    }
}
