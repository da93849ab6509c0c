/*
 * Holds a summary of one betting strategy: its name and description, balance, success rate, how
 * many teams and matches it covered, the initial stake, and counts of overs and unders. It has no
 * Jackson annotations, so every property is both written and read through its getter and setter.
 * Values come in through the full constructor or the setters and are stored unchecked. For
 * example, successRate has no range check, and numOvers plus numUnders is not tied to
 * numMatchesPlayed.
 */
package com.api.BetStrat.DTO;

import java.io.Serializable;

public class StrategyDTO implements Serializable {

    /**
     * Fixed version number used by Java serialization to check that a stream matches this class
     * layout.
     */
    private static final long serialVersionUID = 1L;

    private String strategyName;
    private String description;
    private double balance;
    private double successRate;
    private int numTeams;
    private int numMatchesPlayed;
    private double initialStake;
    private int numOvers;
    private int numUnders;

    public String getStrategyName() {
        return strategyName;
    }

    public String getDescription() {
        return description;
    }

    public double getBalance() {
        return balance;
    }

    public double getSuccessRate() {
        return successRate;
    }

    public int getNumTeams() {
        return numTeams;
    }

    public int getNumMatchesPlayed() {
        return numMatchesPlayed;
    }

    public double getInitialStake() {
        return initialStake;
    }

    public int getNumOvers() {
        return numOvers;
    }

    public int getNumUnders() {
        return numUnders;
    }

    public void setStrategyName(final String strategyName) {
        this.strategyName = strategyName;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setBalance(final double balance) {
        this.balance = balance;
    }

    public void setSuccessRate(final double successRate) {
        this.successRate = successRate;
    }

    public void setNumTeams(final int numTeams) {
        this.numTeams = numTeams;
    }

    public void setNumMatchesPlayed(final int numMatchesPlayed) {
        this.numMatchesPlayed = numMatchesPlayed;
    }

    public void setInitialStake(final double initialStake) {
        this.initialStake = initialStake;
    }

    public void setNumOvers(final int numOvers) {
        this.numOvers = numOvers;
    }

    public void setNumUnders(final int numUnders) {
        this.numUnders = numUnders;
    }

    /**
     * No-argument constructor so a framework can build the object and then call the setters.
     */
    public StrategyDTO() {
    }

    /**
     * Copies each argument as given. numTeams, numMatchesPlayed, numOvers and numUnders are all
     * ints, so a swapped argument order compiles without error.
     */
    public StrategyDTO(final String strategyName, final String description, final double balance,
            final double successRate, final int numTeams, final int numMatchesPlayed, final double initialStake,
            final int numOvers, final int numUnders) {

        this.strategyName = strategyName;
        this.description = description;
        this.balance = balance;
        this.successRate = successRate;
        this.numTeams = numTeams;
        this.numMatchesPlayed = numMatchesPlayed;
        this.initialStake = initialStake;
        this.numOvers = numOvers;
        this.numUnders = numUnders;
    }

}
