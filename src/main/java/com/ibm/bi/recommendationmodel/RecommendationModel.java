package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecommendationModel {

	/**
	 * Logger object
	 */
	private static final Logger log = LoggerFactory.getLogger(RecommendationModel.class);


	/**
	 * A Map of <ChartName,Chart>
	 */
	private Map<String, Chart> chartMappings;

	/**
	 * Main RecommendationModel constructor
	 */
	public RecommendationModel() {
		chartMappings = new HashMap<>();
	}

	/**
	 * Copy constructor that weights the frequencies by the given factor
	 */
	protected RecommendationModel(RecommendationModel recommendationModel, double freqWeight) {
		// Every chart is rebuilt with weighted frequencies, so the source model is never changed
		// by the copy.
		this.chartMappings = new HashMap<>(recommendationModel.getCharts().size());
		for (Chart recModelChart : recommendationModel.getCharts()) {
			Chart newChart = new Chart(recModelChart, freqWeight);
			this.chartMappings.put(newChart.getName(), newChart);
		}
	}

	/**
	 * puts a chart in the models map if the name is not there yet and returns
	 * the chart stored under the input name
	 */
	public Chart putIfAbsentAndReturn(String chartName) {
		// A new Chart is built on every call and is thrown away when the name already exists; the
		// caller always gets the stored instance.
		Chart chart = new Chart(chartName);
		// try add the chart to the map
		chartMappings.putIfAbsent(chartName, chart);
		// get the chart again
		return chartMappings.get(chartName);
	}

	/**
	 * Used for JSON. Retrieves a list from the
	 * map.
	 * 
	 * @return the map's values as a Collection
	 */
	@JsonGetter
	public Collection<Chart> getCharts() {
		// Returns the live values view of the map, so charts added later show up in it.
		return chartMappings.values();
	}

	/**
	 * Used for JSON. Converts the list into chartMappings
	 */
	@JsonSetter("charts")
	protected void setChartMappings(ArrayList<Chart> charts) {
		// When two charts share a name, the first one in the list is kept.
		for (Chart chart : charts) {
			this.chartMappings.putIfAbsent(chart.getName(), chart);
		}
	}

	// will be used internally
	private Map<String, Chart> getChartMappings() {
		return chartMappings;
	}


	/**
	 * aggregates the offline and online rec models. If one of the them is empty, it will return the other.
	 * If both are empty, it returns an empty model.
	 */
	public static RecommendationModel aggregateRecModel(RecommendationModel offlineRecModel, RecommendationModel onlineRecModel) {
		long startTime = System.currentTimeMillis();

		// An empty online model counts the same as a null chart map.
		boolean isOnlineModelEmpty = onlineRecModel.getChartMappings() == null
				|| onlineRecModel.getChartMappings().isEmpty();
		boolean isOfflineModelEmpty = offlineRecModel.getChartMappings() == null
				|| offlineRecModel.getChartMappings().isEmpty();

		// if offline model is empty and online model is not empty, return online model
		if(isOfflineModelEmpty && !isOnlineModelEmpty) {
			// The model is returned as the same instance with no weighting. When both models are
			// empty, neither branch returns, and the result is an empty weighted copy.
			return onlineRecModel;
		}
		// if offline model is not empty and online model is empty, return offline model
		else if(!isOfflineModelEmpty && isOnlineModelEmpty) {
			return offlineRecModel;
		}

		// otherwise continue aggregating models

		RecommendationModel onlineRecModelWithWeight = new RecommendationModel(onlineRecModel, Utils.ONLINE_MODEL_WEIGHT);
		RecommendationModel offlineRecModelWithWeight = new RecommendationModel(offlineRecModel, Utils.OFFLINE_MODEL_WEIGHT);

		Map<String, Chart> onlineChartMappings = onlineRecModelWithWeight.getChartMappings();
		Map<String, Chart> offlineChartMappings = offlineRecModelWithWeight.getChartMappings();

		// iterate through the online recommendation model
		for (Map.Entry<String, Chart> onlineModelEntry : onlineChartMappings.entrySet()) {
			Chart onlineModelChart = onlineModelEntry.getValue();
			String onlineModelChartName = onlineModelEntry.getKey();
			// Charts found in both models are merged into the offline copy. Charts found only
			// online are added as they are, already weighted.
			if (offlineChartMappings.containsKey(onlineModelChartName)) {
				Chart offlineModelChart = offlineChartMappings.get(onlineModelChartName);
				// terminology (collector == offlineModelChart, addition == onlineModelChart)
				// merge the two charts
				offlineModelChart.merge(onlineModelChart);
			} else {
				// offline model not containing the chart from the online model
				offlineChartMappings.put(onlineModelChartName, onlineModelChart);
			}
		}

		log.info("Aggregating the model took: " + (System.currentTimeMillis() - startTime) + " ms");
		// The result is the weighted offline copy with the online charts merged into it.
		return offlineRecModelWithWeight;
	}


}
