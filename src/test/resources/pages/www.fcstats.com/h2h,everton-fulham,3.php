<html><body>
<div id="mainStatisticsType_h">
<h3>h</h3>
<div class="statTable">
<div> <span>Stat 0</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 1</span> <span>-</span> <span>-</span></div>
<div> <span>Matches played</span> <span>4</span> <span>4</span></div>
<div> <span>Stat 3</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 4</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 5</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 6</span> <span>-</span> <span>-</span></div>
<div> <span>Goals scored</span> <span>2.1 (2.0)</span> <span>1.7 (2.0)</span></div>
<div> <span>Goals conceded</span> <span>1.2 (1.5)</span> <span>1.8 (2.0)</span></div>
</div>
</div>
<div id="mainStatisticsType_a">
<h3>a</h3>
<div class="statTable">
<div> <span>Stat 0</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 1</span> <span>-</span> <span>-</span></div>
<div> <span>Matches played</span> <span>4</span> <span>4</span></div>
<div> <span>Stat 3</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 4</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 5</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 6</span> <span>-</span> <span>-</span></div>
<div> <span>Goals scored</span> <span>2.1 (2.0)</span> <span>1.7 (2.0)</span></div>
<div> <span>Goals conceded</span> <span>1.2 (1.5)</span> <span>1.8 (2.0)</span></div>
</div>
</div>
</body></html>
