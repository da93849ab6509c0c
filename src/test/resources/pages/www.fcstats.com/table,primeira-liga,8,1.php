<html><body>
<table>
<tr class="teamNameRow">
<td class="teamName"><span>Benfica</span></td>
<td><a href="club,benfica,1.php">Benfica</a></td>
<td><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconD"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconW"></span></td>
</tr>
<tr class="teamNameRow">
<td class="teamName"><span>Porto</span></td>
<td><a href="club,porto,2.php">Porto</a></td>
<td><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconD"></span><span class="boxIcon boxIconL"></span><span class="boxIcon boxIconW"></span></td>
</tr>
<tr class="teamNameRow">
<td class="teamName"><span>Moreirense</span></td>
<td><a href="club,moreirense,10.php">Moreirense</a></td>
<td><span class="boxIcon boxIconL"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconL"></span><span class="boxIcon boxIconL"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconW"></span><span class="boxIcon boxIconL"></span></td>
</tr>
</table>
</body></html>
