<html><body>
<div class="matchRow"><span class="matchDate">20/12/23</span><span class="teamHomeName">(11) Estoril</span><span class="matchResult">1:1</span><span class="teamAwayName">Chaves (17)</span><span class="boxIcon boxIconD"></span><span class="boxIcon boxIconD"></span></div>
<div class="matchRow"><span class="matchDate">03/01/24</span><span class="teamHomeName">(11) Estoril</span><span class="matchResult">2:0</span><span class="teamAwayName">Arouca (4)</span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconL"></span></div>
<div class="matchRow"><span class="matchDate">10/01/24</span><span class="teamHomeName">(1) Benfica</span><span class="matchResult">3:1</span><span class="teamAwayName">Estoril (11)</span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconL"></span></div>
<div class="matchRow"><span class="matchDate">20/01/24</span><span class="teamHomeName">(11) Estoril</span><span class="matchResult">18:00</span><span class="teamAwayName">Porto (2)</span></div>
</body></html>
