package com.api.BetStrat;

import org.springframework.boot.test.context.SpringBootTest;

// One Spring context, on an in-memory H2 database, for all tests: the *StrategyImpl singletons keep the first repositories
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:betstrat;DB_CLOSE_DELAY=-1")
public abstract class BetStratTest {

}
