/*
 * Every second day of the month at 03:00 Lisbon time, toggles the admin flag of teams under
 * strategy id 3 whose names have no underscore, using an external team analysis and recent
 * results. execCronn fetches the analysed-team JSON array over HTTP and passes it to run. run
 * looks up each team's drawsHunterScore by exact name, and for qualifying scores enables or
 * disables the team, saving each change immediately. The names changed are collected and sent as a
 * single Telegram message at the end.
 */
package com.api.BetStrat.tasks;

import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Team;
import com.api.BetStrat.exception.NoNextMatchException;
import com.api.BetStrat.repository.MatchRepository;
import com.api.BetStrat.repository.TeamRepository;
import com.api.BetStrat.service.ScrappingService;
import com.api.BetStrat.util.TelegramBotNotifications;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class ActivateTeamsTask {


	private static final Logger LOGGER = LoggerFactory.getLogger(ActivateTeamsTask.class);
	/**
	 * Created once with default settings and reused by each getAnalysedTeams call.
	 */
	private final CloseableHttpClient httpClient = HttpClients.createDefault();

	@Autowired
	private MatchRepository matchRepository;

	@Autowired
	private TeamRepository teamRepository;


	@Scheduled(cron = "0 0 3 */2 * *", zone = "Europe/Lisbon")
	public void execCronn()
	{
		JSONArray analysedTeams = getAnalysedTeams();
		run(teamRepository, matchRepository, analysedTeams);
	}

	/**
	 * For teams with a drawsHunter score above 70 and ACCEPTABLE: a disabled team
	 * is enabled when none of its last 2 matches was a draw; an enabled team is
	 * disabled when its last match was a draw less than 10 days ago.
	 */
	@SneakyThrows
	public static void run(TeamRepository teamRepository, MatchRepository matchRepository, JSONArray analysedTeamsList) throws NoNextMatchException 
	{
		LOGGER.info("ActivateTeamsTask() at "+Instant.now().toString());

		List<Team> teams = teamRepository.findAll().stream()
				.filter(t -> t.getStrategyId().getId() == 3 && !t.getName().contains("_"))
				.collect(Collectors.toList());

		ScrappingService scrappingService = new ScrappingService();

		List<String> teamsToEnable = new ArrayList<>();
        List<String> teamsToDisable = new ArrayList<>();

		for (Team team : teams)
		{
			LOGGER.info("Analysing last N matches for "+team.getName());

			// Get drawsHunter score
			String drawsHunterScore = null;
			// Linear search by exact name where the first match wins; a team absent from the array
			// keeps a null score and is left unchanged.
			for (int j = 0; j < analysedTeamsList.length(); ++j) {
				JSONObject analysedTeamObj = (JSONObject) analysedTeamsList.get(j);
				if (analysedTeamObj.getString("name").equals(team.getName()))
				{
					drawsHunterScore = analysedTeamObj.getString("drawsHunterScore");
					break;
				}
			}

			List<Match> lastNMatches;

			// if drawsHunter score > 70 AND ACCEPTABLE
			if (drawsHunterScore != null && drawsHunterScore.contains("("))
			{
				// The number is the text between the first '(' and the first ')', so a score
				// containing "(72.5)" gives 72.5; a non-numeric value throws
				// NumberFormatException, which is not caught here.
				double drawsHunterScorePoints = Double.parseDouble(
				drawsHunterScore.substring(drawsHunterScore.indexOf('(')+1,drawsHunterScore.indexOf(')')));

				if (drawsHunterScorePoints > 70 && drawsHunterScore.contains("ACCEPTABLE"))
				{
					// The admin flag acts as the enabled state: disabled teams are checked for
					// re-enabling, and enabled ones for disabling.
					if (!team.isAdmin())
					{
						// Scrapes the two latest finished matches; with fewer than two, the team
						// is skipped without a change.
						lastNMatches = scrappingService.getLastNMatchesOrchestrator(team, 2);
						if (lastNMatches.size() < 2)
						{
							LOGGER.info(team.getName()+" hasn't played N matches yet or one of the last two matches were postponned/cancelled");
							continue;
						}
						List<String> lastMatchesResultsList = lastNMatches.stream().map(Match::getFTresult).collect(Collectors.toList());
						// Enables only when neither of the two results is "X"; a single draw among
						// them leaves the team disabled.
						if (!lastMatchesResultsList.contains("X")) {
							LOGGER.info("Enabling " + team.getName() +" after " + lastMatchesResultsList.size() + " matches bad sequence...");
							teamsToEnable.add(team.getName());
							team.setAdmin(true);
							teamRepository.save(team);
						}
					}
					else{
						// Let´s test if was a draw or if team unscheduled their API match
						List<Match> matchesByTeam = matchRepository.getMatchesByTeam(team);
						// Reuses NextMatchTask's ascending date comparator, so the last element is
						// the most recent stored match.
						Collections.sort(matchesByTeam,new NextMatchTask.SortByDate());
						Match lastMatch = null;
						if (matchesByTeam.size() != 0)	{
							try {
								lastMatch = matchesByTeam.get(matchesByTeam.size() - 1);

								// Parse sql java Date
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
								// Formatting in UTC takes the match's calendar day in UTC before
								// it is parsed into a LocalDate.
								formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
								String dateString = formatter.format(lastMatch.getDate());

								// Math.abs makes the 10-day window count both ways, so a stored
								// draw dated up to 9 days ahead also disables, while a draw 10 or
								// more days ago leaves the team enabled.
								LocalDate lastMatchDate = LocalDate.parse(dateString);
								// Check last match was a draw and date from last match is < 10 days
								if (lastMatch.getFTresult().equals("X") && (Math.abs(ChronoUnit.DAYS.between(LocalDate.now(), lastMatchDate)) < 10))
								{
									teamsToDisable.add(team.getName());
									team.setAdmin(false);
									teamRepository.save(team);
								}
							}
							catch (NullPointerException e)
							{
								// A null result or date raises NullPointerException here; it is
								// logged at debug, and the team keeps its flag.
								LOGGER.debug(e.getMessage());
							}
						}
					}
				}
			}
		}
		// Sent on every run, even when both lists are empty.
		String telegramMessage = String.format("⚽ 👍 teams to ENABLE : \r\n\r\n- %s \r\n\r\n \u26BD \uD83D\uDEAB teams to DISABLE : \r\n\r\n- %s",
				StringUtils.join(teamsToEnable, "\r\n- "), StringUtils.join(teamsToDisable, "\r\n- "));
		TelegramBotNotifications.sendToTelegram(telegramMessage);
	}

	/**
	 * GETs the analysed teams from the HistoricData service and parses the body as a JSON array;
	 * it returns null after an IOException or a JSON parse error, whose stack traces are printed,
	 * or when the response has no entity.
	 */
	private JSONArray getAnalysedTeams()
	{
		JSONArray historicAnalysedTeamsObj = null;
		final HttpGet request = new HttpGet("http://betstrat-data-app:8080/api/bhd/teams");
		try (CloseableHttpResponse response = httpClient.execute(request)) {
			HttpEntity entity = response.getEntity();
			LOGGER.info("Response from HistoricData API: "+response.getStatusLine().toString());
			if (entity != null) {
				String result = EntityUtils.toString(entity);
				historicAnalysedTeamsObj = new JSONArray(result);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return historicAnalysedTeamsObj;
	}
}
