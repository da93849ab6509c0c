<html><body>
<div class="matchRow"><span class="boxH2h"><a href="h2h,arsenal-chelsea,1.php">H2H</a></span><span class="teamHomeName"><a href="#">Arsenal</a></span><span class="matchResult"><a href="#">2:1</a></span><span class="teamAwayName"><a href="#">Chelsea</a></span></div>
<div class="matchRow"><span class="boxH2h"><a href="h2h,burnley-luton,2.php">H2H</a></span><span class="teamHomeName"><a href="#">Burnley</a></span><span class="matchResult"><a href="#">0:0</a></span><span class="teamAwayName"><a href="#">Luton</a></span></div>
<div class="matchRow"><span class="boxH2h"><a href="h2h,everton-fulham,3.php">H2H</a></span><span class="teamHomeName"><a href="#">Everton</a></span><span class="matchResult"><a href="#">1:0</a></span><span class="teamAwayName"><a href="#">Fulham</a></span></div>
<div class="matchRow"><span class="boxH2h"><a href="h2h,wolves-brentford,4.php">H2H</a></span><span class="teamHomeName"><a href="#">Wolves</a></span><span class="matchResult"><a href="#">Post.</a></span><span class="teamAwayName"><a href="#">Brentford</a></span></div>
</body></html>
