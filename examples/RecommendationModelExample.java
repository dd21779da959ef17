/*
 * Builds an offline and an online model by recording five visualizations, merges them with
 * aggregateRecModel, prints the merged model as JSON, then parses that JSON and prints each
 * chart's name and context count. Each record call walks chart, then context, then slot mapping,
 * then column. It creates each level on first use and increments frequencies and statistics on the
 * level it finds.
 */
import com.ibm.bi.recommendationmodel.Categorical;
import com.ibm.bi.recommendationmodel.Chart;
import com.ibm.bi.recommendationmodel.Column;
import com.ibm.bi.recommendationmodel.Context;
import com.ibm.bi.recommendationmodel.Geography;
import com.ibm.bi.recommendationmodel.Measure;
import com.ibm.bi.recommendationmodel.RecommendationModel;
import com.ibm.bi.recommendationmodel.RecommendationModelBuilder;
import com.ibm.bi.recommendationmodel.SlotMapping;
import com.ibm.bi.recommendationmodel.StatisticType;
import com.ibm.bi.recommendationmodel.Temporal;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records visualizations into an offline and an online model, aggregates them,
 * prints the aggregated model's JSON and reads it back.
 */
public class RecommendationModelExample {

	public static void main(String[] args) throws Exception {
		RecommendationModel offline = new RecommendationModel();
		// The second identical call finds the context and slot mapping made by this one, so their
		// frequencies reach 2 instead of a second entry being created.
		record(offline, "bar", 1, 1, "product", "revenue", 25.0);
		record(offline, "bar", 1, 1, "product", "revenue", 30.0);
		// A measure count of 2 reaches Measure's upper limit, so this context is keyed by the open
		// range [2, Integer.MAX_VALUE] and would be shared with any higher count.
		record(offline, "line", 1, 2, "month", "sales", 700.0);

		RecommendationModel online = new RecommendationModel();
		record(online, "bar", 1, 1, "region", "revenue", 12.5);
		record(online, "pie", 1, 1, "product", "share", 0.25);

		// The bar chart appears in both models, so its contexts are merged, while line and pie
		// come from one side only.
		RecommendationModel aggregated = RecommendationModel.aggregateRecModel(offline, online);
		String json = RecommendationModelBuilder.toJsonString(aggregated);
		System.out.println(json);

		// Parsing the printed JSON checks that the saved form can be loaded again; the loop shows
		// which charts and contexts survived saving.
		RecommendationModel readBack = RecommendationModelBuilder.fromJsonString(json);
		for (Chart chart : readBack.getCharts()) {
			System.out.println("read back chart " + chart.getName() + " with " + chart.getContexts().size() + " context(s)");
		}
	}

	/**
	 * Records one visualization with a categorical column on the x axis and
	 * measureCount measures on the y axis
	 */
	private static void record(RecommendationModel model, String chartName, int categoricalCount, int measureCount,
			String categoryConcept, String measureConcept, double minValue) {
		// Geography(0) and Temporal(0) keep those column counts at zero, so the context is keyed
		// only by the categorical and measure counts.
		Context context = model.putIfAbsentAndReturn(chartName).putIfAbsentAndReturn(
				new Categorical(categoricalCount), new Geography(0), new Measure(measureCount), new Temporal(0));
		context.incrementFrequency();

		// The slot names and their column counts together select the slot mapping, so a different
		// name or count gets its own mapping.
		Map<String, Integer> slotColumns = new LinkedHashMap<>();
		slotColumns.put("x", categoricalCount);
		slotColumns.put("y", measureCount);
		SlotMapping slotMapping = context.putIfAbsentAndReturn(slotColumns);
		slotMapping.incrementFrequency();

		// The slot is looked up by the same name and count put into slotColumns; getColumns gives
		// the column whose concepts and statistics are counted.
		Column x = slotMapping.putIfAbsentAndReturn("x", categoricalCount).getColumns();
		x.addConcepts(Arrays.asList(categoryConcept));
		x.incrementStatistic(StatisticType.DISTINCT_COUNT, 12.0);
		x.addAutoGroupingEntry(5);

		Column y = slotMapping.putIfAbsentAndReturn("y", measureCount).getColumns();
		y.addConcepts(Arrays.asList(measureConcept));
		y.incrementStatistic(StatisticType.MIN_VALUE, minValue);
		y.incrementConceptHierarchyFrequency();
	}
}
