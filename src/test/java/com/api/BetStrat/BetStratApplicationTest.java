/*
 * Boots the full application and checks two start-up rules. Rerunning the data.sql seed keeps the
 * four strategies in id order and does not reset a changed balance. Exactly four scheduled task
 * methods are registered.
 */
package com.api.BetStrat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.api.BetStrat.entity.Strategy;
import com.api.BetStrat.repository.StrategyRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.scheduling.config.ScheduledTaskHolder;

import javax.sql.DataSource;

class BetStratApplicationTest extends BetStratTest {

	@Autowired
	private StrategyRepository strategyRepository;
	@Autowired
	private ScheduledTaskHolder scheduledTaskHolder;
	/**
	 * Used to run data.sql directly against the same database the application uses.
	 */
	@Autowired
	private DataSource dataSource;

	@Test
	void startsWithTheFourStrategiesSeededOnceAndTheFourTasksScheduled() {
		// Strategy id 1 is changed by 7 so the test can tell whether rerunning the seed overwrites
		// existing rows.
		final Strategy onlyDraws = strategyRepository.findById(1L).get();
		final double balance = onlyDraws.getBalance();
		onlyDraws.setBalance(balance + 7);
		strategyRepository.save(onlyDraws);
		// a restart runs the seed again
		new ResourceDatabasePopulator(new ClassPathResource("data.sql")).execute(dataSource);

		// Sorting by id fixes the order, so the four names must come back as ids 1 to 4 with no
		// duplicates added by the second seed run.
		assertEquals(List.of("OnlyDraws", "EuroHandicap", "DrawsHunter", "GoalLines"), strategyRepository
				.findAll(Sort.by("id")).stream().map(Strategy::getStrategyName).collect(Collectors.toList()));
		assertEquals(balance + 7, strategyRepository.findById(1L).get().getBalance());
		// Puts back the original balance so the rest of the test and other tests see the value it
		// had before.
		onlyDraws.setBalance(balance);
		strategyRepository.save(onlyDraws);

		// Each scheduled runnable prints as its fully qualified class and method; stripping the
		// package and sorting makes the comparison independent of registration order.
		assertEquals(List.of("ActivateTeamsTask.execCronn", "GetLeagueStatusTask.execCronn", "NextMatchTask.execCronn",
				"UpdateFinalResultTask.execCronn"),
				scheduledTaskHolder.getScheduledTasks().stream()
						.map(t -> t.getTask().getRunnable().toString().replace("com.api.BetStrat.tasks.", ""))
						.sorted().collect(Collectors.toList()));
	}

}
