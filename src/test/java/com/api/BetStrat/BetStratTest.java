package com.api.BetStrat;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.springframework.boot.test.context.SpringBootTest;

import stubs.WebStandIn;

// One Spring context, on an in-memory H2 database, for all tests: the *StrategyImpl singletons keep the first
// repositories. The sites, the data app and Telegram are the stand-in on port 8080 (the JVM's proxy, see pom.xml).
@SpringBootTest(properties = { "spring.datasource.url=jdbc:h2:mem:betstrat;DB_CLOSE_DELAY=-1",
		"telegram.api-url=http://127.0.0.1:8080", "telegram.bot-token=TOKEN", "telegram.chat-id=42" })
public abstract class BetStratTest {

	static {
		try {
			WebStandIn.main(new String[] { "src/test/resources/pages", "8080" });
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
