<html><body>
<div class="matchRow"><span class="matchDate">03/01/24</span><span class="teamHomeName">(4) Arouca</span><span class="matchResult">1:2</span><span class="teamAwayName">Braga (3)</span><span class="boxIcon boxIconL"></span><span class="boxIcon boxIconW"></span></div>
<div class="matchRow"><span class="matchDate">10/01/24</span><span class="teamHomeName">(3) Braga</span><span class="matchResult">0:0</span><span class="teamAwayName">Vitoria (5)</span><span class="boxIcon boxIconD"></span><span class="boxIcon boxIconD"></span></div>
<div class="matchRow"><span class="matchDate">20/01/24</span><span class="teamHomeName">(3) Braga</span><span class="matchResult">18:00</span><span class="teamAwayName">Porto (2)</span></div>
</body></html>
