<html><body>
<div id="mainStatisticsType_h">
<h3>h</h3>
<div class="statTable">
<div> <span>Stat 0</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 1</span> <span>-</span> <span>-</span></div>
<div> <span>Matches played</span> <span>10</span> <span>10</span></div>
<div> <span>Stat 3</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 4</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 5</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 6</span> <span>-</span> <span>-</span></div>
<div> <span>Goals scored</span> <span>0.7 (0.5)</span> <span>0.9 (0.5)</span></div>
<div> <span>Goals conceded</span> <span>1.0 (0.75)</span> <span>0.8 (0.75)</span></div>
</div>
</div>
<div id="mainStatisticsType_a">
<h3>a</h3>
<div class="statTable">
<div> <span>Stat 0</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 1</span> <span>-</span> <span>-</span></div>
<div> <span>Matches played</span> <span>10</span> <span>10</span></div>
<div> <span>Stat 3</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 4</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 5</span> <span>-</span> <span>-</span></div>
<div> <span>Stat 6</span> <span>-</span> <span>-</span></div>
<div> <span>Goals scored</span> <span>0.7 (0.5)</span> <span>0.9 (0.5)</span></div>
<div> <span>Goals conceded</span> <span>1.0 (0.75)</span> <span>0.8 (0.75)</span></div>
</div>
</div>
</body></html>
