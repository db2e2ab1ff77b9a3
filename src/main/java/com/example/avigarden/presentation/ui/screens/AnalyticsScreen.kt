/*
 * Draws a scrolling analytics screen of three cards, fed by the sighting list in the view model's
 * state. The first card sorts sightings into hour-of-day bins and plots them as a curved line. The
 * second card shows a donut beside a legend. Both take their order from speciesByCount, so a
 * colour's position in the palette matches in each. The third card is supplied whole by a
 * precomputed composable. StackedBarChart takes no input and plots fixed feeder amounts. Each
 * chart recomputes its figures from the current list every time it draws.
 */
package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.avigarden.domain.model.BirdSighting
import com.example.avigarden.presentation.viewmodel.AppViewModel
import java.util.Calendar

@Composable
fun AnalyticsScreen(
    viewModel: AppViewModel = hiltViewModel()
) {
    // Collecting as state recomposes the screen whenever the view model emits, so all charts
    // redraw from the latest sightings.
    val state by viewModel.state.collectAsState()

    Scaffold(
        topBar = ComposableSingletonsAnalyticsScreen.topBar,
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Each card is its own lazy item, and the column's arrangement spaces the cards 20 dp
            // apart.
            item {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                ) {
                    Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
                        Text("Sighting Volume vs. Time of Day (24h)", modifier = Modifier.padding(bottom = 12.dp), fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                        // The fixed 160 dp height gives the chart a bounded area, because its
                        // Canvas fills its parent and a lazy item sets no height limit of its own.
                        Box(modifier = Modifier.fillMaxWidth().height(160.dp), contentAlignment = Alignment.Center) {
                            SplineChart(state.sightings)
                        }
                    }
                }
            }

            item {
                Card(
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
                ) {
                    Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
                        Text("Species Distribution Patterns", modifier = Modifier.padding(bottom = 12.dp), fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
                        Row(modifier = Modifier.fillMaxWidth().height(160.dp), verticalAlignment = Alignment.CenterVertically) {
                            // Weights of 1.2 to 1 give the donut about 55% of the row (1.2 / 2.2)
                            // and the legend the rest.
                            Box(modifier = Modifier.weight(1.2f).fillMaxHeight(), contentAlignment = Alignment.Center) {
                                DonutChart(state.sightings)
                            }
                            Column(modifier = Modifier.weight(1f).padding(start = 8.dp), verticalArrangement = Arrangement.Center) {
                                SpeciesLegend(state.sightings)
                            }
                        }
                    }
                }
            }

            item(content = ComposableSingletonsAnalyticsScreen.feederConsumptionCard)
        }
    }
}

@Composable
fun SplineChart(sightings: List<BirdSighting>) {
    val greenPrimary = MaterialTheme.colorScheme.primary
    val goldSecondary = MaterialTheme.colorScheme.secondary

    Canvas(modifier = Modifier.fillMaxSize().padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 20.dp)) {
        val width = size.width
        val height = size.height

        // Aggregate hour-of-day volumes (0-23 hours) into bins of 4 hours (0, 4, 8, 12, 16, 20)
        val bins = IntArray(6)
        // One Calendar in the device's default time zone is reused for every sighting, so the
        // hour, and hence the bin, follows the device setting.
        val calendar = Calendar.getInstance()
        sightings.forEach { s ->
            calendar.timeInMillis = s.timestamp
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            // Integer division maps hours onto six four-hour bins. For example, hour 13 gives 13 /
            // 4 = 3, the 12:00–15:59 bin.
            val binIndex = (hour / 4).coerceIn(0, 5)
            bins[binIndex]++
        }
        
        // Handle maximum bins for scale
        val maxVal = (bins.maxOrNull() ?: 1).coerceAtLeast(1)

        // x spreads the six bins evenly from 0 to the full width. y is inverted because canvas y
        // grows downward, and the 0.8 factor leaves the top fifth empty. Example: height 100, max
        // 10 and count 5 give y = 100 − 0.5·100·0.8 = 60.
        val points = bins.mapIndexed { index, count ->
            val x = (index.toFloat() / 5f) * width
            val y = height - (count.toFloat() / maxVal) * height * 0.8f
            Offset(x, y)
        }

        // Draw background axis line
        drawLine(Color.LightGray.copy(alpha=0.5f), Offset(0f, height), Offset(width, height), strokeWidth = 2f)

        if (points.isNotEmpty()) {
            // Draw smoothed Bezier spline path
            val path = Path()
            path.moveTo(points[0].x, points[0].y)
            
            // The first quadratic leaves p0 horizontally and reaches (cx, p1.y) heading
            // vertically. The second has its control point on its own start, so it runs as a
            // straight horizontal line to p1.
            for (i in 0 until points.size - 1) {
                val p0 = points[i]
                val p1 = points[i + 1]
                // Control handles for smooth spline effect
                val cx = (p0.x + p1.x) / 2f
                path.quadraticTo(cx, p0.y, cx, p1.y)
                path.quadraticTo(cx, p1.y, p1.x, p1.y)
            }
            
            drawPath(
                path = path,
                color = greenPrimary,
                style = Stroke(width = 6f, cap = StrokeCap.Round)
            )

            // Render dot vertices
            points.forEach { p ->
                drawCircle(goldSecondary, radius = 12f, center = p)
                // The white dot drawn over the gold one turns each vertex into a gold ring 6 px
                // wide.
                drawCircle(Color.White, radius = 6f, center = p)
            }
        }
    }
}

// Species are counted by exact name, in descending order of count, ties in order of first appearance
// in the list. The donut and the legend share this order, so each slice has its legend entry's colour.
private fun speciesByCount(sightings: List<BirdSighting>) =
    SpeciesGrouping(sightings).eachCount().toList().sortedByDescending { it.second }

/**
 * Draws one arc per species, largest first, and the arcs together go once around the circle.
 * Colours come from a six-entry palette in the same order the legend uses.
 */
@Composable
fun DonutChart(sightings: List<BirdSighting>) {
    val chartColors = listOf(
        Color(0xFF15803D), // Green
        Color(0xFFEAB308), // Yellow
        Color(0xFFE11D48), // Rose
        Color(0xFF2563EB), // Blue
        Color(0xFF9333EA), // Purple
        Color(0xFF06B6D4)  // Cyan
    )

    Canvas(modifier = Modifier.size(130.dp).padding(8.dp)) {
        val width = size.width
        val height = size.height
        val counts = speciesByCount(sightings)
        // The floor of 1 only keeps the division defined, since an empty list takes the grey-ring
        // branch instead.
        val total = counts.sumOf { it.second }.coerceAtLeast(1)

        // Starting at −90° puts the first slice at 12 o'clock. Angles run clockwise, and each
        // sweep is added to the start so the slices follow one another.
        var startAngle = -90f
        var colorIdx = 0

        if (counts.isEmpty()) {
            drawCircle(Color.LightGray.copy(alpha=0.5f), radius = width / 2f, style = Stroke(width = 24f))
        } else {
            counts.forEach { (_, count) ->
                val sweep = (count.toFloat() / total) * 360f
                // The modulo reuses the palette after six species, so the seventh slice gets the
                // first slice's colour.
                val color = chartColors[colorIdx % chartColors.size]
                colorIdx++

                drawArc(
                    color = color,
                    startAngle = startAngle,
                    sweepAngle = sweep,
                    useCenter = false,
                    topLeft = Offset.Zero,
                    size = Size(width, height),
                    style = Stroke(width = 28f, cap = StrokeCap.Round)
                )
                startAngle += sweep
            }
        }
    }
}

/**
 * Lists the four most frequent species, each with its count. Colours are chosen by index from the
 * donut's palette, in the same order.
 */
@Composable
fun SpeciesLegend(sightings: List<BirdSighting>) {
    val chartColors = listOf(
        Color(0xFF15803D),
        Color(0xFFEAB308),
        Color(0xFFE11D48),
        Color(0xFF2563EB),
        Color(0xFF9333EA),
        Color(0xFF06B6D4)
    )

    // Species after the fourth still get a slice in the donut but have no legend row.
    val counts = speciesByCount(sightings).take(4)

    if (counts.isEmpty()) {
        Text("No sightings cataloged", fontSize = 12.sp, color = Color.Gray)
    } else {
        counts.forEachIndexed { index, (name, count) ->
            val color = chartColors[index % chartColors.size]
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 3.dp)) {
                Box(modifier = Modifier.size(10.dp).background(color, RoundedCornerShape(2.dp)))
                Spacer(modifier = Modifier.width(6.dp))
                Text("$name ($count)", fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            }
        }
    }
}

/**
 * Draws four stacked bars of seed, suet and nectar from fixed figures. It takes no parameters and
 * reads no state.
 */
@Composable
fun StackedBarChart() {
    val seedColor = Color(0xFFD97706)
    val suetColor = Color(0xFFF59E0B)
    val nectarColor = Color(0xFFE11D48)

    Canvas(modifier = Modifier.fillMaxSize().padding(start = 20.dp, top = 10.dp, end = 16.dp, bottom = 20.dp)) {
        val width = size.width
        val height = size.height

        val data = listOf(
            Triple(280f, 150f, 80f),
            Triple(320f, 120f, 110f),
            Triple(210f, 180f, 95f),
            Triple(380f, 140f, 160f)
        )
        
        // Heights are scaled against a fixed 700 rather than the largest total. The tallest bar,
        // 380 + 140 + 160 = 680, fills about 97% of the height.
        val maxBarVal = 700f
        val barWidth = 40.dp.toPx()
        // The width left over after the bars is split into five equal gaps: one before, three
        // between and one after the four bars. Example: width 600 px and bars of 100 px give (600
        // − 400) / 5 = 40 px.
        val spacing = (width - (data.size * barWidth)) / (data.size + 1)

        // Render subtle grid axes lines
        for (i in 0..3) {
            // Lines fall at 0, 33, 66 and 99% of the height, measured up from the bottom.
            val y = height - i * 0.33f * height
            drawLine(Color.LightGray.copy(alpha=0.3f), Offset(0f, y), Offset(width, y), strokeWidth = 2f)
        }

        data.forEachIndexed { index, triple ->
            val x = spacing + index * (barWidth + spacing)

            val hSeed = (triple.first / maxBarVal) * height
            val hSuet = (triple.second / maxBarVal) * height
            val hNectar = (triple.third / maxBarVal) * height

            // Stack segments bottom-up
            var currentY = height - hSeed
            // currentY tracks the top of the stack, and each segment's top-left sits at the new
            // top. Seed rests on the baseline, suet goes above it and nectar on top.
            drawRect(seedColor, Offset(x, currentY), Size(barWidth, hSeed))

            currentY -= hSuet
            drawRect(suetColor, Offset(x, currentY), Size(barWidth, hSuet))

            currentY -= hNectar
            drawRect(nectarColor, Offset(x, currentY), Size(barWidth, hNectar))
        }
    }
}
