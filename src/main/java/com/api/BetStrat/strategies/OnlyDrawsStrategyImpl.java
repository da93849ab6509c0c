/*
 * Computes stakes, match balances and summary statistics for a betting progression that settles a
 * win only on an "X" result and sizes each stake by a Fibonacci ladder that restarts after a draw.
 * computeStake reads the team's match history through MatchService, newest first, and derives the
 * next ladder step from the latest match. computeMatchBalance settles one finished match, and the
 * two graph methods and strategySuccessRate aggregate stored balances. One shared instance holds
 * the repositories and service handed to getInstance.
 */
package com.api.BetStrat.strategies;

import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Strategy;
import com.api.BetStrat.entity.Team;
import com.api.BetStrat.exception.InternalServerErrorException;
import com.api.BetStrat.repository.MatchRepository;
import com.api.BetStrat.repository.StrategyRepository;
import com.api.BetStrat.repository.TeamRepository;
import com.api.BetStrat.service.MatchService;
import com.api.BetStrat.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlyDrawsStrategyImpl implements StrategyInterface{
	private static final Logger LOGGER = LoggerFactory.getLogger(OnlyDrawsStrategyImpl.class);

	/**
	 * Multipliers indexed by seqLevel - 1, so level 1 bets 1x the initial stake and level 6 bets
	 * 8x.
	 */
	public static final int[] fibonacciSequence = new int[] {1,1,2,3,5,8,13,21,34,55};

	private MatchRepository matchRepository;
	private StrategyRepository strategyRepository;
	private TeamRepository teamRepository;
	private MatchService matchService;

	private static OnlyDrawsStrategyImpl single_instance = null;

	private OnlyDrawsStrategyImpl(MatchRepository matchRepository, StrategyRepository strategyRepository, TeamRepository teamRepository, MatchService matchService) {
		this.matchRepository = matchRepository;
		this.strategyRepository = strategyRepository;
		this.teamRepository = teamRepository;
		this.matchService = matchService;
	}

	/**
	 * Lazily creates the instance on the first call; the arguments of later calls are ignored, and
	 * the first call's dependencies stay in use.
	 */
	public static OnlyDrawsStrategyImpl getInstance(MatchRepository matchRepository, StrategyRepository strategyRepository, TeamRepository teamRepository, MatchService matchService)
	{
		if (single_instance == null)
			single_instance = new OnlyDrawsStrategyImpl(matchRepository, strategyRepository, teamRepository, matchService);

		return single_instance;
	}

	@Override
	public double computeMatchBalance(Match match)
	{
		// Stake 2 at odd 3.2 with result "X" returns 2*3.2-2 = 4.4; "-" is treated as unsettled
		// and raises InternalServerErrorException; any other result loses the stake, giving -2.
		if (match.getFTresult().equals("X"))
			return Utils.beautifyDoubleValue(match.getStake() * match.getOdd() - match.getStake());
		else if (match.getFTresult().equals("-"))
			throw new InternalServerErrorException("Error calculating balance for matchID "+match.getId());
		else
			return Utils.beautifyDoubleValue(-match.getStake());
	}

    @Override
    public double computeStake(Team team, Match newMatch)
	{
        // The initial stake comes from the Strategy row with id 1; Optional.get throws
        // NoSuchElementException when it is absent, and this happens outside the try, so it is not
        // turned into 9999.
        Optional<Strategy> drawFiboSeqStrat = strategyRepository.findById(1L);
        double initialStake = drawFiboSeqStrat.get().getInitialStake();
		try {
			// Order desc date
			List<Match> matchesByTeam = matchService.getMatchesByTeam(team.getId());
			Collections.sort(matchesByTeam,new SortByDate());
			Collections.reverse(matchesByTeam);
			// If first match then returns initialStake*fiboSeq[0]
			if (matchesByTeam.size() == 0)
				return initialStake * fibonacciSequence[0];

			// If previous draw occurred
			Match prevMatch = matchesByTeam.get(0);
			// A draw restarts the ladder at level 1, and on this path seqLevel is not written onto
			// newMatch.
			if (prevMatch.getFTresult().equals("X"))
				return initialStake * fibonacciSequence[0];

            // If not first match then returns initialStake*fiboSeq[seqLevel-1]
            newMatch.setSeqLevel(prevMatch.getSeqLevel() + 1);
            // Above level 8 the ladder starts again from the first entry with a 6x factor: level 9
            // gives 6*initialStake*1 and level 12 gives 6*initialStake*3, while level 6 stays
            // initialStake*8.
            if (newMatch.getSeqLevel() > 8)
                return 6 * initialStake * fibonacciSequence[newMatch.getSeqLevel() - 8 - 1];
            else
                return initialStake * fibonacciSequence[newMatch.getSeqLevel() - 1];
		}
		catch(Exception e)
		{
			// Any exception from the history lookup or from indexing, for example a level past the
			// ten ladder entries, is logged at debug and 9999 is returned as the stake.
			LOGGER.debug(e.toString());
			return 9999;
		}
	}
	
	/**
	 * Orders matches by ascending date; callers reverse the list to get the newest first.
	 */
	static class SortByDate implements Comparator<Match> 
    { 
        @Override
        public int compare(Match a, Match b) 
        { 
            return a.getDate().compareTo(b.getDate()); 
        } 
    } 
	
    /**
     * Uses a fixed base of 0.5 instead of the stored initial stake, and indexes the ladder by the
     * given match's own seqLevel without incrementing it.
     */
    @Deprecated
	public double computeNextStake(Match match)
	{
        double initialStake = 0.5;

		if (match==null)
			return initialStake;
		
		double actualInitialStake = (match.getStake()/fibonacciSequence[match.getSeqLevel()-1]);

        try {
			List<Match> matchesByTeam = matchService.getMatchesByTeam(match.getTeamId().getId());
			Collections.sort(matchesByTeam, new SortByDate());
			Collections.reverse(matchesByTeam);
			// After sorting newest first, index 0 is the latest match, and a draw there returns
			// the base stake; a NullPointerException in this block makes the method return -1.
			if (matchesByTeam.get(0).getFTresult().equals("X"))
				return initialStake;
			else
				return initialStake * fibonacciSequence[match.getSeqLevel() - 1];
		}
		catch (NullPointerException e)
		{
			LOGGER.info(e.toString()+": probably this was betted already");
			return -1;
		}
	}

	/**
	 * Builds chart axes: x holds each distinct match date as yyyy-MM-dd in ascending order, and y
	 * holds the running total of the balances summed per date.
	 */
	@Override
	public Map<String,List> strategyGraphEvolution()
	{
		HashMap<String,List> graphicAxis = new HashMap<>();

		List<Match> allMatches = matchService.getAllMatches(1);

		// Filter distinct dates
		List<Date> datesList = allMatches.stream()
				.map(match -> match.getDate())
				.distinct()
				.sorted()
				.collect(Collectors.toList());

		ArrayList<Double> profitByDay = new ArrayList<>();
		ArrayList<Double> cumulativeProfit = new ArrayList<>();

		// Get accumulate profit by day
		for (Date d : datesList) {
			List<Match> matchesAtThisDay = allMatches.stream().filter(m -> m.getDate().equals(d))
					.collect(Collectors.toList());
			profitByDay.add(Utils.beautifyDoubleValue(matchesAtThisDay.stream().mapToDouble(match -> match.getBalance()).sum()));
		}

		// Get cumulative values
		cumulativeProfit.add(profitByDay.get(0));
        // Each entry adds that day's sum to the previous total, so daily sums 2, -1 and 3 give 2,
        // 1 and 4.
        for (int i = 1; i < profitByDay.size(); i++) {
			cumulativeProfit.add(Utils.beautifyDoubleValue(profitByDay.get(i) + cumulativeProfit.get(i-1)));
		}

		// Convert dates to string
		List<String> stringDates = datesList.stream().map(date -> {
			// No zone is set, so dates are formatted in the JVM default time zone.
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			String formatted = format1.format(date);
			return formatted;
		}).collect(Collectors.toList());

		graphicAxis.put("x", stringDates);
		graphicAxis.put("y", cumulativeProfit);

		return graphicAxis;
	}

	/**
	 * Same computation as strategyGraphEvolution, limited to matches whose season equals the given
	 * string exactly.
	 */
	@Override
	public Map<String,List> strategyGraphEvolutionBySeason(String season)
	{
		HashMap<String,List> graphicAxis = new HashMap<>();

		List<Match> allMatches = matchService.getAllMatches(1);

		List<Match> matchesBySeason = allMatches.stream().filter(match -> match.getSeason().equals(season)).collect(Collectors.toList());

		// Filter distinct dates
		List<Date> datesList = matchesBySeason.stream()
				.map(match -> match.getDate())
				.distinct()
				.sorted()
				.collect(Collectors.toList());

		ArrayList<Double> profitByDay = new ArrayList<>();
		ArrayList<Double> cumulativeProfit = new ArrayList<>();

		// Get accumulate profit by day
		for (Date d : datesList) {
			List<Match> matchesAtThisDay = matchesBySeason.stream().filter(m -> m.getDate().equals(d))
					.collect(Collectors.toList());
			profitByDay.add(Utils.beautifyDoubleValue(matchesAtThisDay.stream().mapToDouble(match -> match.getBalance()).sum()));
		}

		// Get cumulative values
		cumulativeProfit.add(profitByDay.get(0));
        for (int i = 1; i < profitByDay.size(); i++) {
			cumulativeProfit.add(Utils.beautifyDoubleValue(profitByDay.get(i) + cumulativeProfit.get(i-1)));
		}

		// Convert dates to string
		List<String> stringDates = datesList.stream().map(date -> {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			String formatted = format1.format(date);
			return formatted;
		}).collect(Collectors.toList());

		graphicAxis.put("x", stringDates);
		graphicAxis.put("y", cumulativeProfit);

		return graphicAxis;
	}

	@Override
	public double strategySuccessRate()
	{
		// A Strategy with only id 1 set is built just to query the teams linked to that strategy.
		Strategy strat = new Strategy();
		strat.setId(1L);

		List<Team> allTeams = teamRepository.getTeamsByStrategy(strat);

		// Count total number of teams
		int numTotalTeams = allTeams.size();

		// count total number of teams with positive balance
		int positiveBalanceTeams = allTeams.stream().filter(team -> team.getBalance()>0)
				.collect(Collectors.toList()).size();

		// Percentage of teams with a balance strictly above zero: 3 of 4 gives 75.0, and a zero
		// balance counts as not positive.
		return Utils.beautifyDoubleValue(((double)positiveBalanceTeams/(double)numTotalTeams)*100);
	}
}
