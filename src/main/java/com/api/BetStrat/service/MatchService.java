/*
 * Handles match records for the betting strategies: listing matches by strategy or team, inserting
 * a match, recording its final result and deleting it. Each write keeps the counts and balances on
 * the owning Team and on that team's Strategy in step with the match, so insert, result update and
 * delete mirror one another's increments and decrements. Stake, match balance and success rate
 * come from the per-strategy singleton implementations, picked by strategy id or by the update
 * method called. The class runs inside a Spring transaction, so changes to loaded entities that
 * are not saved explicitly are still flushed when the transaction commits.
 */
package com.api.BetStrat.service;

import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Strategy;
import com.api.BetStrat.entity.Team;
import com.api.BetStrat.exception.BadRequestException;
import com.api.BetStrat.exception.InternalServerErrorException;
import com.api.BetStrat.exception.NotFoundException;
import com.api.BetStrat.repository.MatchRepository;
import com.api.BetStrat.repository.StrategyRepository;
import com.api.BetStrat.repository.TeamRepository;
import com.api.BetStrat.strategies.DrawsHunterStrategyImpl;
import com.api.BetStrat.strategies.EuroHandicapStrategyImpl;
import com.api.BetStrat.strategies.GoalLinesStrategyImpl;
import com.api.BetStrat.strategies.OnlyDrawsStrategyImpl;
import com.api.BetStrat.util.ScrappingUtil;
import com.api.BetStrat.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class MatchService {

	private static final Logger LOGGER = LoggerFactory.getLogger(MatchService.class);

	@Autowired
	private MatchRepository matchRepository;
	@Autowired
	private TeamRepository teamRepository;
	@Autowired
	private StrategyRepository strategyRepository;

	public List<Match> listHFnilMatches() {
		return ScrappingUtil.getNilMatches();
	}

	@SneakyThrows
	@Transactional(readOnly = true)
	public List<Match> getAllMatches(final int strategyId) {
		LOGGER.info("getAllMatches() called for strategy no. " + strategyId);
		final List<Match> returnList = new ArrayList<>();
		// A Strategy carrying only the id is enough for the repository query to filter teams by
		// strategy.
		final Strategy strat = new Strategy();
		strat.setId(strategyId);
		final List<Team> teamsByStrategy = teamRepository.getTeamsByStrategy(strat);
		for (final Team team : teamsByStrategy) {
			for (final Match m : getMatchesByTeam(team.getId())) {
				// Each match date is turned into its string form and parsed back as yyyy-MM-dd in
				// UTC; SimpleDateFormat.parse reads from the start of the text, so that form must
				// begin with year-month-day, and the result keeps only the day.
				final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
				m.setDate(formatter.parse(String.valueOf(m.getDate())));
				returnList.add(m);
			}
		}
		return returnList;
	}

	/**
	 * Loads the team first so an unknown id gives NotFoundException instead of an empty list.
	 */
	public List<Match> getMatchesByTeam(final Long teamId) {
		LOGGER.info("getMatchesByTeam() called for team no. " + teamId);
		final Optional<Team> team = teamRepository.findById(teamId);
		if (!team.isPresent()) {
			throw new NotFoundException("Team not found with ID: " + teamId);
		}
		return matchRepository.getMatchesByTeam(team.get());
	}

	public Match insertMatch(final Match newMatch) {
		LOGGER.info("insertMatch() called: " + newMatch.toString());
		// Compares every stored team name with both the home and away names; exactly one stored
		// team must match, so the match is attached to the single team held in the database.
		final List<Team> teams = teamRepository.findAll().stream()
				.filter(team -> team.getName().equals(newMatch.getHomeTeam())
						|| team.getName().equals(newMatch.getAwayTeam()))
				.collect(Collectors.toList());

		// No match fails as a bad request, while both teams found fails as a server error telling
		// the caller to rename a team.
		if (0 == teams.size()) {
			throw new BadRequestException("Home or Away team is not present in database");
		} else if (2 == teams.size()) {
			throw new InternalServerErrorException("Both teams are in DB! Change team name and re-insert match");
		}

		// Rejects a second insert with the same date, home team and away team.
		if (null != matchRepository.getMatchByDateAndTeams(newMatch.getDate(), newMatch.getHomeTeam(),
				newMatch.getAwayTeam())) {
			throw new BadRequestException("Match already exists in DB");
		}

		final Team t = teams.get(0);

		if (!t.isAdmin()) {
			throw new BadRequestException("Team is not admin enabled");
		}

		// The match inherits the team's current season.
		newMatch.setTeamId(t);
		newMatch.setSeason(t.getSeason());

		// Team and strategy match counts rise before the stake is computed, so computeStake
		// receives the team with the new count and the new sequence level; the strategy itself is
		// not saved here and its count is written when the transaction commits.
		t.setNumMatchesPlayed(t.getNumMatchesPlayed() + 1);
		t.getStrategyId().setNumMatchesPlayed(t.getStrategyId().getNumMatchesPlayed() + 1);

		t.setSeqLevel(newMatch.getSeqLevel());

		// Runs before the new match is saved, which is why computeOddAverage adds the new odd and
		// one to the count itself; it also saves the team.
		computeOddAverage(t, newMatch.getOdd());

		// Strategy ids 1, 2 and 3 each pick their own stake calculator; a team under any other
		// strategy gets no stake set here.
		if (2L == t.getStrategyId().getId()) {
			final EuroHandicapStrategyImpl euroHandicapStrategyImpl = EuroHandicapStrategyImpl
					.getInstance(matchRepository, strategyRepository, teamRepository, this);
			final double stake = euroHandicapStrategyImpl.computeStake(t, newMatch);
			newMatch.setStake(stake);
		} else if (1L == t.getStrategyId().getId()) {
			final OnlyDrawsStrategyImpl onlyDrawsStrategy = OnlyDrawsStrategyImpl
					.getInstance(matchRepository, strategyRepository, teamRepository, this);
			final double stake = onlyDrawsStrategy.computeStake(t, newMatch);
			newMatch.setStake(stake);
		} else if (3L == t.getStrategyId().getId()) {
			final DrawsHunterStrategyImpl drawsHunterStrategy = DrawsHunterStrategyImpl
					.getInstance(matchRepository, strategyRepository, teamRepository, this);
			final double stake = drawsHunterStrategy.computeStake(t, newMatch);
			newMatch.setStake(stake);
		}

		return matchRepository.save(newMatch);
	}

	/**
	 * Goal-line matches are always attached to the first team returned for strategy 4; an empty
	 * result makes get(0) throw.
	 */
	public Match insert25GoalLinesMatch(final Match newMatch) {
		LOGGER.info("insert25GoalLinesMatch() called: " + newMatch.toString());
		final Strategy strat = new Strategy();
		strat.setId(4L);
		final Team goalLineTeam = teamRepository.getTeamsByStrategy(strat).get(0);
		newMatch.setTeamId(goalLineTeam);
		newMatch.setSeason(goalLineTeam.getSeason());
		goalLineTeam.setNumMatchesPlayed(goalLineTeam.getNumMatchesPlayed() + 1);
		goalLineTeam.getStrategyId().setNumMatchesPlayed(goalLineTeam.getStrategyId().getNumMatchesPlayed() + 1);
		final GoalLinesStrategyImpl goalLinesStrategy = GoalLinesStrategyImpl
				.getInstance(matchRepository, strategyRepository, teamRepository, this);
		// As in insertMatch, the counters are raised before computeStake is called.
		double stake = goalLinesStrategy.computeStake(goalLineTeam, newMatch);
		newMatch.setStake(stake);

		// betType must be non-null here; a value containing OVER is counted as an over even if it
		// also contains UNDER, and a value with neither leaves both counts unchanged.
		if (newMatch.getBetType().contains("OVER")) {
			goalLineTeam.getStrategyId().setNumOvers(goalLineTeam.getStrategyId().getNumOvers() + 1);
		} else if (newMatch.getBetType().contains("UNDER")) {
			goalLineTeam.getStrategyId().setNumUnders(goalLineTeam.getStrategyId().getNumUnders() + 1);
		}

		return matchRepository.save(newMatch);
	}

	/**
	 * Averages the team's stored odds with the incoming one, for example stored odds 3.0 and 3.4
	 * plus new odd 3.2 give 9.6 / 3 = 3.2, which is rounded by beautifyDoubleValue and saved on
	 * the team.
	 */
	private void computeOddAverage(final Team team, final double newOdd) {
		final List<Match> matchesByTeam = matchRepository.getMatchesByTeam(team);
		final double allOdds = matchesByTeam.stream().map(m -> m.getOdd()).mapToDouble(Double::doubleValue).sum()
				+ newOdd;
		final double oddAverage = allOdds / (matchesByTeam.size() + 1);
		team.setOddAvg(Utils.beautifyDoubleValue(oddAverage));
		teamRepository.save(team);
	}

	/**
	 * Settles a match once: an unknown id or a match whose FTresult is already set is rejected, so
	 * a balance is never added twice.
	 */
	public Match updateDrawFiboMatchFTResult(final Long id, final String ftResult) {
		LOGGER.info("updateDrawFiboMatchFTResult() called for match no. " + id + " and FTResult " + ftResult);
		final boolean exists = matchRepository.existsById(id);
		if (!exists) {
			throw new BadRequestException("Was not possible to update match: ID - " + id);
		}
		final Match matchOld = matchRepository.findById(id).get();
		if (null != matchOld.getFTresult()) {
			throw new BadRequestException("Match were updated already");
		}
		// The result is put on the match before it is passed to computeMatchBalance.
		matchOld.setFTresult(ftResult);
		final double balance = OnlyDrawsStrategyImpl.getInstance(matchRepository, strategyRepository, teamRepository, this)
				.computeMatchBalance(matchOld);
		matchOld.setBalance(balance);
		// update team balance
		final Team team = matchOld.getTeamId();
		// The match balance is added to both the team and its strategy, so these totals stay the
		// sum of settled match balances.
		team.setBalance(matchOld.getTeamId().getBalance() + balance);
		teamRepository.save(team);
		// update strategy balance
		final double stratBalance = matchOld.getTeamId().getStrategyId().getBalance();
		final Strategy strategy = matchOld.getTeamId().getStrategyId();
		strategy.setBalance(stratBalance + balance);
		// update strategy success rate
		final OnlyDrawsStrategyImpl onlyDrawsStrategyImpl = OnlyDrawsStrategyImpl.getInstance(matchRepository,
				strategyRepository, teamRepository, this);
		// The strategy's success rate is recomputed by the OnlyDraws implementation after the
		// balance change.
		strategy.setSuccessRate(onlyDrawsStrategyImpl.strategySuccessRate());
		strategyRepository.save(strategy);
		
		matchOld.setFTresult(ftResult);
		return matchRepository.save(matchOld);
	}

	/**
	 * Same settle-once flow as the other update methods, but balance and success rate come from
	 * the goal-lines implementation.
	 */
	public Match updateGoalLinesMatchFTResult(final Long id, final String ftResult) {
		LOGGER.info("updateGoalLinesMatchFTResult() called for match no. " + id + " and FTResult " + ftResult);
		final boolean exists = matchRepository.existsById(id);
		if (!exists) {
			throw new BadRequestException("Was not possible to update match: ID - " + id);
		}
		final Match matchOld = matchRepository.findById(id).get();
		if (null != matchOld.getFTresult()) {
			throw new BadRequestException("Match were updated already");
		}
		
		matchOld.setFTresult(ftResult);
		final double balance = GoalLinesStrategyImpl.getInstance(matchRepository, strategyRepository, teamRepository,
				this).computeMatchBalance(matchOld);
		matchOld.setBalance(balance);

		// update team balance
		final Team team = matchOld.getTeamId();
		team.setBalance(matchOld.getTeamId().getBalance() + balance);
		teamRepository.save(team);

		// update strategy balance
		final double stratBalance = matchOld.getTeamId().getStrategyId().getBalance();
		final Strategy strategy = matchOld.getTeamId().getStrategyId();
		strategy.setBalance(stratBalance + balance);
		// update strategy success rate
		final GoalLinesStrategyImpl goalLinesStrategyImpl = GoalLinesStrategyImpl.getInstance(matchRepository,
				strategyRepository, teamRepository, this);
		strategy.setSuccessRate(goalLinesStrategyImpl.strategySuccessRate());
		strategyRepository.save(strategy);
		
		matchOld.setFTresult(ftResult);
		return matchRepository.save(matchOld);
	}

	/**
	 * Same settle-once flow, with balance and success rate from the DrawsHunter implementation.
	 */
	public Match updateDrawsHunterMatchFTResult(final Long id, final String ftResult) {
		LOGGER.info("updateDrawsHunterMatchFTResult() called for match no. " + id + " and FTResult " + ftResult);
		final boolean exists = matchRepository.existsById(id);
		if (!exists) {
			throw new BadRequestException("Was not possible to update match: ID - " + id);
		}
		final Match matchOld = matchRepository.findById(id).get();
		if (null != matchOld.getFTresult()) {
			throw new BadRequestException("Match were updated already");
		}
		matchOld.setFTresult(ftResult);
		final double balance = DrawsHunterStrategyImpl.getInstance(matchRepository, strategyRepository, teamRepository,
				this).computeMatchBalance(matchOld);
		matchOld.setBalance(balance);
		// update team balance
		final Team team = matchOld.getTeamId();
		team.setBalance(matchOld.getTeamId().getBalance() + balance);
		teamRepository.save(team);
		// update strategy balance
		final double stratBalance = matchOld.getTeamId().getStrategyId().getBalance();
		final Strategy strategy = matchOld.getTeamId().getStrategyId();
		strategy.setBalance(stratBalance + balance);
		// update strategy success rate
		final DrawsHunterStrategyImpl drawsHunterStrategy = DrawsHunterStrategyImpl
				.getInstance(matchRepository, strategyRepository, teamRepository, this);
		strategy.setSuccessRate(drawsHunterStrategy.strategySuccessRate());
		strategyRepository.save(strategy);

		return matchRepository.save(matchOld);
	}
	
	/**
	 * The goal difference string is stored in the FTresult field and read back from there by the
	 * EuroHandicap balance calculation.
	 */
	public Match updateEuroHandicapMatchFTResult(final Long id, final String goalDiference) {
		LOGGER.info("updateEuroHandicapMatchFTResult() called for match no. " + id + " and FTResult " + goalDiference);
		final boolean exists = matchRepository.existsById(id);
		if (!exists) {
			throw new BadRequestException("Was not possible to update match: ID - " + id);
		}
		final Match matchOld = matchRepository.findById(id).get();
		if (null != matchOld.getFTresult()) {
			throw new BadRequestException("Match were updated already");
		}
		matchOld.setFTresult(goalDiference);
		final double balance = EuroHandicapStrategyImpl.getInstance(matchRepository, strategyRepository, teamRepository,
				this).computeMatchBalance(matchOld);
		matchOld.setBalance(balance);

		// update team balance
		final Team team = matchOld.getTeamId();
		team.setBalance(matchOld.getTeamId().getBalance() + balance);
		teamRepository.save(team);

		// update strategy balance
		final double stratBalance = matchOld.getTeamId().getStrategyId().getBalance();
		final Strategy strategy = matchOld.getTeamId().getStrategyId();
		strategy.setBalance(stratBalance + balance);
		// update strategy success rate
		final EuroHandicapStrategyImpl euroHandicapStrategyImpl = EuroHandicapStrategyImpl.getInstance(matchRepository,
				strategyRepository, teamRepository, this);
		strategy.setSuccessRate(euroHandicapStrategyImpl.strategySuccessRate());
		strategyRepository.save(strategy);
		
		return matchRepository.save(matchOld);
	}

	/**
	 * Returns false for an unknown id instead of throwing; otherwise it reverses what insert and
	 * settlement added before deleting the row.
	 */
	public boolean deleteMatch(final Long id) {
		LOGGER.info("deleteMatch() called for match no. " + id);
		final Match match = matchRepository.findById(id).orElse(null);
		if (null == match) {
			return false;
		}
		
		// remove match from team number of played matches
		final int teamNumMatchesPlayed = match.getTeamId().getNumMatchesPlayed();
		match.getTeamId().setNumMatchesPlayed(teamNumMatchesPlayed - 1);
		teamRepository.save(match.getTeamId());
		
		// removing number of matches played from strategy
		final int strategyNumMatchesPlayed = match.getTeamId().getStrategyId().getNumMatchesPlayed();
		match.getTeamId().getStrategyId().setNumMatchesPlayed(strategyNumMatchesPlayed - 1);
		
		// removing number of overs and unders
		if (null != match.getBetType()) {
			final int numOvers = match.getTeamId().getStrategyId().getNumOvers();
			final int numUnders = match.getTeamId().getStrategyId().getNumUnders();
			if (match.getBetType().contains("OVER")) {
				match.getTeamId().getStrategyId().setNumOvers(numOvers - 1);
			} else if (match.getBetType().contains("UNDER")) {
				match.getTeamId().getStrategyId().setNumUnders(numUnders - 1);
			}
		}
	    // updating number of matches played
		strategyRepository.save(match.getTeamId().getStrategyId());
		
		// remove balance
		if (null != match.getFTresult()) {
			// updating team and strategy balance
			final double teamBalance = match.getTeamId().getBalance();
			// These balance changes come after the explicit saves and are written when the
			// transaction commits.
			match.getTeamId().setBalance(teamBalance - match.getBalance());
			final double stratBalance = match.getTeamId().getStrategyId().getBalance();
			match.getTeamId().getStrategyId().setBalance(stratBalance - match.getBalance());
		}
		
		matchRepository.deleteById(id);
		return true;
	}

}
