/*
 * Collects today's 0:0 matches from the FCStats date page. It fetches the page with Jsoup and
 * walks its match rows. It then builds unsaved Match objects holding the date and team names.
 */
package com.api.BetStrat.util;

import com.api.BetStrat.entity.Match;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScrappingUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(ScrappingUtil.class);
	private static final String FCSTATS_URL = "http://www.fcstats.com/";

	// Scrapes FCStats' page of today's matches and keeps those that ended 0:0
	public static List<Match> getNilMatches() {
		// Returned empty when the page cannot be fetched or no row ended 0:0.
		final List<Match> nilMatches = new ArrayList<>();
		final Date today = new Date();
		Document document = null;
		try {
			// SimpleDateFormat turns 10 January 2024 into 2024,01,10, which is placed between
			// "date," and ".php" in the page name.
			document = Jsoup.connect(FCSTATS_URL + "date," + new SimpleDateFormat("yyyy,MM,dd").format(today) + ".php")
					.get();
		} catch (IOException e) {
			LOGGER.error("erro ao tentar conectar com Jsoup -> {}", e.getMessage());
			// A connection failure is logged and yields an empty list, so callers cannot tell a
			// failed fetch from a day without 0:0 results.
			return nilMatches;
		}
		// The class match is a substring test, so any class name containing matchRow is taken as a
		// row.
		for (Element matchElem : document.getElementsByAttributeValueContaining("class", "matchRow")) {
			// The result is the text two child levels below the first matchResult element; a row
			// lacking that element or those children makes get(0) or childNode(0) throw and ends
			// the whole scrape.
			final String matchResult = matchElem.getElementsByAttributeValueContaining("class", "matchResult").get(0)
					.childNode(0).childNode(0).toString();
			if (matchResult.equals("0:0")) {
				final Match match = new Match();
				match.setDate(today);
				match.setHomeTeam(matchElem.getElementsByAttributeValueContaining("class", "teamHomeName").get(0)
						.childNode(0).childNode(0).toString());
				match.setAwayTeam(matchElem.getElementsByAttributeValueContaining("class", "teamAwayName").get(0)
						.childNode(0).childNode(0).toString());
				// Stored as "0 - 0" rather than the page's "0:0" form.
				match.setFTresult(matchResult.replace(":", " - "));
				nilMatches.add(match);
			}
		}
		return nilMatches;
	}

}
