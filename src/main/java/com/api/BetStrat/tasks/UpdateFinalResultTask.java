package com.api.BetStrat.tasks;

import com.api.BetStrat.entity.Match;
import com.api.BetStrat.repository.MatchRepository;
import com.api.BetStrat.service.MatchService;
import com.api.BetStrat.service.ScrappingService;
import com.api.BetStrat.util.Utils;

import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class UpdateFinalResultTask {

	private static final Logger LOGGER = LoggerFactory.getLogger(UpdateFinalResultTask.class);

    @Autowired
    private MatchRepository matchRepository;
    
    @Autowired
    private MatchService matchService;
    
	// Runs every 16 hours (Lisbon time)
	@Scheduled(cron = "0 0 */16 * * *", zone = "Europe/Lisbon")
	public void execCronn() {
        UpdateFinalResultTask.run(matchRepository, matchService);
	}
	
	/**
	 * Takes its collaborators as arguments, so a pass can be run without the scheduled bean.
	 */
	public static void run(MatchRepository matchRepository, MatchService matchService) {
		LOGGER.info("UpdateFinalResultTask() at " + Instant.now().toString());

		// Initialize scrapper service
        ScrappingService scrappingService = new ScrappingService();
        
        // Get all matches that are missing result
		List<Match> outdatedMatches = matchRepository.getOpenMatches();
		
		// For each match, check if date is in the past
		Date today = new Date();
		
		for(Match m : outdatedMatches) {
			LOGGER.info(m.toString());
			
			// Each match has its own try block. A failed scrape or an unparsable score is logged,
			// and the loop moves on without updating that match.
			try {
				// Only matches dated strictly before the moment the pass started are looked up.
				// Later ones wait for a later run.
				if(m.getDate().before(today)) { 
					// The team's strategy id picks the stored form. Ids 1 and 3 store 1/X/2, id 2
					// stores the goal difference from the team's side, and id 4 stores total
					// goals. Any other id is left unchanged.
					if( 1l == m.getTeamId().getStrategyId().getId()) {
						// Get ft result
						String charResult = Utils.convertFTResultTo1x2(scrappingService.getFTResultOrchestrator(m));
						// Update match with ft result 1, X, 2
						matchService.updateDrawFiboMatchFTResult(m.getId(), charResult);
					}
					else if( 2l == m.getTeamId().getStrategyId().getId()) {
						// Get ft result
						String charResult =  Utils.convertFTResultToGoalDifference(m, scrappingService.getFTResultOrchestrator(m));
						// Update match with ft result
						
						matchService.updateEuroHandicapMatchFTResult(m.getId(), charResult);
					}
					else if( 3l == m.getTeamId().getStrategyId().getId()) {
						// Get ft result
						String charResult = Utils.convertFTResultTo1x2(scrappingService.getFTResultOrchestrator(m));
						// Update match with ft result
						matchService.updateDrawsHunterMatchFTResult(m.getId(), charResult);
					}
					else if( 4l == m.getTeamId().getStrategyId().getId()) {
						// Get ft result
						String charResult = Utils.convertFTResultToTotalGoals(scrappingService.getFTResultOrchestrator(m));
						// Update match with ft result
						matchService.updateGoalLinesMatchFTResult(m.getId(), charResult);
					} 
				}
			} catch(Exception e) {
				LOGGER.info(e.getMessage());
			}
		}
	}



	
}
