-- The four strategies that the code names by id, seeded once: a restart neither duplicates nor resets them
INSERT INTO strategies (id, created_date, name, description, balance, success_rate, number_of_teams, number_of_matches_played, initial_stake, number_of_overs, number_of_unders)
SELECT 1, CURRENT_DATE, 'OnlyDraws', 'Bets on the draw, Fibonacci progression of the stake until a draw comes', 0, 0, 0, 0, 0.5, 0, 0 WHERE NOT EXISTS (SELECT 1 FROM strategies WHERE id = 1);
INSERT INTO strategies (id, created_date, name, description, balance, success_rate, number_of_teams, number_of_matches_played, initial_stake, number_of_overs, number_of_unders)
SELECT 2, CURRENT_DATE, 'EuroHandicap', 'Bets on a team''s European handicap win, recovering past losses', 0, 0, 0, 0, 1, 0, 0 WHERE NOT EXISTS (SELECT 1 FROM strategies WHERE id = 2);
INSERT INTO strategies (id, created_date, name, description, balance, success_rate, number_of_teams, number_of_matches_played, initial_stake, number_of_overs, number_of_unders)
SELECT 3, CURRENT_DATE, 'DrawsHunter', 'Bets on the draw for teams enabled after a sequence without draws, Fibonacci progression of the stake', 0, 0, 0, 0, 0.5, 0, 0 WHERE NOT EXISTS (SELECT 1 FROM strategies WHERE id = 3);
INSERT INTO strategies (id, created_date, name, description, balance, success_rate, number_of_teams, number_of_matches_played, initial_stake, number_of_overs, number_of_unders)
SELECT 4, CURRENT_DATE, 'GoalLines', 'Bets OVER or UNDER 2.5 goals with a fixed stake', 0, 0, 0, 0, 1, 0, 0 WHERE NOT EXISTS (SELECT 1 FROM strategies WHERE id = 4);
