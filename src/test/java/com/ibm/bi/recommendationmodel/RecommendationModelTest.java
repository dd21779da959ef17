/*
 * Tests recording, saving, loading and merging of models through the public API, using small
 * helpers that build one chart, context, slot mapping and column per call. The tests also check
 * how counts are grouped into contexts and how statistics are bucketed. They check the JSON output
 * field by field and by exact string round trip. They also check the weighted merge of an offline
 * and an online model, and the parsing of statistic and concept type names.
 */
package com.ibm.bi.recommendationmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.smarts.schema.Statistic;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Records, saves, loads and aggregates models, buckets statistics and checks
 * statistic and concept types through the library's public API, as a calling
 * program does.
 */
public class RecommendationModelTest {

	/**
	 * Records one visualization with the given measure count and one slot
	 * mapping of slot "x" holding one column with the given concept.
	 */
	private static Column record(RecommendationModel model, String chartName, int measures, String concept) {
		// Each call increments the context, slot mapping, concept and statistic once, so tests can
		// predict frequencies from the number of record calls.
		Context context = chartContext(model, chartName, measures);
		context.incrementFrequency();
		SlotMapping slotMapping = context.putIfAbsentAndReturn(Collections.singletonMap("x", 1));
		slotMapping.incrementFrequency();
		// On a repeat call with the same chart, count and concept this returns the same Column
		// object, which the first test asserts with assertSame.
		Column column = slotMapping.putIfAbsentAndReturn("x", 1).getColumns();
		column.addConcepts(Collections.singletonList(concept));
		column.incrementStatistic(StatisticType.DISTINCT_COUNT, 5.0);
		// Each call adds 1.0 to the entry for key 4, so two records give 2.0.
		column.addAutoGroupingEntry(4);
		return column;
	}

	/**
	 * Resolves the chart by name and then the context by its four counts, creating either if
	 * absent; equal arguments return the same Context.
	 */
	private static Context chartContext(RecommendationModel model, String chartName, int measures) {
		return model.putIfAbsentAndReturn(chartName).putIfAbsentAndReturn(new Categorical(1), new Geography(0),
				new Measure(measures), new Temporal(0));
	}

	private static Column onlyColumn(Context context) {
		// Takes the first slot of the first slot mapping, which fits only contexts built with one
		// mapping of one slot, as record builds them.
		return context.getSlotMappings().get(0).getSlots().iterator().next().getColumns();
	}

	private static JsonNode json(RecommendationModel model) throws Exception {
		// Parses the saved string into a tree so that assertions can read fields by name rather
		// than compare whole strings.
		return new ObjectMapper().readTree(RecommendationModelBuilder.toJsonString(model));
	}

	@Test
	public void recordingSameCountsSharesContextAndSlotMapping() {
		RecommendationModel model = new RecommendationModel();
		Column column = record(model, "bar", 1, "product");
		assertSame(column, record(model, "bar", 1, "product"));
		Context context = chartContext(model, "bar", 1);
		assertEquals(2, context.getFrequency());
		assertEquals(1, context.getSlotMappings().size());
		assertEquals(2, context.getSlotMappings().get(0).getFrequency());
		assertEquals(2, column.getConcepts().iterator().next().getFrequency());
		// Summing over all distinct-count buckets gives 2, since both records added the value 5.0.
		assertEquals(2, column.getDistinctCount().stream().mapToInt(StatisticBucket::getFrequency).sum());
		assertEquals(2.0, column.getAutoGrouping().get(4), 0.0);

		// other slot names or column counts get their own slot mapping
		Map<String, Integer> twoColumns = Collections.singletonMap("x", 2);
		assertNotSame(context.getSlotMappings().get(0), context.putIfAbsentAndReturn(twoColumns));
		assertNotSame(context.getSlotMappings().get(0), context.putIfAbsentAndReturn(Collections.singletonMap("y", 1)));
		// Three mappings: the recorded x→1, x→2 and y→1.
		assertEquals(3, context.getSlotMappings().size());
	}

	@Test
	public void countsAtOrAboveTheUpperLimitShareOneContext() {
		RecommendationModel model = new RecommendationModel();
		// Measure(2) and Measure(3) both become [2, Integer.MAX_VALUE] and are equal keys, while
		// Measure(1) stays [1, 1].
		assertSame(chartContext(model, "bar", 2), chartContext(model, "bar", 3));
		assertNotSame(chartContext(model, "bar", 1), chartContext(model, "bar", 2));
		assertEquals(Integer.MAX_VALUE, new Measure(5).getEnd());
		assertEquals(2, new Measure(5).getStart());
		// several columns to one slot: open from the given count
		assertEquals(Integer.MAX_VALUE, new Measure(1, true).getEnd());
		assertEquals(1, new Measure(1, true).getStart());
		// no limit below Integer.MAX_VALUE for the other types
		assertEquals(1000, new Categorical(1000).getEnd());
		assertFalse(new Categorical(1000).equals(new Categorical(999)));
	}

	@Test
	public void savesChartsContextsAndTheFiveMostFrequentSlotMappings() throws Exception {
		RecommendationModel model = new RecommendationModel();
		record(model, "bar", 3, "product");
		Context context = chartContext(model, "bar", 3);
		context.setScore(0.5);
		// Adds mappings s1 to s6 with frequencies 1 to 6 next to the recorded x mapping with
		// frequency 1.
		for (int i = 1; i <= 6; i++) {
			SlotMapping slotMapping = context.putIfAbsentAndReturn(Collections.singletonMap("s" + i, 1));
			slotMapping.putIfAbsentAndReturn("s" + i, 1);
			for (int f = 0; f < i; f++)
				slotMapping.incrementFrequency();
		}

		JsonNode chart = json(model).get("charts").get(0);
		assertEquals("bar", chart.get("name").asText());
		JsonNode savedContext = chart.get("contexts").get(0);
		// Measure(3) was saved with its clamped range, not with the count 3.
		assertEquals("{\"start\":2,\"end\":2147483647}", savedContext.get("measure").toString());
		assertEquals("{\"start\":1,\"end\":1}", savedContext.get("categorical").toString());
		assertEquals(0.5, savedContext.get("score").asDouble(), 0.0);
		assertEquals(1, savedContext.get("frequency").asInt());
		assertEquals("NONE", savedContext.get("sentiment").asText());
		JsonNode slotMappings = savedContext.get("slotMappings");
		// Only the five highest, with frequencies 6, 5, 4, 3 and 2, are saved in descending order;
		// x and s1, both at 1, are left out.
		assertEquals(5, slotMappings.size());
		assertEquals(6, slotMappings.get(0).get("frequency").asInt());
		assertEquals(2, slotMappings.get(4).get("frequency").asInt());
		assertEquals("s6", slotMappings.get(0).get("slots").get(0).get("name").asText());
	}

	@Test
	public void loadsWhatWasSaved() throws Exception {
		RecommendationModel model = new RecommendationModel();
		record(model, "bar", 1, "product").incrementStatistic(StatisticType.MIN_VALUE, -900.0);
		record(model, "line", 2, "month").incrementConceptHierarchyFrequency();
		chartContext(model, "line", 2).setScore(0.25);
		String saved = RecommendationModelBuilder.toJsonString(model);

		RecommendationModel loaded = RecommendationModelBuilder.fromJsonString(saved);
		assertEquals(2, loaded.getCharts().size());
		// Saving the loaded model gives the identical string, so loading keeps every saved field.
		assertEquals(saved, RecommendationModelBuilder.toJsonString(loaded));
		// the loaded model records into the contexts and columns it read
		assertEquals(2, record(loaded, "line", 3, "month").getConcepts().iterator().next().getFrequency());

		// Both an empty string and null give an empty model rather than an exception.
		assertTrue(RecommendationModelBuilder.fromJsonString("").getCharts().isEmpty());
		assertTrue(RecommendationModelBuilder.fromJsonString(null).getCharts().isEmpty());
	}

	@Test
	public void aggregatesWeightedOfflineAndOnlineModels() {
		RecommendationModel offline = new RecommendationModel();
		RecommendationModel online = new RecommendationModel();
		for (int i = 0; i < 10; i++)
			record(offline, "bar", 1, "product");
		for (int i = 0; i < 20; i++)
			record(online, "bar", 1, "product");
		record(online, "bar", 1, "region");
		record(online, "pie", 1, "share");

		RecommendationModel aggregated = RecommendationModel.aggregateRecModel(offline, online);
		assertEquals(2, aggregated.getCharts().size());
		Context context = chartContext(aggregated, "bar", 1);
		// 10 * 0.3 + 21 * 0.7 (online also counts the "region" visualization)
		assertEquals(3 + 15, context.getFrequency());
		assertEquals(1, context.getSlotMappings().size());
		assertEquals(3 + 15, context.getSlotMappings().get(0).getFrequency());
		Column column = onlyColumn(context);
		assertEquals(2, column.getConcepts().size());
		Map<String, Integer> conceptFrequencies = new HashMap<>();
		column.getConcepts().forEach(c -> conceptFrequencies.put(c.getConceptId(), c.getFrequency()));
		// Product appears 20 times online, and 20 × 0.7 = 14 exactly, plus 3 offline; region's 0.7
		// comes out as 1.
		assertEquals(Integer.valueOf(3 + 14), conceptFrequencies.get("product"));
		assertEquals(Integer.valueOf(1), conceptFrequencies.get("region"));
		StatisticBucket bucket = StatisticBucket.getStatisticBucketByValue(5.0, column.getDistinctCount());
		assertEquals(3 + 15, bucket.getFrequency());
		// Auto grouping keeps the fractional sum 17.7, unlike the integer frequencies.
		assertEquals(10 * 0.3 + 21 * 0.7, column.getAutoGrouping().get(4), 1e-9);

		// where one side is empty the other is returned
		assertSame(online, RecommendationModel.aggregateRecModel(new RecommendationModel(), online));
		assertSame(offline, RecommendationModel.aggregateRecModel(offline, new RecommendationModel()));
	}

	@Test
	public void bucketsStatisticsRoundedToTwoDecimals() {
		Column column = record(new RecommendationModel(), "bar", 1, "product");
		// 0.204 rounds to 0.2 and 0.206 to 0.21, so each value gets its own bucket with frequency
		// 1.
		column.incrementStatistic(StatisticType.DENSITY, 0.204);
		assertEquals(1, StatisticBucket.getStatisticBucketByValue(0.2, column.getDensity()).getFrequency());
		column.incrementStatistic(StatisticType.DENSITY, 0.206);
		assertEquals(1, StatisticBucket.getStatisticBucketByValue(0.21, column.getDensity()).getFrequency());

		// The range lookup places 0.204 in the density bucket [0.0, 0.2].
		StatisticBucket density = StatisticBucket.getStatisticBucketRange(StatisticType.DENSITY, 0.204);
		assertEquals(0.0, density.getStart(), 0.0);
		assertEquals(0.2, density.getEnd(), 0.0);

		// open-ended buckets hold values beyond the last limits
		StatisticBucket many = StatisticBucket.getStatisticBucketRange(StatisticType.DISTINCT_COUNT, 1e6);
		assertEquals(80.0, many.getStart(), 0.0);
		assertEquals(Double.POSITIVE_INFINITY, many.getEnd(), 0.0);
		StatisticBucket low = StatisticBucket.getStatisticBucketRange(StatisticType.MIN_VALUE, -1e6);
		assertEquals(Double.NEGATIVE_INFINITY, low.getStart(), 0.0);
		assertEquals(80.0, StatisticBucketRange.getFiniteUpperLimitForBucket(StatisticType.DISTINCT_COUNT), 0.0);
		assertEquals(1.0, StatisticBucketRange.getFiniteUpperLimitForBucket(StatisticType.DENSITY), 0.0);
		// Each statistic type has its own last finite limit: 80 for distinct count, 1.0 for
		// density and 500.01 for max value.
		assertEquals(500.01, StatisticBucketRange.getFiniteUpperLimitForBucket(StatisticType.MAX_VALUE), 0.0);
	}

	@Test
	public void checksStatisticAndConceptTypes() {
		// Lookup ignores case, and an unknown name gives null rather than an exception.
		assertSame(StatisticType.MIN_VALUE, StatisticType.fromString("min_value"));
		assertNull(StatisticType.fromString("MEDIAN"));
		assertEquals("MAX_VALUE", StatisticType.MAX_VALUE.getText());
		assertTrue(StatisticType.isValidStatisticType(new Statistic("density", 0.4)));
		// A known type name with a non-numeric value is rejected, and so is a numeric value with
		// an unknown name.
		assertFalse(StatisticType.isValidStatisticType(new Statistic("DENSITY", "high")));
		assertFalse(StatisticType.isValidStatisticType(new Statistic("MEDIAN", 3)));

		assertTrue(ConceptType.isValidConceptType("Geography"));
		assertFalse(ConceptType.isValidConceptType("colour"));
		assertSame(ConceptType.TEMPORAL, ConceptType.fromString("temporal"));
		assertNull(ConceptType.fromString("colour"));
	}
}
