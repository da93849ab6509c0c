/*
 * Implements a handicap betting strategy with id 2, as a lazily created singleton whose bet wins
 * on a '+1' or '+2' full-time result. computeStake is a loss-recovery progression. It walks the
 * team's matches newest first and adds up the balances of the losses since the last win. It then
 * sizes the next stake so that one win at the new odd covers those losses plus a target profit.
 * Those balances come from computeMatchBalance, so the stake depends on losses being stored as
 * negative numbers. The graph and success-rate methods read the same balances to build
 * cumulative-profit chart data and the share of profitable teams.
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
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EuroHandicapStrategyImpl implements StrategyInterface {

    private final static Logger LOGGER = LoggerFactory.getLogger(EuroHandicapStrategyImpl.class);

    private MatchRepository matchRepository;
    private StrategyRepository strategyRepository;
    private MatchService matchService;
    private TeamRepository teamRepository;

    private static EuroHandicapStrategyImpl single_instance = null;

    private EuroHandicapStrategyImpl(MatchRepository matchRepository, StrategyRepository strategyRepository, TeamRepository teamRepository, MatchService matchService) {
        this.matchRepository = matchRepository;
        this.strategyRepository = strategyRepository;
        this.teamRepository = teamRepository;
        this.matchService = matchService;

    }

    /**
     * Arguments after the first call are ignored, and the first instance is returned.
     */
    public static EuroHandicapStrategyImpl getInstance(MatchRepository matchRepository, StrategyRepository strategyRepository, TeamRepository teamRepository, MatchService matchService) {
        if (single_instance == null)
            single_instance = new EuroHandicapStrategyImpl(matchRepository, strategyRepository, teamRepository, matchService);

        return single_instance;
    }

    /**
     * '+1' or '+2' returns stake × odd - stake, e.g. 20 at 1.9 gives 38 - 20 = 18; '-' throws, and
     * any other value loses the stake.
     */
    @Override
    public double computeMatchBalance(Match match) {
        if (match.getFTresult().equals("+1") || match.getFTresult().equals("+2")) {
            return Utils.beautifyDoubleValue(match.getStake() * match.getOdd() - match.getStake());
        } else if (match.getFTresult().equals("-")) {
            throw new InternalServerErrorException("Error calculating balance");
        }
        return Utils.beautifyDoubleValue(-match.getStake());
    }

    @Override
    public double computeStake(Team team, Match newMatch) {
        // The team's initial stake is used as the profit to aim for, not as the stake itself.
        double targetProfit = team.getInitialStake();

        List<Match> matchesByTeam = matchService.getMatchesByTeam(team.getId());
        // Uses this class's ascending-date comparator and then reverses, so the loop below starts
        // at the newest match.
        Collections.sort(matchesByTeam, new SortByDate());
        Collections.reverse(matchesByTeam);
        boolean lastBetWon;
        double prevExpenses = 0;
        // With no history there is nothing to recover: target 10 at odd 2.5 gives 10 / 1.5, and
        // the seqLevel scaling below is not applied.
        if (matchesByTeam.size() == 0) {
            return Utils.beautifyDoubleValue(targetProfit / (newMatch.getOdd() - 1));
        }
        // Sums balances of consecutive non-winning matches from the newest back to the first win;
        // a '-' result counts as not won here, and a win as the newest match leaves prevExpenses
        // at 0.
        for (Match match : matchesByTeam) {
            lastBetWon = match.getFTresult().equals("+1") || match.getFTresult().equals("+2");
            if (!lastBetWon) {
                prevExpenses += match.getBalance();
            } else if (lastBetWon) {
                break;
            }
        }
        // seqLevel is read from newMatch, not derived here: levels 4 to 6 multiply the target by
        // 1.33, levels above 6 halve it, and levels up to 3 keep it.
        if (newMatch.getSeqLevel() > 3 && newMatch.getSeqLevel() <= 6) {
            targetProfit *= 1.33;
        } else if (newMatch.getSeqLevel() > 6) {
            targetProfit *= 0.5;
        }

        // prevExpenses is negative after losses, so subtracting it adds them back: target 10,
        // losses -10 and -20 and odd 2.0 give (10 + 30) / 1 = 40; the odd must exceed 1 for a
        // positive divisor.
        return Utils.beautifyDoubleValue((targetProfit - prevExpenses) / (newMatch.getOdd() - 1));
    }

    /**
     * Ascending by Date.compareTo; computeStake reverses its result.
     */
    static class SortByDate implements Comparator<Match> {
        public int compare(Match a, Match b) {
            return a.getDate().compareTo(b.getDate());
        }
    }

    /**
     * Chart data for strategy 2: distinct dates ascending as yyyy-MM-dd strings under x, and under
     * y the running sum of per-day balance totals, e.g. daily 18 and -20 give 18 and -2.
     */
    @Override
    public Map<String, List> strategyGraphEvolution() {
        HashMap<String, List> graphicAxis = new HashMap<>();
        List<Match> allMatches = matchService.getAllMatches(2);
        List<Date> datesList = allMatches.stream()
                .map(match -> match.getDate())
                .distinct()
                .sorted()
                .collect(Collectors.toList());
        ArrayList<Double> profitByDay = new ArrayList<>();
        ArrayList<Double> cumulativeProfit = new ArrayList<>();

        for (Date d : datesList) {
            List<Match> matchesAtThisDay = allMatches.stream()
                    .filter(m -> m.getDate().equals(d))
                    .collect(Collectors.toList());
            // Sum all the profits
            profitByDay.add(Utils.beautifyDoubleValue(matchesAtThisDay.stream()
                    .mapToDouble(match -> match.getBalance())
                    .sum()));
        }
        // Compute cumulative profit
        cumulativeProfit.add(profitByDay.get(0));
        // Each entry adds that day's sum to the previous total; with no matches the seeding get(0)
        // above throws IndexOutOfBoundsException.
        for (int i = 1; i < profitByDay.size(); i++) {
            cumulativeProfit.add(Utils.beautifyDoubleValue(profitByDay.get(i) + cumulativeProfit.get(i - 1)));
        }

        List<String> stringDates = datesList.stream()
                .map(date -> {
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                    return format1.format(date);
                })
                .collect(Collectors.toList());

        graphicAxis.put("x", stringDates);
        graphicAxis.put("y", cumulativeProfit);

        return graphicAxis;
    }

    /**
     * Identical to strategyGraphEvolution except that only matches whose season equals the
     * argument are counted.
     */
    @Override
    public Map<String, List> strategyGraphEvolutionBySeason(String season) {
        HashMap<String, List> graphicAxis = new HashMap<>();
        List<Match> allMatches = matchService.getAllMatches(2);
        List<Match> matchesBySeason = allMatches.stream()
                .filter(match -> match.getSeason().equals(season))
                .collect(Collectors.toList());
        List<Date> datesList = matchesBySeason.stream()
                .map(date -> date.getDate())
                .distinct()
                .sorted()
                .collect(Collectors.toList());
        ArrayList<Double> profitByDay = new ArrayList<>();
        ArrayList<Double> cumulativeProfit = new ArrayList<>();

        for (Date d : datesList) {
            List<Match> matchesAtThisDay = matchesBySeason.stream()
                    .filter(m -> m.getDate().equals(d))
                    .collect(Collectors.toList());
            // Sum all the profits
            profitByDay.add(Utils.beautifyDoubleValue(matchesAtThisDay.stream()
                    .mapToDouble(match -> match.getBalance())
                    .sum()));
        }
        // Compute cumulative profit
        cumulativeProfit.add(profitByDay.get(0));
        for (int i = 1; i < profitByDay.size(); i++) {
            cumulativeProfit.add(Utils.beautifyDoubleValue(profitByDay.get(i) + cumulativeProfit.get(i - 1)));
        }

        List<String> stringDates = datesList.stream()
                .map(date -> {
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                    return format1.format(date);
                })
                .collect(Collectors.toList());

        graphicAxis.put("x", stringDates);
        graphicAxis.put("y", cumulativeProfit);

        return graphicAxis;
    }

    /**
     * Share of strategy-2 teams with a balance above zero, as a percentage, e.g. 1 of 3 gives
     * about 33.33; no teams gives NaN from 0.0 / 0.0.
     */
    @Override
    public double strategySuccessRate() {
        Strategy strat = new Strategy();
        strat.setId(2L);
        List<Team> allTeams = teamRepository.getTeamsByStrategy(strat);
        int numTotalTeams = allTeams.size();
        int positiveBalanceTeams = allTeams.stream()
                .filter(team -> team.getBalance() > 0)
                .collect(Collectors.toList()).size();
        return Utils.beautifyDoubleValue(((double) positiveBalanceTeams / (double) numTotalTeams) * 100);
    }
}
