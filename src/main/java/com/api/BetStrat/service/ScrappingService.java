/*
 * Scrapes football and hockey statistics pages with Jsoup, and for some pages drives a Chrome
 * browser through Selenium, to build Match, TeamDTO and MatchDTO objects or lists of report maps.
 * The public orchestrator methods choose a site-specific scraper from substrings of a team's or
 * league's URL and turn any exception into a null result. Each scraper fetches its page again on
 * every call and walks fixed child-node positions in the HTML, so a layout change on a site shows
 * up as an exception or a wrong value rather than a compile error. The class keeps no state
 * between calls beyond the logger and the base-address constants; the league-status methods also
 * save the League through the repository passed in. The remaining public methods build bet reports
 * from match lists, head-to-head pages and odds pages; those that take a WebDriver use the
 * caller's browser, while the others create their own ChromeDriver and quit it before parsing.
 */
package com.api.BetStrat.service;

import com.api.BetStrat.DTO.MatchDTO;
import com.api.BetStrat.DTO.TeamDTO;
import com.api.BetStrat.entity.League;
import com.api.BetStrat.entity.Match;
import com.api.BetStrat.entity.Team;
import com.api.BetStrat.exception.NoNextMatchException;
import com.api.BetStrat.repository.LeagueRepository;
import com.api.BetStrat.util.Utils;

import io.github.bonigarcia.wdm.WebDriverManager;
import lombok.SneakyThrows;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.DateUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Point;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean; it holds no mutable fields, so one instance can serve every caller,
 * with each call working on its own freshly fetched documents.
 */
@Service
public class ScrappingService {

	/**
	 * Most connection failures are logged at error level here, and the scraping then carries on
	 * with whatever document was obtained.
	 */
	private static final Logger log = LoggerFactory.getLogger(ScrappingService.class);
	/**
	 * Base address that a team's stored relative URL is appended to when the team URL is
	 * recognised as belonging to this site.
	 */
	private static final String SOCCER_STATS_URL = "http://www.soccerstats.com/";
	/**
	 * Base address for team pages, head-to-head links and the per-date match pages built in
	 * get25GoalLinesFTResultFCStats.
	 */
	private static final String FCSTATS_URL = "http://www.fcstats.com/";
	/**
	 * Base address for team pages whose URL contains "team_matches".
	 */
	private static final String ZEROZERO_URL = "http://www.zerozero.pt/";

	
	
	/**
	 * Spring creates the bean through this constructor; there are no dependencies to inject
	 * because the repository is passed in per call.
	 */
	public ScrappingService() {
		
	}
	

	/**
	 * Returns a two-element list, the Match at index 0 and the Integer count of fixtures still to
	 * play at index 1, or null on any failure; callers must check for null and cast each element
	 * by position.
	 */
	public ArrayList<Object> getNextMatchOrchestrator(Team team) {
		try {
			// The checks run in order and the first substring found wins, so a URL containing both
			// "team.asp" and "team_matches" goes to the first scraper; any other URL is treated as
			// a page on FCSTATS_URL.
			if(team.getUrl().contains("team.asp")) {
				return getNextMatchSoccerStats(team);
			}else if(team.getUrl().contains("team_matches")) {
				return getNextMatchZeroZero(team);
			}else {
				return getNextMatchFCStats(team);
			}
		} catch (Exception e) {
			// NoNextMatchException and parsing errors end up here; they are only visible with
			// debug logging on, and the caller sees only the null.
			log.debug(e.getMessage());
			return null;
		}
		
		
	}
	
	/**
	 * Returns up to suggestedBadSequence finished matches with their FTresult filled in, an empty
	 * list when the team has fewer finished matches than asked for, or null on an exception; any
	 * URL without "team_matches", including "team.asp" ones, is scraped as a FCSTATS_URL page.
	 */
	public List<Match> getLastNMatchesOrchestrator(Team team, int suggestedBadSequence) {
		try {
			if (team.getUrl().contains("team_matches")) {
				return getLastNMatchesZeroZero(team, suggestedBadSequence);
			}else {
				return getLastNMatchesFCStats(team,suggestedBadSequence);
			}
		} catch (Exception e) {
			log.debug(e.getMessage());
			return null;
		}
		
	}
	
	/**
	 * Returns the final score as "home - away" (for example "2 - 1"), an empty string when the
	 * stored match cannot be matched on the page, or null when a scraper throws.
	 */
	public String getFTResultOrchestrator(Match match) {
		// The strategy id 4 branch is chosen before the URL is looked at and sits outside the try,
		// so any exception from get25GoalLinesFTResultFCStats propagates to the caller instead of
		// becoming null.
		if(match.getTeamId().getStrategyId().getId() == 4) {
			return get25GoalLinesFTResultFCStats(match);
		}else {
			try {
				if(match.getTeamId().getUrl().contains("team.asp")) {
					return getFTResultSoccerStats(match);
					}else if(match.getTeamId().getUrl().contains("team_matches")){
						return getFTResultZeroZero(match);
					}
					else {
						return getFTResultFCStats(match);
					}
			} catch (Exception e) {
				log.debug(e.getMessage());
				return null;
			}
			
		}
		
	}
	
	/**
	 * Returns the league's teams whose current run without the tracked result reaches the
	 * scraper's threshold, or null on an exception; note that both scrapers also save the League
	 * as a side effect before returning.
	 */
	public List<TeamDTO> getLeagueStatusOrchestrator(League league,LeagueRepository leagueRepository){
		try {
			// Only URLs containing "fcstats" go to the football scraper; every other league URL is
			// parsed as a hockey standings page.
			if(league.getUrl().contains("fcstats")) {
				return getLeagueStatusInfoFCStats(league,leagueRepository);
			}else {
				return getHockeyLeagueStatusInfo(league,leagueRepository);
			}
		} catch (Exception e) {
			log.debug(e.getMessage());
			return null;
		}
		
	}

	// Scrapes next match date, home team and away team
	private ArrayList<Object> getNextMatchSoccerStats(Team team) {
		// On a failed connection the document stays null and the select below throws, which the
		// orchestrator turns into a null result.
		Document document = null;
		try {
			document = Jsoup.connect(SOCCER_STATS_URL + team.getUrl()).get();
		} catch (IOException e1) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e1.getMessage());
			log.error(e1.toString());
		}
		// Uses the first table with id btable; every row whose class contains "odd" is taken as a
		// fixture still to play, and page order decides which one is next.
		List<Element> nextMatches = document.select("table[id=btable]").get(0)
				.getElementsByAttributeValueContaining("class", "odd").stream().collect(Collectors.toList());
		// An empty list means no fixture rows, which is reported by throwing NoNextMatchException
		// rather than by returning null.
		Element nextMatch = nextMatches.isEmpty() ? null : nextMatches.get(0);
		if(null == nextMatch) throw new NoNextMatchException("No next match found for "+team.getName());
		// Counts every fixture row, including the one returned as the next match.
		int matchesToPlay = nextMatches.size();
		// The first right-aligned cell holds the date as "day Month" with no year; the second
		// holds the home team.
		String date = nextMatch.select("td[align=right]").first().text();
		// The day is zero-padded and the year of today is appended, so a cell text of "7 Mar"
		// becomes "07/Mar/" followed by the current year.
		String beautDate = String.format("%02d", Integer.parseInt(date.substring(0, date.indexOf(" ")))) + "/" + date.substring((date.indexOf(" ") + 1)) + "/"
				+ Calendar.getInstance().get(Calendar.YEAR);
		// English locale so that three-letter month names parse, and UTC so the resulting Date is
		// midnight UTC of that day.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy",Locale.ENGLISH);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date matchDate = null;
		try {
			// On a ParseException the stack trace is printed and the Match is still returned with
			// a null date.
			matchDate = formatter.parse(beautDate);
			// the page gives no year: in December, January's matches are next year's
			if (matchDate.before(DateUtils.addMonths(new Date(), -6))) matchDate = DateUtils.addYears(matchDate, 1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Home team is the second right-aligned cell because the first one is the date; the away
		// team is the first left-aligned cell.
		String homeTeam = nextMatch.select("td[align=right]").get(1).text();
		String awayTeam = nextMatch.select("td[align=left]").first().text();
		Match match = new Match();
		match.setTeamId(team);
		match.setHomeTeam(homeTeam);
		match.setAwayTeam(awayTeam);
		match.setDate(matchDate);
		// The order match then count is the contract the orchestrator's callers rely on.
		return new ArrayList<>(Arrays.asList(match, matchesToPlay));
	}

	// Scrapes next match date, home team and away team
	private ArrayList<Object> getNextMatchFCStats(Team team) {
		// Same contract as getNextMatchSoccerStats, but the fixture list is taken from the team
		// page's matchRow elements.
		Document document = null;
		try {

			document = Jsoup.connect(FCSTATS_URL + team.getUrl()).get();
		} catch (IOException e1) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e1.getMessage());
			log.error(e1.toString());
		}
		// Every row whose class contains "matchRow" is a match of the team, played or not.
		Elements allMatches = document.getElementsByAttributeValueContaining("class", "matchRow");
		// A row with fewer than two boxIcon elements is treated as not yet played;
		// getFTResultFCStats uses the complementary test, more than one, for finished rows.
		List<Element> nextMatches = allMatches.stream()
				.filter(element -> element.getElementsByAttributeValueContaining("class", "boxIcon").size() < 2)
				.collect(Collectors.toList());
		// Counted before the text filter below, so skipped rows still add to the number of
		// fixtures to play.
		int matchesToPlay = nextMatches.size();
		Element nextMatch = null;
		// Walks unplayed rows in page order and takes the first whose result text does not contain
		// "Post"; if every unplayed row contains it, NoNextMatchException is thrown.
		for (Element matchEle : nextMatches) {
			if (!matchEle.getElementsByAttributeValueContaining("class", "matchResult").first().text().contains("Post")) {
				nextMatch = matchEle;
				break;
			}
		}
		if(null == nextMatch) throw new NoNextMatchException("No next match found for "+team.getName());
		String date = nextMatch.getElementsByAttributeValueContaining("class", "matchDate").first().text();
		// Two-digit year pattern; SimpleDateFormat places "yy" within the century that starts 80
		// years before the formatter was created, and the date is read as midnight UTC.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yy",Locale.ENGLISH);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date matchDate = null;
		try {
			matchDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The home name cell carries four characters before the name, so substring(4) drops them;
		// for example "1234 Porto" becomes " Porto", and the step below removes the leading space.
		String homeTeam = nextMatch.getElementsByAttributeValueContaining("class", "teamHomeName").first().text()
				.substring(4);
		// The length is read from the untrimmed text so that the away name can be cut four
		// characters short of the end.
		int awayTeamLength = nextMatch.getElementsByAttributeValueContaining("class", "teamAwayName").first().text()
				.length();
		String awayTeam = nextMatch.getElementsByAttributeValueContaining("class", "teamAwayName").first().text()
				.substring(0, awayTeamLength - 4);
		// Removes the single space left after the four-character prefix; a text with no such space
		// is kept as is.
		if (homeTeam.substring(0, 1).equals(" ")) {
			homeTeam = homeTeam.substring(1);
		}
		// awayTeam is awayTeamLength - 4 long, so substring(awayTeamLength - 5) is its last
		// character; for "Braga 1234" (length 10) the cut gives "Braga " and this check then trims
		// it to "Braga".
		if (awayTeam.substring((awayTeamLength - 5)).equals(" ")) {
			awayTeam = awayTeam.substring(0, awayTeamLength - 5);
		}
		Match match = new Match();
		match.setTeamId(team);
		match.setHomeTeam(homeTeam);
		match.setAwayTeam(awayTeam);
		match.setDate(matchDate);
		return new ArrayList<>(Arrays.asList(match, matchesToPlay));
	}

	/**
	 * Builds the last suggestedBadSequence finished matches, in page order, from the team page,
	 * filling in each FTresult with a Utils conversion chosen by the team's strategy id.
	 */
	private List<Match> getLastNMatchesFCStats(Team team, int suggestedBadSequence) {
		Document document = null;
		List<Match> lastNmatches = new ArrayList<>();
		try {
			document = Jsoup.connect(FCSTATS_URL + team.getUrl()).get();
		} catch (IOException e1) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e1.getMessage());
			log.error(e1.toString());
		}
		// All matchRow elements, played and unplayed alike, in page order.
		Elements allMatches = document.getElementsByAttributeValueContaining("class", "matchRow");
		List<Element> nextMatches = allMatches.stream()
				.filter(element -> element.getElementsByAttributeValueContaining("class", "boxIcon").size() < 2)
				.collect(Collectors.toList());
		// Finished matches are whatever is left after removing unplayed rows (fewer than two
		// boxIcon elements).
		int finishedMatches = allMatches.size() - nextMatches.size();
		// Asking for more matches than have been played gives an empty list, not a partial one.
		if(finishedMatches < suggestedBadSequence) return lastNmatches;
		try {
			// Index range assumes finished rows come before unplayed ones on the page; with 30
			// rows, 12 unplayed and a request of 5, i runs from 13 to 17, the last five finished
			// rows.
			for (int i = (allMatches.size() - nextMatches.size()) - suggestedBadSequence; i < allMatches.size()
					- nextMatches.size(); i++) {
				String homeTeam = allMatches.get(i).getElementsByAttributeValueContaining("class", "teamHomeName").first()
						.text().substring(4);
				int awayTeamLength = allMatches.get(i)
						.getElementsByAttributeValueContaining("class", "teamAwayName").first().text().length();
				String awayTeam = allMatches.get(i)
						.getElementsByAttributeValueContaining("class", "teamAwayName").first().text()
						.substring(0, awayTeamLength - 4);
				if (homeTeam.substring(0, 1).equals(" ")) {
					homeTeam = homeTeam.substring(1);
				}
				if (awayTeam.substring((awayTeamLength - 5)).equals(" ")) {
					awayTeam = awayTeam.substring(0, awayTeamLength - 5);
				}
				Match match = new Match();
				match.setTeamId(team);
				match.setHomeTeam(homeTeam);
				match.setAwayTeam(awayTeam);
				// A scraped result such as "2:1" becomes "2 - 1", the same shape the other
				// scrapers produce, before Utils converts it.
				String matchScore = allMatches.get(i).getElementsByAttributeValueContaining("class", "matchResult")
						.first().text().replace(":", " - ");
				// Strategy id 2 passes the match as well as the score to the goal-difference
				// conversion; any other id uses the 1x2 conversion of the score alone.
				if(team.getStrategyId().getId() == 2) {
					match.setFTresult(Utils.convertFTResultToGoalDifference(match,matchScore));
				}
				else {
					match.setFTresult(Utils.convertFTResultTo1x2(matchScore));
				}
				lastNmatches.add(match);

			}
		} catch (Exception e1) {
			// An exception mid-loop keeps the matches already added, so the returned list can be
			// shorter than requested.
			log.error(e1.toString());
		}
		return lastNmatches;
	}

	/**
	 * Builds up to suggestedBadSequence finished matches from a team page under ZEROZERO_URL,
	 * taking the first finished rows in page order.
	 */
	private List<Match> getLastNMatchesZeroZero(Team team, int suggestedBadSequence) {
		Document document = null;
		List<Match> lastNmatches = new ArrayList<>();
		try {
			document = Jsoup.connect(ZEROZERO_URL + team.getUrl()).get();
		} catch (IOException e1) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e1.getMessage());
			log.error(e1.toString());
		}
		// Each element whose class contains "result" is one match; its parent row holds the other
		// cells at fixed child positions.
		List<Element> allMatches = document.getElementsByAttributeValueContaining("class", "result").stream()
				.collect(Collectors.toList());
		// The score cell at parent child 5 holds exactly "-" for a match not yet played; every
		// other row counts as finished.
		List<Element> finishedMatches = allMatches.stream()
				.filter(m -> !m.parent().childNode(5).childNode(0).childNode(0).toString().equals("-"))
				.collect(Collectors.toList());
		// Fewer finished matches than requested gives an empty list.
		if(finishedMatches.size() < suggestedBadSequence) return lastNmatches;
		try {
			// Unlike getNextMatchZeroZero and getFTResultZeroZero, this list is not reversed, so
			// it reads from the top of the page.
			for(int i = 0; i < suggestedBadSequence; i++) {
				Element elemMatch = finishedMatches.get(i);
				// A finished row is only used if its score text contains '-', for example "2-1";
				// rows without one are skipped and the result then holds fewer than N matches.
				if (elemMatch.parent().childNode(5).childNode(0).childNode(0).toString().contains("-")) {
					// Parent child 3 tells the side: "(C)" puts the scraped team at home, any
					// other text puts it away; child 4 holds the opponent's name.
					String homeAway = elemMatch.parent().childNode(3).childNode(0).toString();
					String oponentTeam = elemMatch.parent().childNode(4).childNode(0).childNode(0).toString();
					Match match = new Match();
					match.setTeamId(team);		
					if(homeAway.equals("(C)")) {
						match.setHomeTeam(team.getName());
						match.setAwayTeam(oponentTeam);
					}
					else {
						match.setHomeTeam(oponentTeam);
						match.setAwayTeam(team.getName());
					}
					// "2-1" becomes "2 - 1" so the Utils conversions get the same format as from
					// the other scrapers.
					String matchScore = elemMatch.parent().childNode(5).childNode(0).childNode(0).toString().replace("-", " - ");
					if(team.getStrategyId().getId() == 2) {
						match.setFTresult(Utils.convertFTResultToGoalDifference(match,matchScore));
					}
					else {
						match.setFTresult(Utils.convertFTResultTo1x2(matchScore));
					}
					lastNmatches.add(match);
					}
				}
			}
			catch (Exception e) {
				// Matches added before the failure are still returned.
				log.error(e.toString());
			}
		
		return lastNmatches;
	}

	// Scrapes next match date, home team and away team
	private ArrayList<Object> getNextMatchZeroZero(Team team) {
		// Returns the next unplayed fixture from a page under ZEROZERO_URL, or null when there is
		// none, instead of throwing NoNextMatchException as the other two next-match scrapers do.
		Document document = null;
		try {
			document = Jsoup.connect(ZEROZERO_URL + team.getUrl()).get();
		} catch (IOException e1) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e1.getMessage());
			log.error(e1.toString());
		}
		// Result elements in page order; the reverse below makes the loop start from the bottom of
		// the page.
		List<Element> allMatches = document.getElementsByAttributeValueContaining("class", "result").stream()
				.collect(Collectors.toList());
		// After reversing, the first unplayed row found is the one nearest the bottom of the page.
		Collections.reverse(allMatches);
		// Counts every row whose score cell is exactly "-", whatever its position.
		int matchesToPlay = (int) allMatches.stream()
				.filter(m -> m.parent().childNode(5).childNode(0).childNode(0).toString().equals("-")).count();
		// Returns on the first unplayed row, so only one Match is ever built.
		for (Element elemMatch : allMatches) {
			if (elemMatch.parent().childNode(5).childNode(0).childNode(0).toString().equals("-")) {
				// Parent child 1 holds the date, parsed as year-month-day in UTC; a parse failure
				// leaves the date null.
				String scrapDate = elemMatch.parent().childNode(1).childNode(0).toString();
				String homeAway = elemMatch.parent().childNode(3).childNode(0).toString();
				String oponentTeam = elemMatch.parent().childNode(4).childNode(0).childNode(0).toString();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date matchDate = null;
				try {
					matchDate = formatter.parse(scrapDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Match match = new Match();				
				match.setDate(matchDate);
				match.setTeamId(team);
				// "(C)" marks the scraped team as home, as in getLastNMatchesZeroZero.
				if(homeAway.equals("(C)")) {
					match.setHomeTeam(team.getName());
					match.setAwayTeam(oponentTeam);
				}else {
					match.setHomeTeam(oponentTeam);
					match.setAwayTeam(team.getName());
				}

				return new ArrayList<>(Arrays.asList(match, matchesToPlay));
			}
		}
		// Reached only when no row has a "-" score cell.
		return null;
	}

	/**
	 * Finds the row for the stored match by date on a team page under SOCCER_STATS_URL and returns
	 * its score text when both stored team names appear in the row, otherwise "".
	 */
	private String getFTResultSoccerStats(Match match) {
		Document document = null;
		Team team = match.getTeamId();
		try {
			document = Jsoup.connect(SOCCER_STATS_URL + team.getUrl()).get();
		} catch (IOException e1) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e1.getMessage());
			log.error(e1.toString());
		}
		// Rows with height 28 that also carry a bgcolor attribute are the candidate played
		// matches.
		Elements lastMatches = document.select("tr[height=28]").select("tr[bgcolor]");
		Element matchElem = null;
		for (Element element : lastMatches) {
			// Rows with no right-aligned cell hold no date and are skipped.
			if (0 == element.select("td[align=right]").size())
				continue;
			// The stored date is formatted as zero-padded day plus English month, for example "07
			// Mar"; this formatter has no time zone set, so it uses the JVM's default.
			String matchDate = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(match.getDate());
			// Matches in either direction: a cell "Sat 07 Mar" contains "07 Mar", and "07 Mar"
			// contains a trimmed cell "7 Mar"; the first row that matches is used.
			if (element.select("td[align=right]").get(0).childNode(0).childNode(0).toString().contains(matchDate)
					|| matchDate.contains(element.select("td[align=right]").get(0).childNode(0).childNode(0)
							.toString().trim())) {
				matchElem = element;
				break;
			}
		}
		// When no row matched by date the method falls through to "".
		if (null != matchElem) {
			String scrapHomeTeam = null;
			String scrapAwayTeam = null;
			// A team cell with three child nodes has the name in the middle node; otherwise the
			// name is the first node.
			if ((matchElem.getElementsByAttributeValue("style", "padding-right:2px;").get(0)
					.childNodeSize()) == 3) {
				scrapHomeTeam = matchElem.getElementsByAttributeValue("style", "padding-right:2px;").get(0)
						.childNode(1).toString();
			} else {
				scrapHomeTeam = matchElem.getElementsByAttributeValue("style", "padding-right:2px;").get(0)
						.childNode(0).toString();

			}
			if ((matchElem.getElementsByAttributeValue("style", "padding-left:2px;").get(0)
					.childNodeSize()) == 3) {
				scrapAwayTeam = matchElem.getElementsByAttributeValue("style", "padding-left:2px;").get(0).childNode(1)
						.toString();
			} else {
				scrapAwayTeam = matchElem.getElementsByAttributeValue("style", "padding-left:2px;").get(0).childNode(0)
						.toString();

			}
			// contains() rather than equals() lets the scraped text carry extra markup or spacing
			// around the stored name.
			boolean sameHomeTeam = scrapHomeTeam.contains(match.getHomeTeam());
			boolean sameAwayTeam = scrapAwayTeam.contains(match.getAwayTeam());
			if (sameHomeTeam && sameAwayTeam) {
				// The score is read from a fixed nested path under the first centre-aligned cell;
				// a different layout throws and the orchestrator returns null.
				return matchElem.getElementsByAttributeValue("align", "center").get(0).childNode(1).childNode(1)
						.childNode(0).childNode(0).toString();
			}
		}
		// Returned both when no row matched the date and when the row's teams differ from the
		// stored ones.
		return "";
	}

	/**
	 * Checks only the most recent finished row on a team page under FCSTATS_URL and returns its
	 * score as "home - away" if that row is the stored match, otherwise "".
	 */
	private String getFTResultFCStats(Match match) {
		Document document = null;
		Team team = match.getTeamId();
		try {
			document = Jsoup.connect(FCSTATS_URL + team.getUrl()).get();
		} catch (IOException e1) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e1.getMessage());
			log.error(e1.toString());
		}
		Elements allMatches = document.getElementsByAttributeValueContaining("class", "matchRow");
		// A row with more than one boxIcon element is finished, the complement of the unplayed
		// test used in getNextMatchFCStats.
		List<Element> finishedMatches = allMatches.stream()
				.filter(element -> element.getElementsByAttributeValueContaining("class", "boxIcon").size() > 1)
				.collect(Collectors.toList());
		// The last finished row in page order; with no finished rows get(-1) throws, and the
		// orchestrator returns null.
		Element lastMatch = finishedMatches.get(finishedMatches.size() - 1);
		// Same four-character trimming as getNextMatchFCStats, without removing the leftover
		// space; the contains checks below tolerate it.
		String homeTeam = lastMatch.getElementsByAttributeValueContaining("class", "teamHomeName").first().text()
				.substring(4);
		int awayTeamLength = lastMatch.getElementsByAttributeValueContaining("class", "teamAwayName").first().text()
				.length();
		String awayTeam = lastMatch.getElementsByAttributeValueContaining("class", "teamAwayName").first().text()
				.substring(0, awayTeamLength - 4);
		// Both stored names must appear in the scraped names; a match that is not the latest
		// finished one gives "".
		if (homeTeam.contains(match.getHomeTeam()) && awayTeam.contains(match.getAwayTeam())) {
			return lastMatch.getElementsByAttributeValueContaining("class", "matchResult").first().text()
					.replace(":", " - ");
		}
		return "";
	}

	/**
	 * Looks the stored match up on the per-date page under FCSTATS_URL and returns its score only
	 * when the result text is exactly three characters, for example "2:1" giving "2 - 1".
	 */
	private String get25GoalLinesFTResultFCStats(Match match) {
		Document document = null;
		try {
			// The page name is "date," followed by the date's toString() with every '-' replaced
			// by ',' and then ".php", so it depends on the string form of the stored Date.
			document = Jsoup
					.connect(FCSTATS_URL + "date," + match.getDate().toString().replaceAll("-", ",") + ".php").get();
		} catch (IOException e1) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e1.getMessage());
			log.error(e1.toString());
		}
		// Every matchRow on the date page is checked, not only those of the team.
		Elements allMatches = document.getElementsByAttributeValueContaining("class", "matchRow");
		for (Element matchElem : allMatches) {
			String homeTeam = matchElem.getElementsByAttributeValueContaining("class", "teamHomeName").get(0).childNode(0)
					.childNode(0).toString();
			String awayTeam = matchElem.getElementsByAttributeValueContaining("class", "teamAwayName").get(0).childNode(0)
					.childNode(0).toString();
			// Team names must equal the stored ones exactly, unlike the contains checks in the
			// other result scrapers.
			if (homeTeam.equals(match.getHomeTeam()) && awayTeam.equals(match.getAwayTeam())) {
				String matchResult = matchElem.getElementsByAttributeValueContaining("class", "matchResult").get(0)
						.childNode(0).childNode(0).toString();
				// Results of any other length, such as two-digit scores or non-score text, are
				// skipped, so the loop continues and may end in "".
				if(matchResult.length() == 3) {
					return matchResult.replace(":", " - ");
				}
				
			}
		}
		return "";
	}

	/**
	 * Compares the stored match with the first finished row in page order on a team page under
	 * ZEROZERO_URL and returns its score as "home - away" if the opponent name fits, otherwise "".
	 */
	private String getFTResultZeroZero(Match match) {
		Document document = null;
		Team team = match.getTeamId();
		try {
			document = Jsoup.connect(ZEROZERO_URL + team.getUrl()).get();
		} catch (IOException e1) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e1.getMessage());
			log.error(e1.toString());
		}
		List<Element> allMatches = document.getElementsByAttributeValueContaining("class", "result").stream()
				.collect(Collectors.toList());
		// Reversing and then taking the last finished element means the row used is the first
		// finished one in page order.
		Collections.reverse(allMatches);
		List<Element> finishedMatches = allMatches.stream()
				.filter(m -> !m.parent().childNode(5).childNode(0).childNode(0).toString().equals("-"))
				.collect(Collectors.toList());
		// With no finished rows this throws and the orchestrator returns null.
		Element lastMatch = finishedMatches.get(finishedMatches.size() - 1);
		// The page row names only the opponent, so the check below accepts either stored side
		// containing it.
		String oponentTeam = lastMatch.parent().childNode(4).childNode(0).childNode(0).toString();
		// Matches when the opponent name contains the stored home or the stored away name; the
		// scraped team's own name is not checked.
		if ((oponentTeam.contains(match.getHomeTeam()) || oponentTeam.contains(match.getAwayTeam()))) {
			return lastMatch.parent().childNode(5).childNode(0).childNode(0).toString().replace("-", " - ");
		}
		return "";
	}
	


	/**
	 * Reads a hockey standings page, fetches every team's games page for the current season,
	 * stores for each team the number of games before the first one marked "(OT" or "(SO", saves
	 * the League with the round and update time, and returns the teams whose count is at least 8.
	 */
	public List<TeamDTO> getHockeyLeagueStatusInfo(League league,LeagueRepository leagueRepository) {
		Document originalDocument = null;
		List<TeamDTO> teamsInfo = new ArrayList<>();
		try {
			originalDocument = Jsoup.connect(league.getUrl()).get();
		} catch (IOException e) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
			log.error(e.toString());
		}
		// The fourth child of the first "standings" element holds the team rows; keeping nodes
		// with more than three children drops whitespace text nodes.
		List<Node> standingsTableTeams = originalDocument.getElementsByAttributeValueContaining("class", "standings")
				.get(0).childNode(3).childNodes().stream().filter(c-> c.childNodes().size()>3).collect(Collectors.toList());
		
		// Overwritten for every team, so the saved round is the game count of the last team
		// processed, or 0 when there are no teams.
		int currentLeagueRound = 0;
		for(Node team:standingsTableTeams) {
			Document document = null;
			// The team link sits at child 1 of the row's child 3; its href is rewritten into the
			// games URL below.
			String teamUrl = team.childNode(3).childNode(1).attr("href");
			// The season is the first nine characters of the trimmed first SectionTitle text; a
			// shorter text throws and the orchestrator returns null.
			String currentSeason = originalDocument.getElementsByAttributeValueContaining("class", "SectionTitle").get(0)
					.childNode(0).toString().trim().substring(0,9);
			// replace() rewrites every occurrence of "team" in the href into
			// "games/<season>/all-leagues".
			teamUrl = teamUrl.replace("team", "games/"+currentSeason+"/all-leagues");
			String teamName = team.childNode(3).childNode(1).childNode(0).toString().trim();
			try {
				document = Jsoup.connect(teamUrl)
						.get();
			} catch (IOException e) {
				log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
				log.error(e.toString());
			}
			// Rows of the first "table-games" element's second child, again keeping only nodes
			// with more than three children.
			List<Node> allMatches = document.getElementsByAttributeValueContaining("class", "table-games").get(0).child(1)
					.childNodes().stream().filter(c-> c.childNodes().size()>3).collect(Collectors.toList());
			// The count is the index of the first game whose HTML contains "(OT" or "(SO"; with
			// rows 0 to 3 and the marker first in row 3 it is 3, with no marker it equals the
			// number of games, and with no games it stays 0.
			int currentNoDrawsSeq = 0;
			currentLeagueRound = allMatches.size();
			for (int i = 0; i < allMatches.size(); i++) {
				// The marker test is a substring check on the whole row's HTML, so the marker
				// anywhere in the row counts.
				if(allMatches.get(i).toString().contains("(OT") || allMatches.get(i).toString().contains("(SO")) {
						currentNoDrawsSeq = i;
						break;						
					}
				// Runs for every unmarked row, so when the loop ends without a break the count
				// equals the number of games.
				currentNoDrawsSeq = currentLeagueRound;
			}

			TeamDTO teamDTO = new TeamDTO();
			teamDTO.setName(teamName);
			teamDTO.setNoDrawsCurrentSequence(currentNoDrawsSeq);
			teamDTO.setTeamLeague(league);
			teamDTO.setUrl(teamUrl);
			teamsInfo.add(teamDTO);
		}
		// The league is saved with the round before the filter, so it is updated even when no team
		// qualifies.
		league.setActualRound(currentLeagueRound);
		league.setLastUpdate(Date.from(Instant.now()));
		leagueRepository.save(league);
		// Only teams with a count of at least 8 are returned; the others are dropped after being
		// built.
		return teamsInfo.stream()
				.filter(t -> (t.getNoDrawsCurrentSequence() >= 8))
				.collect(Collectors.toList());
	}
	
	/**
	 * Reads a FCSTATS_URL league table, counts for each team the results before its first boxIconD
	 * icon reading from the end of the page's icon row, saves the League with round and update
	 * time, and returns teams whose count is at least 5.
	 */
	public List<TeamDTO> getLeagueStatusInfoFCStats(League league,LeagueRepository leagueRepository) {
		Document document = null;
		try {
			document = Jsoup.connect(league.getUrl()).get();
		} catch (IOException e) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
			log.error(e.toString());
		}
		int currentLeagueRound = 0;
		List<TeamDTO> teamsInfo = new ArrayList<>();
		// Each element whose class contains "teamNameRow" is one team in the table.
		Elements allTeams = document.getElementsByAttributeValueContaining("class", "teamNameRow");
		for (Element team : allTeams) {
			// The team's result icons in page order; their number is taken as the league round.
			Elements sequenceResults = team.getElementsByAttributeValueContaining("class", "boxIcon");
			// Overwritten per team, so the saved round is the icon count of the last team row.
			currentLeagueRound = sequenceResults.size();
			// The display name comes from the second "teamName" element, while the URL below comes
			// from the first.
			String teamName = team.getElementsByAttributeValueContaining("class", "teamName").get(1).childNode(0)
					.childNode(0).toString();
			// Reversing a subList view of the whole list reverses the Elements list itself, so
			// index 0 is the last icon on the page.
			Collections.reverse(sequenceResults.subList(0, sequenceResults.size()));
			int currentNoDrawsSeq = 0;
			// For five icons where the third from the end carries boxIconD, the break happens at i
			// = 2; with no boxIconD the count ends as the icon count.
			for (int i = 0; i < sequenceResults.size(); i++) {
				if (sequenceResults.get(i).attributes().toString().contains("boxIconD")) {
					currentNoDrawsSeq = i;
					break;
				}
				// Runs for every icon before a boxIconD, leaving the full icon count when none is
				// found.
				currentNoDrawsSeq = currentLeagueRound;
			}
			// The stored URL is FCSTATS_URL plus this relative href, so the team can later be
			// scraped by the orchestrators.
			String teamUrl = team.getElementsByAttributeValueContaining("class", "teamName").get(0).childNode(3)
					.childNode(0).attr("href");
			TeamDTO teamDTO = new TeamDTO();
			teamDTO.setName(teamName);
			teamDTO.setNoDrawsCurrentSequence(currentNoDrawsSeq);
			teamDTO.setTeamLeague(league);
			teamDTO.setUrl(FCSTATS_URL + teamUrl);
			teamsInfo.add(teamDTO);
		}
		// Saved before filtering, as in getHockeyLeagueStatusInfo.
		league.setActualRound(currentLeagueRound);
		league.setLastUpdate(Date.from(Instant.now()));
		leagueRepository.save(league);
		// The threshold here is 5, against 8 for the hockey scraper.
		return teamsInfo.stream()
				.filter(t -> (t.getNoDrawsCurrentSequence() >= 5))
				.collect(Collectors.toList());
	}

	/**
	 * Builds a TeamDTO for every table row on the given page with its count of form entries before
	 * the first one containing "D"; unlike the other league scrapers it neither saves anything nor
	 * filters.
	 */
	public List<TeamDTO> getLeagueStatusInfoFCTable(String url) {
		Document document = null;
		try {
			document = Jsoup.connect(url).get();
		} catch (IOException e) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
			log.error(e.toString());
		}
		List<TeamDTO> teamsInfo = new ArrayList<>();
		// Rows with a data-id attribute and no other attribute are the team rows.
		List<Element> allTeams = document.select("tr[data-id]").stream().filter(t -> t.attributes().size() == 1)
				.collect(Collectors.toList());
		// Parsed from the first row's games cell; an empty table makes get(0) throw, and this
		// method has no catch of its own.
		int currentLeagueRound = Integer
				.parseInt(allTeams.get(0).getElementsByAttributeValue("class", "table_games").get(0).childNode(0).toString());
		for (Element team : allTeams) {
			// Only child nodes with an onclick attribute count as form entries, which drops text
			// and spacing nodes.
			List<Node> sequenceResults = team.getElementsByAttributeValue("class", "forms").get(0).childNodes().stream()
					.filter(m -> m.hasAttr("onclick")).collect(Collectors.toList());
			String teamName = team.getElementsByAttributeValue("class", "tl").get(0).childNode(3).childNode(0).toString();
			int currentNoDrawsSeq = 0;
			// The index of the first entry whose text contains "D" is the count, for example 3
			// when entries 0 to 2 lack it.
			for (int i = 0; i < sequenceResults.size(); i++) {
				if (sequenceResults.get(i).childNode(0).toString().contains("D")) {
					currentNoDrawsSeq = i;
					break;
				}
				// When no entry contains "D" the count is fixed at 10 rather than the number of
				// entries; with no entries it stays 0.
				currentNoDrawsSeq = 10;
			}
			String teamUrl = team.getElementsByAttributeValue("class", "tl").get(0).childNode(3).attr("href");
			TeamDTO teamDTO = new TeamDTO();
			teamDTO.setName(teamName);
			teamDTO.setNoDrawsCurrentSequence(currentNoDrawsSeq);
			// The stored URL uses a fixed host plus the row's relative href.
			teamDTO.setUrl("http://www.fctables.com" + teamUrl);
			teamsInfo.add(teamDTO);
		}
		return teamsInfo;
	}

	/**
	 * Back-tests an over/under 2.5 goals rule on a finished match list: for each played match it
	 * estimates goals from the head-to-head page, bets only at 3.5 or more or 1.5 or less, looks
	 * up the average odd on the betExplorerUrl page and scores the bet GREEN or RED; the last map
	 * in the list is a summary.
	 */
	public List<Map<String, Object>> testeOverUnder25(String url, String betExplorerUrl) {
		Document originalDocument = null;
		try {
			originalDocument = Jsoup.connect(url).get();
		} catch (IOException e) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
			log.error(e.toString());
		}

		Document betExplorerDocument = null;
		try {
			betExplorerDocument = Jsoup.connect(betExplorerUrl).get();
		} catch (IOException e) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
			log.error(e.toString());
		}

		// Each element with a data-dt attribute is one match row on the odds listing page.
		Elements betExplorerMatchRows = betExplorerDocument.getElementsByAttribute("data-dt");
		// LinkedHashMap keeps page order, so the fuzzy search below takes the earliest listed
		// match that fits; a repeated key keeps only the last URL.
		LinkedHashMap<String, String> betExplorerMatchesMap = new LinkedHashMap<>();

		// map each betexplorer match ("home Vs away") to its odds page url
		for (Element betExplorerMatch : betExplorerMatchRows) {
			// Removing "<strong>" and "</strong" from the link HTML leaves a stray '>' after the
			// home name, which is stripped from the home part below.
			String matchText = betExplorerMatch.childNode(1).childNode(1).toString().replaceAll("<strong>", "")
					.replaceAll("</strong", "");
			// The text after the link's first '>' up to five characters before the end is split on
			// " - " into home and away names.
			String homeTeam = matchText.substring(matchText.indexOf('>') + 1, matchText.length() - 5).split(" - ")[0]
					.trim().replace(">", "");
			String awayTeam = matchText.substring(matchText.indexOf('>') + 1, matchText.length() - 5).split(" - ")[1]
					.trim();
			// Names are lower-cased so the capitalised " Vs " separator cannot occur inside them,
			// which keeps the split("Vs") below at two sides.
			String match = homeTeam.toLowerCase() + " Vs " + awayTeam.toLowerCase();
			String matchBetOddshUrl = betExplorerMatch.childNode(1).childNode(1).attr("href");
			betExplorerMatchesMap.put(match, matchBetOddshUrl);
		}

		// Each matchRow on the main page is a match to evaluate.
		Elements allMatches = originalDocument.getElementsByAttributeValueContaining("class", "matchRow");
		List<Map<String, Object>> returnMapList = new ArrayList<>();
		int numGreens = 0;
		int numReds = 0;
		int overGreens = 0;
		int overReds = 0;
		int underGreens = 0;
		int underReds = 0;
		List<String> gamesWithNoValue = new ArrayList<>();
		List<String> gamesNotMatched = new ArrayList<>();
		int count = 1;
		// Progress is logged per row because each evaluated match can open a head-to-head page and
		// a browser for the odds.
		for (Element match : allMatches) {
			log.info("status: " + (count++) + "/" + allMatches.size());
			HashMap<String, Object> matchOutcomeMap = new LinkedHashMap<>();
			// Link to the head-to-head page that supplies the goal averages.
			String h2hUrl = match.getElementsByAttributeValueContaining("class", "boxH2h").get(0).childNode(0)
					.attr("href");
			String matchResult = match.getElementsByAttributeValueContaining("class", "matchResult").get(0).childNode(0)
					.childNode(0).toString();
			String homeTeam = match.getElementsByAttributeValueContaining("class", "teamHomeName").get(0).childNode(0)
					.childNode(0).toString();
			String awayTeam = match.getElementsByAttributeValueContaining("class", "teamAwayName").get(0).childNode(0)
					.childNode(0).toString();
			// Rows whose name text contains "http" and rows whose result lacks ':' are skipped and
			// add nothing to the counters.
			if (!(homeTeam.contains("http") || awayTeam.contains("http")) && matchResult.contains(":")) {
				Document h2hDocument = null;
				try {
					// A failed fetch leaves h2hDocument null; the lookups below then throw into
					// the catch and the match is skipped.
					h2hDocument = Jsoup.connect(FCSTATS_URL + h2hUrl).get();
				} catch (IOException e) {
					log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
					log.error(e.toString());
				}
				try {
					// Expects a one-digit home score: "2:1" gives 2 from substring(0, 1) and 1
					// from substring(2).
					int homeScore = Integer.parseInt(matchResult.substring(0, 1));
					int awayScore = Integer.parseInt(matchResult.substring(2));
					// Actual total goals, compared later with the 2.5 line.
					int totalGoals = homeScore + awayScore;
					String awayGoalsScored = h2hDocument.getElementsByAttributeValueContaining("id", "mainStatisticsType_a")
							.get(0).childNode(3).childNode(15).childNode(5).childNode(0).toString();
					String awayGoalsConceded = h2hDocument.getElementsByAttributeValueContaining("id",
							"mainStatisticsType_a").get(0).childNode(3).childNode(17).childNode(5).childNode(0)
							.toString();
					String homeGoalsScored = h2hDocument.getElementsByAttributeValueContaining("id", "mainStatisticsType_h")
							.get(0).childNode(3).childNode(15).childNode(3).childNode(0).toString();
					String homeGoalsConceded = h2hDocument.getElementsByAttributeValueContaining("id",
							"mainStatisticsType_h").get(0).childNode(3).childNode(17).childNode(3).childNode(0)
							.toString();
					// Each statistic is the number inside the parentheses of its cell, for example
					// "12 (1.5)" gives 1.5.
					double awayGoalsScoredValue = Double
							.parseDouble(awayGoalsScored.substring(awayGoalsScored.indexOf("(") + 1,
									awayGoalsScored.indexOf(")")));
					double awayGoalsConcededValue = Double
							.parseDouble(awayGoalsConceded.substring(awayGoalsConceded.indexOf("(") + 1,
									awayGoalsConceded.indexOf(")")));
					double homeGoalsScoredValue = Double
							.parseDouble(homeGoalsScored.substring(homeGoalsScored.indexOf("(") + 1,
									homeGoalsScored.indexOf(")")));
					double homeGoalsConcededValue = Double
							.parseDouble(homeGoalsConceded.substring(homeGoalsConceded.indexOf("(") + 1,
									homeGoalsConceded.indexOf(")")));

					// Summing both minimums and both maximums means (maxLimit + minLimit) is the
					// sum of all four averages, so finalScore is that sum halved.
					double minLimit = Math.min(awayGoalsConcededValue, awayGoalsScoredValue)
							+ Math.min(homeGoalsConcededValue, homeGoalsScoredValue);
					double maxLimit = Math.max(awayGoalsConcededValue, awayGoalsScoredValue)
							+ Math.max(homeGoalsConcededValue, homeGoalsScoredValue);
					// Worked example: away scored 1.2, away conceded 1.0, home scored 1.8, home
					// conceded 0.9 give min 1.0 + 0.9 = 1.9, max 1.2 + 1.8 = 3.0 and finalScore
					// 2.45, which places no bet.
					double finalScore = (maxLimit + minLimit) / 2;
					// Only clear predictions are bet: 3.5 or more for over, 1.5 or less for under,
					// and the nested test drops a prediction of 0.
					if ((finalScore >= 3.5) || (finalScore <= 1.5))
						if (finalScore > 0) {
							// Stays 0 when no odds entry matches, which routes the match to
							// gamesNotMatched below.
							double avgOddForThisMatch = 0;
							// Accepts a listing if its key contains either scraped name or either
							// scraped name contains the corresponding side of the key; the first
							// hit wins.
							for (Map.Entry<String, String> betExplorerMapEntry : betExplorerMatchesMap.entrySet()) {
								if (betExplorerMapEntry.getKey().contains(homeTeam.toLowerCase())
										|| betExplorerMapEntry.getKey().contains(awayTeam.toLowerCase())
										|| homeTeam.toLowerCase().contains(betExplorerMapEntry.getKey().split("Vs")[0].trim())
										|| awayTeam.toLowerCase().contains(betExplorerMapEntry.getKey().split("Vs")[1].trim())) {
									// Opens a new browser for every matched match, which is the
									// slow step of this loop.
									avgOddForThisMatch = getOverUnder25Odd(betExplorerMapEntry.getValue(), finalScore);
									matchOutcomeMap.put("betExplorerUrl", betExplorerMapEntry.toString());
									break;
								}
							}

							// An odd above 0 and below 1.4 is listed as no value and not counted
							// as a bet.
							if (avgOddForThisMatch < 1.4 && avgOddForThisMatch > 0) {
								gamesWithNoValue.add(homeTeam + " - " + awayTeam + " , odd: " + avgOddForThisMatch
										+ ", predictedGoals: " + finalScore);
							} else {
								// An unmatched match is listed in gamesNotMatched but still
								// recorded and scored as a bet with odd 0.
								if (avgOddForThisMatch == 0)
									gamesNotMatched.add(homeTeam + " - " + awayTeam);
								matchOutcomeMap.put("match", String.format("%s Vs %s", homeTeam, awayTeam));
								matchOutcomeMap.put("predictedGoals", finalScore);
								matchOutcomeMap.put("realNumGoals", totalGoals);
								matchOutcomeMap.put("odd", String.valueOf(avgOddForThisMatch).replace(".", ","));
								// Over bets are GREEN at 3 or more actual goals, under bets at 2
								// or fewer.
								if (finalScore >= 3.5) {
									if (totalGoals >= 3) {
										matchOutcomeMap.put("BET_RESULT", "GREEN");
										numGreens++;
										overGreens++;
									} else {
										matchOutcomeMap.put("BET_RESULT", "RED");
										numReds++;
										overReds++;
									}
								} else if (finalScore <= 1.5) {
									if (totalGoals <= 2) {
										matchOutcomeMap.put("BET_RESULT", "GREEN");
										numGreens++;
										underGreens++;
									} else {
										matchOutcomeMap.put("BET_RESULT", "RED");
										numReds++;
										underReds++;
									}
								}
								// Every scored match map is added before the summary map appended
								// after the loop.
								returnMapList.add(matchOutcomeMap);
							}

						}
				} catch (Exception e) {
					log.error(e.toString());
				}
			}

		}
		// A double, so the rate below is floating division: 6 greens and 4 reds give 60.0.
		double totalBets = (numGreens + numReds);
		HashMap<String, Object> resultMap = new LinkedHashMap<>();
		// Percentage of scored bets marked GREEN, passed through Utils.beautifyDoubleValue.
		resultMap.put("successRate", Utils.beautifyDoubleValue((numGreens / totalBets) * 100));
		resultMap.put("totalMatches", allMatches.size());
		resultMap.put("totalBets", totalBets);
		resultMap.put("greens", numGreens);
		resultMap.put("reds", numReds);
		resultMap.put("overGreens", overGreens);
		resultMap.put("underGreens", underGreens);
		resultMap.put("overReds", overReds);
		resultMap.put("underReds", underReds);
		resultMap.put("gamesNotMatched", gamesNotMatched.toString());
		resultMap.put("gamesWithNoValue", gamesWithNoValue.toString());
		returnMapList.add(resultMap);
		return returnMapList;
	}

	/**
	 * Lists upcoming over/under 2.5 goal picks using the same goal estimate as testeOverUnder25,
	 * with no odds lookup or result check; the last map in the list holds the match and bet
	 * counts.
	 */
	public List<Map<String, String>> testeNextOverUnder25(String url) {
		Document originalDocument = null;
		try {
			originalDocument = Jsoup.connect(url).get();
		} catch (IOException e) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
			log.error(e.toString());
		}

		// Each matchRow on the page is a candidate fixture.
		Elements allMatches = originalDocument.getElementsByAttributeValueContaining("class", "matchRow");
		List<Map<String, String>> returnMapList = new ArrayList<>();
		int totalBets = 0;
		for (Element match : allMatches) {
			HashMap<String, String> matchOutcomeMap = new LinkedHashMap<>();
			String h2hUrl = match.getElementsByAttributeValueContaining("class", "boxH2h").get(0).childNode(0)
					.attr("href");
			String matchResult = match.getElementsByAttributeValueContaining("class", "matchResult").get(0).childNode(0)
					.childNode(0).toString();
			String homeTeam = match.getElementsByAttributeValueContaining("class", "teamHomeName").get(0).childNode(0)
					.childNode(0).toString();
			String awayTeam = match.getElementsByAttributeValueContaining("class", "teamAwayName").get(0).childNode(0)
					.childNode(0).toString();
			// Only rows whose result text contains ':' get a head-to-head lookup.
			if (matchResult.contains(":")) {
				Document h2hDocument = null;
				try {
					h2hDocument = Jsoup.connect(FCSTATS_URL + h2hUrl).get();
				} catch (IOException e) {
					log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
					log.error(e.toString());
				}
				try {
					String awayGoalsScored = h2hDocument.getElementsByAttributeValueContaining("id", "mainStatisticsType_a")
							.get(0).childNode(3).childNode(15).childNode(5).childNode(0).toString();
					String awayGoalsConceded = h2hDocument.getElementsByAttributeValueContaining("id",
							"mainStatisticsType_a").get(0).childNode(3).childNode(17).childNode(5).childNode(0)
							.toString();
					String homeGoalsScored = h2hDocument.getElementsByAttributeValueContaining("id", "mainStatisticsType_h")
							.get(0).childNode(3).childNode(15).childNode(3).childNode(0).toString();
					String homeGoalsConceded = h2hDocument.getElementsByAttributeValueContaining("id",
							"mainStatisticsType_h").get(0).childNode(3).childNode(17).childNode(3).childNode(0)
							.toString();
					double awayGoalsScoredValue = Double
							.parseDouble(awayGoalsScored.substring(awayGoalsScored.indexOf("(") + 1,
									awayGoalsScored.indexOf(")")));
					double awayGoalsConcededValue = Double
							.parseDouble(awayGoalsConceded.substring(awayGoalsConceded.indexOf("(") + 1,
									awayGoalsConceded.indexOf(")")));
					double homeGoalsScoredValue = Double
							.parseDouble(homeGoalsScored.substring(homeGoalsScored.indexOf("(") + 1,
									homeGoalsScored.indexOf(")")));
					double homeGoalsConcededValue = Double
							.parseDouble(homeGoalsConceded.substring(homeGoalsConceded.indexOf("(") + 1,
									homeGoalsConceded.indexOf(")")));

					// As in testeOverUnder25, finalScore ends up as half the sum of the four goal
					// averages.
					double minLimit = Math.min(awayGoalsConcededValue, awayGoalsScoredValue)
							+ Math.min(homeGoalsConcededValue, homeGoalsScoredValue);
					double maxLimit = Math.max(awayGoalsConcededValue, awayGoalsScoredValue)
							+ Math.max(homeGoalsConcededValue, homeGoalsScoredValue);
					double finalScore = (maxLimit + minLimit) / 2;

					// Read from the away side's statistics table; a non-numeric cell throws and
					// the fixture is skipped.
					int matchesPlayedCurrentSeason = Integer
							.parseInt(h2hDocument.getElementsByAttributeValueContaining("id", "mainStatisticsType_a").get(0)
									.childNode(3).childNode(5).childNode(3).childNode(0).toString().trim());
					// The over and under ranges do not overlap, so at most one of the two blocks
					// adds the map.
					if (finalScore >= 3.5 && matchesPlayedCurrentSeason >= 5) {
						matchOutcomeMap.put("homeTeam", homeTeam);
						matchOutcomeMap.put("awayTeam", awayTeam);
						matchOutcomeMap.put("predictedGoals", String.valueOf(Utils.beautifyDoubleValue(finalScore)));
						matchOutcomeMap.put("betType", "OVER");
						totalBets++;
						returnMapList.add(matchOutcomeMap);
					}
					// Under pick: 1.5 or fewer predicted goals, with the same five-match minimum.
					if (finalScore <= 1.5 && matchesPlayedCurrentSeason >= 5) {
						matchOutcomeMap.put("homeTeam", homeTeam);
						matchOutcomeMap.put("awayTeam", awayTeam);
						matchOutcomeMap.put("predictedGoals", String.valueOf(Utils.beautifyDoubleValue(finalScore)));
						matchOutcomeMap.put("betType", "UNDER");
						totalBets++;
						returnMapList.add(matchOutcomeMap);

					}
				} catch (Exception e) {
					log.error(e.toString());
				}
			}

		}
		// A plain HashMap, so the order of these two entries is not fixed.
		HashMap<String, String> resultMap = new HashMap<>();
		resultMap.put("totalMatches", String.valueOf(allMatches.size()));
		resultMap.put("totalBets", String.valueOf(totalBets));
		returnMapList.add(resultMap);
		return returnMapList;
	}

	/**
	 * Returns a MatchDTO for each fixture on the page that passes the over or under 2.5 rule of
	 * testeNextOverUnder25, all stamped with the date given as two-digit year, month and day
	 * separated by commas.
	 */
	public List<MatchDTO> getNextOverUnder25(String url, String date) {
		Document originalDocument = null;
		try {
			originalDocument = Jsoup.connect(url).get();
		} catch (IOException e) {
			log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
			log.error(e.toString());
		}
		// The date is read in UTC; a parse failure prints a stack trace and leaves every DTO's
		// date null.
		SimpleDateFormat formatter = new SimpleDateFormat("yy,MM,dd",Locale.ENGLISH);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date matchDate = null;
		try {
			matchDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Each matchRow becomes a candidate DTO, but only qualifying ones are added.
		Elements allMatches = originalDocument.getElementsByAttributeValueContaining("class", "matchRow");
		List<MatchDTO> returnList = new ArrayList<>();
		for (Element match : allMatches) {
			log.info("getting ou25 stats for "+match.toString());
			MatchDTO matchDTO = new MatchDTO();
			// Set before the checks, so every DTO added carries the same date.
			matchDTO.setDate(matchDate);
			String h2hUrl = match.getElementsByAttributeValueContaining("class", "boxH2h").get(0).childNode(0)
					.attr("href");
			String matchResult = match.getElementsByAttributeValueContaining("class", "matchResult").get(0).childNode(0)
					.childNode(0).toString();
			String homeTeam = match.getElementsByAttributeValueContaining("class", "teamHomeName").get(0).childNode(0)
					.childNode(0).toString();
			String awayTeam = match.getElementsByAttributeValueContaining("class", "teamAwayName").get(0).childNode(0)
					.childNode(0).toString();
			// Rows whose result lacks ':' are skipped without a head-to-head fetch.
			if (matchResult.contains(":")) {
				Document h2hDocument = null;
				try {
					h2hDocument = Jsoup.connect(FCSTATS_URL + h2hUrl).get();
				} catch (IOException e) {
					log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
					log.error(e.toString());
				}
				try {
					String awayGoalsScored = h2hDocument.getElementsByAttributeValueContaining("id", "mainStatisticsType_a")
							.get(0).childNode(3).childNode(15).childNode(5).childNode(0).toString();
					String awayGoalsConceded = h2hDocument.getElementsByAttributeValueContaining("id",
							"mainStatisticsType_a").get(0).childNode(3).childNode(17).childNode(5).childNode(0)
							.toString();
					String homeGoalsScored = h2hDocument.getElementsByAttributeValueContaining("id", "mainStatisticsType_h")
							.get(0).childNode(3).childNode(15).childNode(3).childNode(0).toString();
					String homeGoalsConceded = h2hDocument.getElementsByAttributeValueContaining("id",
							"mainStatisticsType_h").get(0).childNode(3).childNode(17).childNode(3).childNode(0)
							.toString();
					double awayGoalsScoredValue = Double
							.parseDouble(awayGoalsScored.substring(awayGoalsScored.indexOf("(") + 1,
									awayGoalsScored.indexOf(")")));
					double awayGoalsConcededValue = Double
							.parseDouble(awayGoalsConceded.substring(awayGoalsConceded.indexOf("(") + 1,
									awayGoalsConceded.indexOf(")")));
					double homeGoalsScoredValue = Double
							.parseDouble(homeGoalsScored.substring(homeGoalsScored.indexOf("(") + 1,
									homeGoalsScored.indexOf(")")));
					double homeGoalsConcededValue = Double
							.parseDouble(homeGoalsConceded.substring(homeGoalsConceded.indexOf("(") + 1,
									homeGoalsConceded.indexOf(")")));

					double minLimit = Math.min(awayGoalsConcededValue, awayGoalsScoredValue)
							+ Math.min(homeGoalsConcededValue, homeGoalsScoredValue);
					double maxLimit = Math.max(awayGoalsConcededValue, awayGoalsScoredValue)
							+ Math.max(homeGoalsConcededValue, homeGoalsScoredValue);
					// Half the sum of the four goal averages, as in the other over/under methods.
					double finalScore = (maxLimit + minLimit) / 2;

					int matchesPlayedCurrentSeason = Integer
							.parseInt(h2hDocument.getElementsByAttributeValueContaining("id", "mainStatisticsType_a").get(0)
									.childNode(3).childNode(5).childNode(3).childNode(0).toString().trim());
					// The bet type carries the estimate, for example "OVER (3.75)", formatted by
					// Utils.beautifyDoubleValue.
					if (finalScore >= 3.5 && matchesPlayedCurrentSeason >= 5) {
						matchDTO.setHomeTeam(homeTeam);
						matchDTO.setAwayTeam(awayTeam);
						matchDTO.setBetType("OVER (" + String.valueOf(Utils.beautifyDoubleValue(finalScore)) + ")");
						returnList.add(matchDTO);
					}
					// Exclusive with the over block, so a DTO is added at most once.
					if (finalScore <= 1.5 && matchesPlayedCurrentSeason >= 5) {
						matchDTO.setHomeTeam(homeTeam);
						matchDTO.setAwayTeam(awayTeam);
						matchDTO.setBetType("UNDER (" + String.valueOf(Utils.beautifyDoubleValue(finalScore)) + ")");
						returnList.add(matchDTO);
					}
				} catch (Exception e) {
					log.error(e.toString());
				}
			}

		}
		// Holds only qualifying fixtures, in page order.
		return returnList;
	}

	/**
	 * Back-tests a first-half goal rule on the caller's browser: loads the full match list, keeps
	 * allowed leagues whose half-time 0-0 rates pass a filter, adds goal averages and over
	 * percentages, and marks GREEN when the match's live page shows a goal in its first-half
	 * summary.
	 */
	@SneakyThrows
	public List<Map<String, Object>> testeFirstHalfGoalFromAcademia(String url, WebDriver driver) {
		// League slugs as they appear in the stats URL; a match from any other league is skipped.
		List<String> allowedLeagues = Arrays.asList("psl", "1st-division", "superliga", "bundesliga", "2-bundesliga",
				"3-liga", "ligue-1", "girabola", "pro-league", "primera-division", "primera-nacional", "premier-league",
				"a-league", "1-liga", "premyer-liqa", "first-division-b", "1-division", "premier-liga", "serie-a",
				"serie-b", "serie-c", "a-pfg", "b-pfg", "canadian-championship", "stars-league", "primera-b",
				"primera-a", "1-hnl", "2-hnl", "arabian-gulf-league", "liga-pro", "premiership", "championship",
				"super-liga", "2-liga", "1-snl", "2-snl", "segunda-division", "segunda-b", "mls", "meistriliiga",
				"esiliiga-a", "veikkausliiga", "ligue-2", "national", "super-league", "football-league", "liga-nacional",
				"nb-i", "i-league", "liga-1", "persion-gulf-pro-league", "iraqi-league", "urvalsdeild", "ligat-haal",
				"liga-leumit", "j1-league", "j2-league", "virsliga", "a-lyga", "national-division", "liga-mx",
				"mocambola", "divizia-nationala", "npfl", "eliteserien", "national-league", "eredivisie",
				"eerste-divisie", "lpf", "division-profesional", "ekstraklasa", "i-liga", "liga-portugal-bwin",
				"segunda-liga", "czech-liga", "k-league-1", "k-league-2", "premier-division", "liga-i", "liga-ii", "csl",
				"super-liga", "allsvenskan", "superettan", "challenge-league", "thai-league-1", "vleague-1",
				"campeonato-nacional");
		// The caller owns the driver; this method neither creates nor quits it.
		driver.get(url);
		// The element with id fh_main_tab holds a "footer" element while more matches can be
		// loaded.
		WebElement moreMatchesBtn = driver.findElement(By.id("fh_main_tab"));
		List<WebElement> footer = moreMatchesBtn.findElements(By.className("footer"));
		boolean moreToLoad = footer.size() > 0;
		// Clicks the footer, waits four seconds and looks again, until no footer remains; the
		// element is looked up afresh each time because the page re-renders.
		while (moreToLoad) {
			footer.get(0).click();
			footer.clear();
			// Fixed wait for the next batch to render; a slower page can end the loop early with
			// fewer matches loaded.
			Thread.sleep(4000);
			moreMatchesBtn = driver.findElement(By.id("fh_main_tab"));
			footer = moreMatchesBtn.findElements(By.className("footer"));
			moreToLoad = footer.size() > 0;
		}

		// Parsed once after all batches are loaded; later steps use Jsoup, not the driver.
		Document document = Jsoup.parse(driver.getPageSource());

		// Each element with type="match" is one match row.
		Elements allMatches = document.getElementsByAttributeValue("type", "match");
		List<Map<String, Object>> returnMapList = new ArrayList<>();
		int numGreens = 0;
		int numReds = 0;
		int overGreens = 0;
		int overReds = 0;
		int underGreens = 0;
		int underReds = 0;
		int count = 1;
		for (Element match : allMatches) {
			log.info("status: " + (count++) + "/" + allMatches.size());
			HashMap<String, Object> matchOutcomeMap = new LinkedHashMap<>();
			String matchStatsURL = match.getElementsByAttributeValue("class", "stats").get(0).childNode(1).attr("href");
			String homeTeam = match.childNode(9).childNode(1).childNode(0).toString();
			String awayTeam = match.childNode(13).childNode(1).childNode(0).toString();
			String matchLeague = matchStatsURL.split("/")[6];
			// Leagues not in the allowed list are skipped before any further page is fetched.
			if (!allowedLeagues.contains(matchLeague))
				continue;
			Document statsDocument = null;
			try {
				statsDocument = Jsoup.connect(matchStatsURL).get();
			} catch (IOException e) {
				log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
				log.error(e.toString());
			}
			Document liveDocument = null;
			try {
				// The live page holds the first-half summary used to score the result.
				liveDocument = Jsoup.connect(matchStatsURL + "/live").get();
			} catch (IOException e) {
				log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
				log.error(e.toString());
			}
			try {
				matchOutcomeMap.put("match", String.format("%s Vs %s", homeTeam, awayTeam));
				String matchDate = statsDocument.getElementsByAttributeValue("class", "stats-game-head-date")
						.get(0).childNode(3).childNode(1).childNode(0).childNode(0).toString();
				matchOutcomeMap.put("date", matchDate);
				// The first correct-score table is the home side; its row whose first cell is
				// "0-0" supplies the home rate.
				List<Node> homeHTResults = statsDocument.getElementsByAttributeValue("class", "stat-correctscore")
						.get(0).childNode(3).childNodes();
				double homeHTGoalRate = 0;
				for (Node homeNode : homeHTResults) {
					// Only rows with a class attribute are looked at; the rate is the text before
					// '%', for example "25%" gives 25.0.
					if (homeNode.hasAttr("class")) {
						if (((Element) homeNode).getElementsByTag("td").get(0).childNode(0).toString()
								.equals("0-0")) {
							String homeRate = ((Element) homeNode).getElementsByTag("td").get(1).childNode(0)
									.toString();
							homeHTGoalRate = Double.parseDouble(homeRate.substring(0, homeRate.indexOf("%")));
						}
					}
				}

				// The third correct-score table, index 2, is the away side.
				List<Node> awayHTResults = statsDocument.getElementsByAttributeValue("class", "stat-correctscore")
						.get(2).childNode(3).childNodes();
				double awayHTGoalRate = 0;
				for (Node awayNode : awayHTResults) {
					if (awayNode.hasAttr("class")) {
						if (((Element) awayNode).getElementsByTag("td").get(0).childNode(0).toString()
								.equals("0-0")) {
							String awayRate = ((Element) awayNode).getElementsByTag("td").get(1).childNode(0)
									.toString();
							awayHTGoalRate = Double.parseDouble(awayRate.substring(0, awayRate.indexOf("%")));
						}
					}
				}

				matchOutcomeMap.put("homeHTNilRate", Utils.beautifyDoubleValue(homeHTGoalRate));
				matchOutcomeMap.put("awayHTNilRate", Utils.beautifyDoubleValue(awayHTGoalRate));
				double halfTimeGoalAverageRate = Utils.beautifyDoubleValue((homeHTGoalRate + awayHTGoalRate) / 2);
				// A rate of 0, including when no "0-0" row was found, drops the match without
				// adding it to the list.
				if (homeHTGoalRate > 0 && awayHTGoalRate > 0) {
					// Keeps matches where both rates are 30 or less, or where one rate is above 30
					// and one is 15 or less: home 35 and away 10 are kept, home 35 and away 20 are
					// skipped.
					if (!((awayHTGoalRate <= 30 && homeHTGoalRate <= 30)
							|| ((awayHTGoalRate) > 30 || (homeHTGoalRate) > 30) && ((awayHTGoalRate) <= 15 || (homeHTGoalRate) <= 15))) {
						continue;
					}
					matchOutcomeMap.put("halfTimeNilAverageRate", halfTimeGoalAverageRate);
					// The third and fourth "stat-seqs stat-half-padding" blocks hold the home and
					// away statistics, located from the second element containing "Média de golos
					// marcados ".
					String homeScoredGoals = statsDocument.getElementsByAttributeValue("class", "stat-seqs stat-half-padding")
							.get(2).getElementsContainingText("Média de golos marcados ").get(1).childNode(1).childNode(3)
							.childNode(0).toString().trim();
					String homeConcededGoals = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2)
							.getElementsContainingText("Média de golos marcados ").get(1).childNode(3).childNode(3)
							.childNode(0).toString().trim();
					String awayScoredGoals = statsDocument.getElementsByAttributeValue("class", "stat-seqs stat-half-padding")
							.get(3).getElementsContainingText("Média de golos marcados ").get(1).childNode(1).childNode(5)
							.childNode(0).toString().trim();
					String awayConcededGoals = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3)
							.getElementsContainingText("Média de golos marcados ").get(1).childNode(3).childNode(5)
							.childNode(0).toString().trim();
					// A "-" cell becomes "0" before parsing, so a missing average counts as 0.0.
					double awayGoalsScoredValue = Double.parseDouble(awayScoredGoals.replaceAll("-", "0"));
					double awayGoalsConcededValue = Double.parseDouble(awayConcededGoals.replaceAll("-", "0"));
					double homeGoalsScoredValue = Double.parseDouble(homeScoredGoals.replaceAll("-", "0"));
					double homeGoalsConcededValue = Double.parseDouble(homeConcededGoals.replaceAll("-", "0"));
					// Scored plus conceded per side.
					double homeGoalsAvg = (homeGoalsScoredValue + homeGoalsConcededValue);
					double awayGoalsAvg = (awayGoalsScoredValue + awayGoalsConcededValue);
					matchOutcomeMap.put("média golos marcados + sofridos home team", Utils.beautifyDoubleValue(homeGoalsAvg));
					matchOutcomeMap.put("média golos marcados + sofridos away team", Utils.beautifyDoubleValue(awayGoalsAvg));
					// Fixed child path to the over percentage cell; a missing value is stored as
					// "0".
					String homeJogosOver = statsDocument.getElementsByAttributeValue("class", "stat-seqs stat-half-padding")
							.get(2).childNode(3).childNode(11).childNode(3).childNode(0).toString();
					String awayJogosOver = statsDocument.getElementsByAttributeValue("class", "stat-seqs stat-half-padding")
							.get(3).childNode(3).childNode(11).childNode(3).childNode(0).toString();
					matchOutcomeMap.put("percentagem jogos over home team", homeJogosOver.replaceAll("-", "0"));
					matchOutcomeMap.put("percentagem jogos over away team", awayJogosOver.replaceAll("-", "0"));
					// GREEN if the first-half summary HTML contains any of the three goal titles,
					// RED otherwise.
					if (liveDocument.getElementsByAttributeValue("id", "first-half-summary").get(0).toString()
							.contains("title=\"Own goal\"")
							|| liveDocument.getElementsByAttributeValue("id", "first-half-summary").get(0).toString()
									.contains("title=\"Goal\"")
							|| liveDocument.getElementsByAttributeValue("id", "first-half-summary").get(0).toString()
									.contains("title=\"Penalty goal\""))
						matchOutcomeMap.put("result", "GREEN");
					else
						matchOutcomeMap.put("result", "RED");
					returnMapList.add(matchOutcomeMap);
				}

			} catch (Exception e) {
				log.error(e.toString());
			}

		}
		// Holds one map per kept match; there is no summary entry here.
		return returnMapList;
	}

	// util method to get over/under2.5 goals odd
	@SneakyThrows
	private double getOverUnder25Odd(String url, Double overUnder) {
		// WebDriverManager prepares the chromedriver binary before a new ChromeDriver is started
		// for this single lookup.
		WebDriverManager.chromedriver().setup();
		WebDriver driver = new ChromeDriver();
		Document document;
		try {
			// Moves the window far off screen so it stays out of view while the page loads.
			driver.manage().window().setPosition(new Point(-4000, 0));
			// The url argument is a relative path; its sixth '/'-separated part is passed to the
			// page's own bet-type script.
			driver.get("http://www.betexplorer.com" + url);
			((JavascriptExecutor) driver).executeScript(
					"match_change_bettype(1, '" + url.split("/")[5] + "', 'ou', 'soccer'); return false;");
			// Get scroll height.
			JavascriptExecutor js = (JavascriptExecutor) driver;
			try {
				// Scrolls to the bottom and waits one second until the scroll height stops
				// changing, so content loaded on scroll is in the page source.
				long lastHeight = ((Number) js.executeScript("return document.body.scrollHeight")).longValue();

				while (true) {
					// Scroll down to bottom.
					js.executeScript("window.scrollTo(0, document.body.scrollHeight);");

					// Wait to load page.
					Thread.sleep(1000);

					// Calculate new scroll height and compare with last scroll height.
					long newHeight = ((Number) js.executeScript("return document.body.scrollHeight")).longValue();

					// An unchanged height after the wait ends the loop; a page that keeps growing
					// keeps it running.
					if (newHeight == lastHeight) {
						break;
					}
					lastHeight = newHeight;

				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// The page source is taken before the finally block quits the driver, and all parsing
			// happens after the browser is gone.
			document = Jsoup.parse(driver.getPageSource());
		} finally {
			// Quitting in finally closes the browser even when loading or scrolling throws.
			driver.quit();
		}

		// Keeps every "table-main__doubleparameter" cell whose text is exactly "2.5".
		List<Element> over25Bookers = document.getElementsByAttributeValueContaining("class", "table-main__doubleparameter").stream().filter(t->t.childNode(0).toString().equals("2.5")).collect(Collectors.toList());
		
		
		// Takes the last such cell, moves up two parents to its row and uses the next row; with no
		// "2.5" cell, get(-1) throws and the caller's catch skips the match.
		Element avgOddsRow = over25Bookers.get(over25Bookers.size()-1).parent().parent().nextElementSibling();
		
		// finalScore of 3.5 or more selects the over column and 1.5 or less the under column.
		if (overUnder > 2.5) {
			return Double.parseDouble(avgOddsRow.childNode(1).childNode(2).childNode(0).toString().trim());
		} else {
			return Double.parseDouble(avgOddsRow.childNode(1).childNode(3).childNode(0).toString().trim());
		}

	}

	/**
	 * Loads a fixtures page in its own Chrome, scrolls until it stops growing, and lists matches
	 * where the home side is in the top five and at least seven places above or below the away
	 * side, with the home win odd.
	 */
	public List<Map<String, String>> getHomeSuperFavoritesMatches(String url) {
		WebDriverManager.chromedriver().setup();
		// Created per call and quit in the finally block, so no browser outlives the call.
		WebDriver driver = new ChromeDriver();
		Document document;
		try {
			driver.get(url);
			JavascriptExecutor js = (JavascriptExecutor) driver;
			try {
				long lastHeight = ((Number) js.executeScript("return document.body.scrollHeight")).longValue();

				while (true) {
					// Scroll down to bottom.
					js.executeScript("window.scrollTo(0, document.body.scrollHeight);");

					// Wait to load page.
					Thread.sleep(2000);

					// Calculate new scroll height and compare with last scroll height.
					long newHeight = ((Number) js.executeScript("return document.body.scrollHeight")).longValue();

					if (newHeight == lastHeight) {
						break;
					}
					lastHeight = newHeight;

				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			document = Jsoup.parse(driver.getPageSource());
		} finally {
			driver.quit();
		}

		// Each element whose id contains "game_" is one fixture.
		Elements allMatches = document.getElementsByAttributeValueContaining("id", "game_");
		List<Map<String, String>> returnMapList = new ArrayList<>();
		for (Element match : allMatches) {
			HashMap<String, String> matchOutcomeMap = new LinkedHashMap<>();
			// get team names / position in the table
			Element homeElement = match.getElementsByAttributeValueContaining("class", "game_hover_info").get(0)
					.getElementsByAttributeValueContaining("class", "home").get(0);
			Element awayElement = match.getElementsByAttributeValueContaining("class", "game_hover_info").get(0)
					.getElementsByAttributeValueContaining("class", "away").get(0);

			// The home name is the last child node of the home element and the away name the first
			// child node of the away element.
			String homeTeam = homeElement.childNode(homeElement.childNodeSize() - 1).toString().trim();
			String awayTeam = awayElement.childNode(0).toString().trim();
			// A home element with one child shows no table position, so the fixture is skipped.
			if (homeElement.childNodeSize() > 1) {
				try {
					// Positions are shown in brackets; "[3]" gives 3 once the brackets are removed
					// and the text trimmed.
					int homeTeamPosition = Integer.parseInt(homeElement.childNode(0).childNode(0).toString()
							.replaceAll("\\[", "").replaceAll("\\]", "").trim());
					int awayTeamPosition = Integer.parseInt(awayElement.childNode(1).childNode(0).toString()
							.replaceAll("\\[", "").replaceAll("\\]", "").trim());
					// Home 2 and away 12 pass (gap 10); home 6 never passes, whatever the gap.
					if (homeTeamPosition <= 5 && Math.abs(homeTeamPosition - awayTeamPosition) >= 7) {
						String homeWinOdd = match.getElementsByAttributeValueContaining("class", "godds").get(0)
								.childNode(1).childNode(0).toString().trim();
						matchOutcomeMap.put("homeTeam", homeTeam);
						matchOutcomeMap.put("awayTeam", awayTeam);
						matchOutcomeMap.put("homeWinOdd", homeWinOdd);
						returnMapList.add(matchOutcomeMap);
					}
				} catch (Exception e) {
					log.info(match.text());
					log.error(e.toString());
				}
			}

		}
		return returnMapList;
	}

	/**
	 * Lists league fixtures whose two sides are at most two table places apart, one map per
	 * fixture with the league name, from a page loaded and scrolled in its own Chrome.
	 */
	@SneakyThrows
	public List<Map<String, String>> getBTTSMatches(String url) {
		WebDriverManager.chromedriver().setup();
		WebDriver driver = new ChromeDriver();
		Document document;
		try {
			driver.get(url);
			JavascriptExecutor js = (JavascriptExecutor) driver;
			try {
				long lastHeight = ((Number) js.executeScript("return document.body.scrollHeight")).longValue();

				while (true) {
					// Scroll down to bottom.
					js.executeScript("window.scrollTo(0, document.body.scrollHeight);");

					// Wait to load page.
					Thread.sleep(2000);

					// Calculate new scroll height and compare with last scroll height.
					long newHeight = ((Number) js.executeScript("return document.body.scrollHeight")).longValue();

					if (newHeight == lastHeight) {
						break;
					}
					lastHeight = newHeight;

				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			document = Jsoup.parse(driver.getPageSource());
		} finally {
			driver.quit();
		}

		List<Map<String, String>> returnMapList = new ArrayList<>();

		// Each element whose class contains "league" is a block with a header and its fixtures.
		Elements allLeagues = document.getElementsByAttributeValueContaining("class", "league");
		for (Element league : allLeagues) {
			// The league name sits at a fixed path under the block's header.
			String leagueName = league.childNode(1).childNode(1).childNode(1).childNode(1).childNode(3).childNode(0)
					.toString();
			// Blocks whose name contains "Cup" or "Copa" are skipped entirely.
			if ((leagueName.contains("Cup") || leagueName.contains("Copa")))
				continue;
			// Only fixtures inside the current league block are read, so each map can carry that
			// block's name.
			Elements allMatches = league.getElementsByAttributeValueContaining("id", "game_");
			for (Element match : allMatches) {
				HashMap<String, String> matchOutcomeMap = new LinkedHashMap<>();
				// get team names / position in the table
				Element homeElement = match.getElementsByAttributeValueContaining("class", "game_hover_info").get(0)
						.getElementsByAttributeValueContaining("class", "home").get(0);
				Element awayElement = match.getElementsByAttributeValueContaining("class", "game_hover_info").get(0)
						.getElementsByAttributeValueContaining("class", "away").get(0);

				String homeTeam = homeElement.childNode(homeElement.childNodeSize() - 1).toString().trim();
				String awayTeam = awayElement.childNode(0).toString().trim();
				if (homeElement.childNodeSize() > 1) {
					try {
						int homeTeamPosition = Integer.parseInt(homeElement.childNode(0).childNode(0).toString()
								.replaceAll("\\[", "").replaceAll("\\]", "").trim());
						int awayTeamPosition = Integer.parseInt(awayElement.childNode(1).childNode(0).toString()
								.replaceAll("\\[", "").replaceAll("\\]", "").trim());
						// Positions 4 and 6 pass (gap 2); 4 and 7 do not.
						if (Math.abs(homeTeamPosition - awayTeamPosition) <= 2) {
							matchOutcomeMap.put("homeTeam", homeTeam);
							matchOutcomeMap.put("awayTeam", awayTeam);
							matchOutcomeMap.put("leagueName", leagueName);
							returnMapList.add(matchOutcomeMap);
						}
					} catch (Exception e) {
						log.info(match.text());
						log.error(e.toString());
					}
				}

			}
		}
		return returnMapList;
	}

	/**
	 * Gathers statistics for every finished non-cup match on the caller's browser: head-to-head
	 * over rate, the last three results read for each side, goal averages, clean-sheet,
	 * failed-to-score and over/under figures, and the over or under odd matching the actual
	 * result.
	 */
	@SneakyThrows
	public List<Map<String, Object>> testeOverUnder25FromAcademia(String url, WebDriver driver) {
		// This method filters by cup names in the slug, not by this list.
		List<String> allowedLeagues = Arrays.asList("psl", "1st-division", "superliga", "bundesliga", "2-bundesliga",
				"3-liga", "ligue-1", "girabola", "pro-league", "primera-division", "primera-nacional", "premier-league",
				"a-league", "1-liga", "premyer-liqa", "first-division-b", "1-division", "premier-liga", "serie-a",
				"serie-b", "serie-c", "a-pfg", "b-pfg", "canadian-championship", "stars-league", "primera-b",
				"primera-a", "1-hnl", "2-hnl", "arabian-gulf-league", "liga-pro", "premiership", "championship",
				"super-liga", "2-liga", "1-snl", "2-snl", "segunda-division", "segunda-b", "mls", "meistriliiga",
				"esiliiga-a", "veikkausliiga", "ligue-2", "national", "super-league", "football-league", "liga-nacional",
				"nb-i", "i-league", "liga-1", "persion-gulf-pro-league", "iraqi-league", "urvalsdeild", "ligat-haal",
				"liga-leumit", "j1-league", "j2-league", "virsliga", "a-lyga", "national-division", "liga-mx",
				"mocambola", "divizia-nationala", "npfl", "eliteserien", "national-league", "eredivisie",
				"eerste-divisie", "lpf", "division-profesional", "ekstraklasa", "i-liga", "liga-portugal-bwin",
				"segunda-liga", "czech-liga", "k-league-1", "k-league-2", "premier-division", "liga-i", "liga-ii", "csl",
				"super-liga", "allsvenskan", "superettan", "challenge-league", "thai-league-1", "vleague-1",
				"campeonato-nacional");
		// Same load-more loop as testeFirstHalfGoalFromAcademia, using the caller's driver.
		driver.get(url);
		WebElement moreMatchesBtn = driver.findElement(By.id("fh_main_tab"));
		List<WebElement> footer = moreMatchesBtn.findElements(By.className("footer"));
		boolean moreToLoad = footer.size() > 0;
		while (moreToLoad) {
			footer.get(0).click();
			footer.clear();
			Thread.sleep(4000);
			moreMatchesBtn = driver.findElement(By.id("fh_main_tab"));
			footer = moreMatchesBtn.findElements(By.className("footer"));
			moreToLoad = footer.size() > 0;
		}

		Document document = Jsoup.parse(driver.getPageSource());

		Elements allMatches = document.getElementsByAttributeValue("type", "match");
		List<Map<String, Object>> returnMapList = new ArrayList<>();
		int numGreens = 0;
		int numReds = 0;
		int overGreens = 0;
		int overReds = 0;
		int underGreens = 0;
		int underReds = 0;
		int count = 1;
		for (Element match : allMatches) {
			log.info("status: " + (count++) + "/" + allMatches.size());
			HashMap<String, Object> matchOutcomeMap = new LinkedHashMap<>();
			String matchStatsURL = match.getElementsByAttributeValue("class", "stats").get(0).childNode(1).attr("href");
			String homeTeam = match.childNode(9).childNode(1).childNode(0).toString();
			String awayTeam = match.childNode(13).childNode(1).childNode(0).toString();
			// Fourth path segment of the stats URL, as in testeFirstHalfGoalFromAcademia.
			String matchLeague = matchStatsURL.split("/")[6];
			// Slugs containing "cup", "coppa" or "copa" are skipped; every other league is
			// processed.
			if (!(matchLeague.contains("cup") || matchLeague.contains("coppa") || matchLeague.contains("copa"))) {
				Document statsDocument = null;
				try {
					statsDocument = Jsoup.connect(matchStatsURL).get();
				} catch (IOException e) {
					log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
					log.error(e.toString());
				}
				try {
					// The actual score comes from the fs_A and fs_B cells of the list row; a
					// non-numeric value throws and the match is skipped.
					int homeScore = Integer.parseInt(match.getElementsByAttributeValue("class", "fs_A").get(0).childNode(0)
							.toString().trim());
					int awayScore = Integer.parseInt(match.getElementsByAttributeValue("class", "fs_B").get(0).childNode(0)
							.toString().trim());
					int totalGoals = homeScore + awayScore;
					boolean qualifiedForOVER = true;
					boolean qualifiedForUNDER = true;
					// Head-to-head rows are the "tr" elements under show_h2h whose class is
					// exactly "even" or "odd".
					List<Element> h2hMatches = statsDocument
							.getElementById("show_h2h")
							.getElementsByTag("tr")
							.stream()
							.filter(e->e.attributes().get("class").equals("even") ||
									e.attributes().get("class").equals("odd"))
							.collect(Collectors.toList());
					double numOverH2Hmatches = 0;
					for(Element h2hMatch: h2hMatches) {
						String[] h2hMatchResult = h2hMatch.getElementsByAttributeValueContaining("class", "stat")
								.get(0)
								.childNode(1).childNode(0).toString().split("-");
						if(Integer.parseInt(h2hMatchResult[0])+
								Integer.parseInt(h2hMatchResult[1]) >= 3) {
							numOverH2Hmatches++;
						}
					}
					// Percentage of head-to-head games with 3 or more goals: 3 of 5 gives 60.0.
					double h2hOverRate = Utils.beautifyDoubleValue(((100*numOverH2Hmatches)/h2hMatches.size()));
					matchOutcomeMap.put("match", String.format("%s Vs %s", homeTeam, awayTeam));
					matchOutcomeMap.put("match result", totalGoals);
					matchOutcomeMap.put("home goals result", homeScore);
					matchOutcomeMap.put("away goals result", awayScore);
					// Links with target "_self" in the third and fourth "stat-last10
					// stat-half-padding" blocks are the home and away sides' recent match links.
					Elements lastHomeMatches = statsDocument
							.getElementsByAttributeValue("class", "stat-last10 stat-half-padding").get(2)
							.getElementsByAttributeValue("target", "_self");
					Elements lastAwayMatches = statsDocument
							.getElementsByAttributeValue("class", "stat-last10 stat-half-padding").get(3)
							.getElementsByAttributeValue("target", "_self");
					
					// The loops below read link indexes up to 7, and a side with fewer than nine
					// links is skipped by continuing the outer loop.
					if(lastHomeMatches.size() < 9 || lastAwayMatches.size()<9) { // skip matches without stats for the last 3 matches
						continue;
					}
					int totalHomeLastMatchesGoals = 0;
					int numOversInLastHomeMatches = 0;
					boolean has0ScoreAnywhere = false;
					// Reads links 1, 4 and 7, every third link, as "home-away" scores; "2-1" adds
					// 3 goals and counts as one over.
					for (int i = 1; i < 8; i += 3) {
						String homeGoals = lastHomeMatches.get(i).childNode(0).toString().trim().split("-")[0];
						String awayGoals = lastHomeMatches.get(i).childNode(0).toString().trim().split("-")[1];
						totalHomeLastMatchesGoals += Integer.parseInt(homeGoals) + Integer.parseInt(awayGoals);
						if ((Integer.parseInt(homeGoals) + Integer.parseInt(awayGoals)) >= 3)
							numOversInLastHomeMatches++;
						if((Integer.parseInt(homeGoals) == 0 || Integer.parseInt(awayGoals) == 0)) {
							has0ScoreAnywhere = true;
						}
					}
					int totalAwayLastMatchesGoals = 0;
					int numOversInLastAwayMatches = 0;
					int numMatchesAwayHasScored = 0;
					// Totals the score on the away side's link 1.
					int numGoalsPreviousAwayMatch = Integer.parseInt(lastAwayMatches.get(1).childNode(0).toString().trim()
							.split("-")[0]) + Integer
									.parseInt(lastAwayMatches.get(1).childNode(0).toString().trim().split("-")[1]);
					boolean noAwayGoalsInAnyMatch = false;
					// Same three links for the away side; the right-hand number of each score is
					// what the scoring counters test.
					for (int i = 1; i < 8; i += 3) {
						String homeGoals = lastAwayMatches.get(i).childNode(0).toString().trim().split("-")[0];
						String awayGoals = lastAwayMatches.get(i).childNode(0).toString().trim().split("-")[1];
						totalAwayLastMatchesGoals += Integer.parseInt(homeGoals) + Integer.parseInt(awayGoals);
						if ((Integer.parseInt(homeGoals) + Integer.parseInt(awayGoals)) >= 3)
							numOversInLastAwayMatches++;
						// Counts the read scores whose right-hand number is above 0.
						if ((Integer.parseInt(awayGoals)) > 0)
							numMatchesAwayHasScored++;
						if(Integer.parseInt(awayGoals) == 0)
							noAwayGoalsInAnyMatch = true;
					}
					matchOutcomeMap.put("total Home Last 3 Matches Goals", totalHomeLastMatchesGoals);
					matchOutcomeMap.put("num Overs In Last 3 Home Matches", numOversInLastHomeMatches);
					matchOutcomeMap.put("total Away Last 3 Matches Goals", totalAwayLastMatchesGoals);
					matchOutcomeMap.put("num Overs In Last 3 Away Matches", numOversInLastAwayMatches);				
					
						String homeScoredGoals = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2)
								.getElementsContainingText("Média de golos marcados ").get(1).childNode(1).childNode(3)
								.childNode(0).toString().trim();
						String homeConcededGoals = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2)
								.getElementsContainingText("Média de golos marcados ").get(1).childNode(3).childNode(3)
								.childNode(0).toString().trim();
						String awayScoredGoals = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3)
								.getElementsContainingText("Média de golos marcados ").get(1).childNode(1).childNode(5)
								.childNode(0).toString().trim();
						String awayConcededGoals = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3)
								.getElementsContainingText("Média de golos marcados ").get(1).childNode(3).childNode(5)
								.childNode(0).toString().trim();
						double awayGoalsScoredValue = Double.parseDouble(awayScoredGoals.replaceAll("-", "0"));
						double awayGoalsConcededValue = Double.parseDouble(awayConcededGoals.replaceAll("-", "0"));
						double homeGoalsScoredValue = Double.parseDouble(homeScoredGoals.replaceAll("-", "0"));
						double homeGoalsConcededValue = Double.parseDouble(homeConcededGoals.replaceAll("-", "0"));
						double homeGoalsAvg = (homeGoalsScoredValue + homeGoalsConcededValue);
						double awayGoalsAvg = (awayGoalsScoredValue + awayGoalsConcededValue);
						String homeJogosSemSofrer = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2).childNode(3)
								.childNode(7).childNode(3).childNode(0).toString();
						String homeJogosSemMarcar = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2).childNode(3)
								.childNode(9).childNode(3).childNode(0).toString();
						String homeJogosOver = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2).childNode(3)
								.childNode(11).childNode(3).childNode(0).toString();
						String homeJogosUnder = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2).childNode(3)
								.childNode(13).childNode(3).childNode(0).toString();
						String awayJogosSemSofrer = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3).childNode(3)
								.childNode(7).childNode(3).childNode(0).toString();
						String awayJogosSemMarcar = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3).childNode(3)
								.childNode(9).childNode(3).childNode(0).toString();
						String awayJogosOver = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3).childNode(3)
								.childNode(11).childNode(3).childNode(0).toString();
						String awayJogosUnder = statsDocument
								.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3).childNode(3)
								.childNode(13).childNode(3).childNode(0).toString();
						matchOutcomeMap.put("média golos marcados home team", homeGoalsScoredValue);
						matchOutcomeMap.put("média golos sofridos home team", homeGoalsConcededValue);
						matchOutcomeMap.put("média golos marcados away team", awayGoalsScoredValue);
						matchOutcomeMap.put("média golos sofridos away team", awayGoalsConcededValue);
						matchOutcomeMap.put("média golos marcados + sofridos home team", Utils.beautifyDoubleValue(homeGoalsAvg));
						matchOutcomeMap.put("média golos marcados + sofridos away team", Utils.beautifyDoubleValue(awayGoalsAvg));
						matchOutcomeMap.put("jogos sem sofrer home team", homeJogosSemSofrer.replaceAll("-", "0"));
						matchOutcomeMap.put("jogos sem marcar home team", homeJogosSemMarcar.replaceAll("-", "0"));
						matchOutcomeMap.put("percentagem jogos over home team", homeJogosOver.replaceAll("-", "0"));
						matchOutcomeMap.put("percentagem jogos under home team", homeJogosUnder.replaceAll("-", "0"));
						matchOutcomeMap.put("jogos sem sofrer away team", awayJogosSemSofrer.replaceAll("-", "0"));
						matchOutcomeMap.put("jogos sem marcar away team", awayJogosSemMarcar.replaceAll("-", "0"));
						matchOutcomeMap.put("percentagem jogos over away team", awayJogosOver.replaceAll("-", "0"));
						matchOutcomeMap.put("percentagem jogos under away team", awayJogosUnder.replaceAll("-", "0"));
						// The odds block may be absent; then the odd is stored as a single space.
						Elements oddsElement = statsDocument.getElementsByAttributeValue("class",
								"stats-group odds full odds_2-5");
						// The bet type follows the actual total: 3 or more goals is OVER,
						// otherwise UNDER, each with the odd at its own child path.
						if (totalGoals > 2) {
							matchOutcomeMap.put("BET_TYPE", "OVER");
							if (oddsElement.size() > 0) {
								String odd = oddsElement.get(0).childNode(3).childNode(1).childNode(5).childNode(1)
											.childNode(0).toString().trim();
								matchOutcomeMap.put("odd", odd);
							} else {
								matchOutcomeMap.put("odd", " ");
							}
						} else if (totalGoals < 3) {
							// UNDER reads child 3 of the odds row, OVER reads child 5.
							matchOutcomeMap.put("BET_TYPE", "UNDER");
							if (oddsElement.size() > 0) {
									String odd = oddsElement.get(0).childNode(3).childNode(1).childNode(3).childNode(1)
											.childNode(0).toString().trim();
								matchOutcomeMap.put("odd", odd);
							} else {
								matchOutcomeMap.put("odd", " ");
							}
						}
						matchOutcomeMap.put("h2h rate", h2hOverRate);
						returnMapList.add(matchOutcomeMap);

					}
				 catch (Exception e) {
					log.error(e.toString());
				}
			}
		}
		double totalBets = (numGreens + numReds);
		HashMap<String, Object> resultMap = new LinkedHashMap<>();
		resultMap.put("successRate", Utils.beautifyDoubleValue((numGreens / totalBets) * 100));
		resultMap.put("totalMatches", allMatches.size());
		resultMap.put("totalBets", totalBets);
		resultMap.put("greens", numGreens);
		resultMap.put("reds", numReds);
		resultMap.put("overGreens", overGreens);
		resultMap.put("underGreens", underGreens);
		resultMap.put("overReds", overReds);
		resultMap.put("underReds", underReds);
		return returnMapList;
	}
	
	/**
	 * Like testeOverUnder25FromAcademia but for allowed leagues only and without the
	 * recent-results or odds checks, keeping only matches whose live first-half summary shows no
	 * goal title.
	 */
	@SneakyThrows
	public List<Map<String, Object>> testeHTNilFromAcademia(String url, WebDriver driver) {
		// Matches from leagues outside this list are skipped before any page is fetched.
		List<String> allowedLeagues = Arrays.asList("psl", "1st-division", "superliga", "bundesliga", "2-bundesliga",
				"3-liga", "ligue-1", "girabola", "pro-league", "primera-division", "primera-nacional", "premier-league",
				"a-league", "1-liga", "premyer-liqa", "first-division-b", "1-division", "premier-liga", "serie-a",
				"serie-b", "serie-c", "a-pfg", "b-pfg", "canadian-championship", "stars-league", "primera-b",
				"primera-a", "1-hnl", "2-hnl", "arabian-gulf-league", "liga-pro", "premiership", "championship",
				"super-liga", "2-liga", "1-snl", "2-snl", "segunda-division", "segunda-b", "mls", "meistriliiga",
				"esiliiga-a", "veikkausliiga", "ligue-2", "national", "super-league", "football-league", "liga-nacional",
				"nb-i", "i-league", "liga-1", "persion-gulf-pro-league", "iraqi-league", "urvalsdeild", "ligat-haal",
				"liga-leumit", "j1-league", "j2-league", "virsliga", "a-lyga", "national-division", "liga-mx",
				"mocambola", "divizia-nationala", "npfl", "eliteserien", "national-league", "eredivisie",
				"eerste-divisie", "lpf", "division-profesional", "ekstraklasa", "i-liga", "liga-portugal-bwin",
				"segunda-liga", "czech-liga", "k-league-1", "k-league-2", "premier-division", "liga-i", "liga-ii", "csl",
				"super-liga", "allsvenskan", "superettan", "challenge-league", "thai-league-1", "vleague-1",
				"campeonato-nacional");
		driver.get(url);
		WebElement moreMatchesBtn = driver.findElement(By.id("fh_main_tab"));
		List<WebElement> footer = moreMatchesBtn.findElements(By.className("footer"));
		boolean moreToLoad = footer.size() > 0;
		while (moreToLoad) {
			footer.get(0).click();
			footer.clear();
			Thread.sleep(4000);
			moreMatchesBtn = driver.findElement(By.id("fh_main_tab"));
			footer = moreMatchesBtn.findElements(By.className("footer"));
			moreToLoad = footer.size() > 0;
		}

		Document document = Jsoup.parse(driver.getPageSource());

		Elements allMatches = document.getElementsByAttributeValue("type", "match");
		List<Map<String, Object>> returnMapList = new ArrayList<>();
		int numGreens = 0;
		int numReds = 0;
		int overGreens = 0;
		int overReds = 0;
		int underGreens = 0;
		int underReds = 0;
		int count = 1;
		for (Element match : allMatches) {
			log.info("status: " + (count++) + "/" + allMatches.size());
			HashMap<String, Object> matchOutcomeMap = new LinkedHashMap<>();
			String matchStatsURL = match.getElementsByAttributeValue("class", "stats").get(0).childNode(1).attr("href");
			String homeTeam = match.childNode(9).childNode(1).childNode(0).toString();
			String awayTeam = match.childNode(13).childNode(1).childNode(0).toString();
			// Fourth path segment of the stats URL, checked against the allowed list.
			String matchLeague = matchStatsURL.split("/")[6];
			if (!allowedLeagues.contains(matchLeague))
				continue;
			Document statsDocument = null;
			try {
				statsDocument = Jsoup.connect(matchStatsURL).get();
			} catch (IOException e) {
				log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
				log.error(e.toString());
			}
			Document liveDocument = null;
			try {
				liveDocument = Jsoup.connect(matchStatsURL + "/live").get();
			} catch (IOException e) {
				log.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
				log.error(e.toString());
			}
			// One try covers all parsing for a match, so any missing cell skips that match and
			// leaves the others.
			try {
				int homeScore = Integer.parseInt(match.getElementsByAttributeValue("class", "fs_A").get(0).childNode(0)
						.toString().trim());
				int awayScore = Integer.parseInt(match.getElementsByAttributeValue("class", "fs_B").get(0).childNode(0)
						.toString().trim());
				int totalGoals = homeScore + awayScore;
				boolean qualifiedForOVER = true;
				boolean qualifiedForUNDER = true;
				// Head-to-head rows under show_h2h with class "even" or "odd", as in
				// testeOverUnder25FromAcademia.
				List<Element> h2hMatches = statsDocument
						.getElementById("show_h2h")
						.getElementsByTag("tr")
						.stream()
						.filter(e->e.attributes().get("class").equals("even") ||
								e.attributes().get("class").equals("odd"))
						.collect(Collectors.toList());
				double numOverH2Hmatches = 0;
				for(Element h2hMatch: h2hMatches) {
					String[] h2hMatchResult = h2hMatch.getElementsByAttributeValueContaining("class", "stat")
							.get(0)
							.childNode(1).childNode(0).toString().split("-");
					if(Integer.parseInt(h2hMatchResult[0])+
							Integer.parseInt(h2hMatchResult[1]) >= 3) {
						numOverH2Hmatches++;
					}
				}
				// Share of head-to-head games with 3 or more goals, as a percentage.
				double h2hOverRate = Utils.beautifyDoubleValue(((100*numOverH2Hmatches)/h2hMatches.size()));
				matchOutcomeMap.put("match", String.format("%s Vs %s", homeTeam, awayTeam));
				matchOutcomeMap.put("match result", totalGoals);
				matchOutcomeMap.put("home goals result", homeScore);
				matchOutcomeMap.put("away goals result", awayScore);
					String homeScoredGoals = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2)
							.getElementsContainingText("Média de golos marcados ").get(1).childNode(1).childNode(3)
							.childNode(0).toString().trim();
					String homeConcededGoals = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2)
							.getElementsContainingText("Média de golos marcados ").get(1).childNode(3).childNode(3)
							.childNode(0).toString().trim();
					String awayScoredGoals = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3)
							.getElementsContainingText("Média de golos marcados ").get(1).childNode(1).childNode(5)
							.childNode(0).toString().trim();
					String awayConcededGoals = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3)
							.getElementsContainingText("Média de golos marcados ").get(1).childNode(3).childNode(5)
							.childNode(0).toString().trim();
					double awayGoalsScoredValue = Double.parseDouble(awayScoredGoals.replaceAll("-", "0"));
					double awayGoalsConcededValue = Double.parseDouble(awayConcededGoals.replaceAll("-", "0"));
					double homeGoalsScoredValue = Double.parseDouble(homeScoredGoals.replaceAll("-", "0"));
					double homeGoalsConcededValue = Double.parseDouble(homeConcededGoals.replaceAll("-", "0"));
					double homeGoalsAvg = (homeGoalsScoredValue + homeGoalsConcededValue);
					double awayGoalsAvg = (awayGoalsScoredValue + awayGoalsConcededValue);
					String homeJogosSemSofrer = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2).childNode(3)
							.childNode(7).childNode(3).childNode(0).toString();
					String homeJogosSemMarcar = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2).childNode(3)
							.childNode(9).childNode(3).childNode(0).toString();
					String homeJogosOver = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2).childNode(3)
							.childNode(11).childNode(3).childNode(0).toString();
					String homeJogosUnder = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(2).childNode(3)
							.childNode(13).childNode(3).childNode(0).toString();
					String awayJogosSemSofrer = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3).childNode(3)
							.childNode(7).childNode(3).childNode(0).toString();
					String awayJogosSemMarcar = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3).childNode(3)
							.childNode(9).childNode(3).childNode(0).toString();
					String awayJogosOver = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3).childNode(3)
							.childNode(11).childNode(3).childNode(0).toString();
					String awayJogosUnder = statsDocument
							.getElementsByAttributeValue("class", "stat-seqs stat-half-padding").get(3).childNode(3)
							.childNode(13).childNode(3).childNode(0).toString();
					matchOutcomeMap.put("média golos marcados home team", homeGoalsScoredValue);
					matchOutcomeMap.put("média golos sofridos home team", homeGoalsConcededValue);
					matchOutcomeMap.put("média golos marcados away team", awayGoalsScoredValue);
					matchOutcomeMap.put("média golos sofridos away team", awayGoalsConcededValue);
					matchOutcomeMap.put("média golos marcados + sofridos home team", Utils.beautifyDoubleValue(homeGoalsAvg));
					matchOutcomeMap.put("média golos marcados + sofridos away team", Utils.beautifyDoubleValue(awayGoalsAvg));
					matchOutcomeMap.put("jogos sem sofrer home team", homeJogosSemSofrer.replaceAll("-", "0"));
					matchOutcomeMap.put("jogos sem marcar home team", homeJogosSemMarcar.replaceAll("-", "0"));
					matchOutcomeMap.put("percentagem jogos over home team", homeJogosOver.replaceAll("-", "0"));
					matchOutcomeMap.put("percentagem jogos under home team", homeJogosUnder.replaceAll("-", "0"));
					matchOutcomeMap.put("jogos sem sofrer away team", awayJogosSemSofrer.replaceAll("-", "0"));
					matchOutcomeMap.put("jogos sem marcar away team", awayJogosSemMarcar.replaceAll("-", "0"));
					matchOutcomeMap.put("percentagem jogos over away team", awayJogosOver.replaceAll("-", "0"));
					matchOutcomeMap.put("percentagem jogos under away team", awayJogosUnder.replaceAll("-", "0"));
					
				// A first-half summary containing a goal, own goal or penalty goal title ends this
				// match's processing, so only goalless first halves reach the list.
				if (liveDocument.getElementsByAttributeValue("id", "first-half-summary").get(0).toString()
						.contains("title=\"Own goal\"")
						|| liveDocument.getElementsByAttributeValue("id", "first-half-summary").get(0).toString()
								.contains("title=\"Goal\"")
						|| liveDocument.getElementsByAttributeValue("id", "first-half-summary").get(0).toString()
								.contains("title=\"Penalty goal\""))
					continue;
				// The head-to-head rate is added last, just before the map joins the result.
				matchOutcomeMap.put("h2h rate", h2hOverRate);
				returnMapList.add(matchOutcomeMap);
				

			} catch (Exception e) {
				log.error(e.toString());
			}

		}
		return returnMapList;
	}
	

}
