/*
 * Spring Boot entry point that also turns on the running of scheduled tasks, which the four
 * scheduled task methods need.
 */
package com.api.BetStrat;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class BetStratApplication {

	public static void main(final String[] args) {
		SpringApplication.run(BetStratApplication.class, args);
	}

}
