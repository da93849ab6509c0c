/*
 * Turns a full-time score string "home - away" into each strategy's outcome code (1/X/2, the
 * tracked team's goal difference, or total goals), and rounds doubles to two decimals. Each
 * converter throws on an empty string and reads the scores before the first space and after the
 * last space.
 */
package com.api.BetStrat.util;

import com.api.BetStrat.entity.Match;
import com.api.BetStrat.exception.InternalServerErrorException;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import lombok.SneakyThrows;

public class Utils {
	
	@SneakyThrows
	public static double beautifyDoubleValue(double value) {
		
		// Formats to at most two decimals and parses back with the default locale, e.g. 1.23456
		// becomes "1.23" and then 1.23.
		DecimalFormat df = new DecimalFormat("#.##");
		NumberFormat nf = NumberFormat.getInstance();
		return nf.parse(df.format(value)).doubleValue();
	}
	
	public static String convertFTResultTo1x2(String ftResult) {
		// ftResult format: <home team score> - <away team score>
		if(ftResult.equals("")) {
			 throw new InternalServerErrorException("Not possible to convert ftResult: " + ftResult);
		}
		
		// For "2 - 1", the first space is at index 1, giving "2"; the text after the last space
		// gives "1".
		int homeScore = Integer.parseInt(ftResult.substring(0, ftResult.indexOf(" ")));
		int awayScore = Integer.parseInt(ftResult.substring(ftResult.lastIndexOf(" ") + 1));
		
		if(homeScore > awayScore) {
			return "1";
		} else if (homeScore < awayScore) {
			return "2";
		} else if(homeScore == awayScore) {
			return "X";
		} else {
			return "-";
		}
	}
	
	public static String convertFTResultToGoalDifference(Match match, String ftResult) {
		// ftResult format: <home team score> - <away team score>
		if(ftResult.equals("")) {
			 throw new InternalServerErrorException("Not possible to convert ftResult: " + ftResult);
		}
		
		int homeScore = Integer.parseInt(ftResult.substring(0, ftResult.indexOf(" ")));
		int awayScore = Integer.parseInt(ftResult.substring(ftResult.lastIndexOf(" ") + 1));
		
		// The sign follows the tracked team: home minus away if its name matches the home team,
		// else away minus home, so "1 - 3" for the away team gives "+2".
		if(match.getHomeTeam().equals(match.getTeamId().getName())) {
			if((homeScore - awayScore) == 1) {
				return "+1";
			} else if ((homeScore - awayScore) == 2) {
				return "+2";
			} else {
				return String.valueOf(homeScore - awayScore);
			} 
		} else { // Away team
			if((awayScore - homeScore) == 1) {
				return "+1";
			} else if ((awayScore - homeScore) == 2) {
				return "+2";
			} else {
				return String.valueOf(awayScore - homeScore);
			} 
		}
	}

	public static String convertFTResultToTotalGoals(String ftResult) {
		// ftResult format: <home team score> - <away team score>
		if(ftResult.equals("")) {
			 throw new InternalServerErrorException("Not possible to convert ftResult: " + ftResult);
		}
		
		int homeScore = Integer.parseInt(ftResult.substring(0, ftResult.indexOf(" ")));
		int awayScore = Integer.parseInt(ftResult.substring(ftResult.lastIndexOf(" ") + 1));
		
		// For "2 - 1" this returns "3".
		return String.valueOf(homeScore+awayScore);
	}


}
