package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SlotMapping {

	/**
	 * Maximum number of Slot Mappings
	 */
	protected final static int MAX_SLOT_MAPPINGS = 5;
	/**
	 * Map of <SlotName, Slot>
	 */
	private Map<String, Slot> slotsMapping;

	/**
	 * Frequency of this Slot Mapping
	 */
	private int frequency;


	/**
	 * Default constructor for Jackson
	 */
	protected SlotMapping() {
		this.frequency = 0;
		slotsMapping = new HashMap<>();
	}

	/**
	 * Copy Constructor
	 */
	protected SlotMapping(SlotMapping slotMapping, double freqWeight) {
		this.slotsMapping = new HashMap<>(slotMapping.getSlotsMapping().size());
		// The weighted frequency is rounded to the nearest int. For example, 7 × 0.3 = 2.1 becomes
		// 2, and 5 × 0.7 = 3.5 becomes 4.
		this.frequency = (int) Math.round(slotMapping.getFrequency() * freqWeight);
		for (Slot slot : slotMapping.getSlots()) {
			String inputSlotName = slot.getName();
			Slot newSlot = new Slot(slot, freqWeight);
			// Each slot is deep-copied with the same weight as the mapping's frequency.
			this.slotsMapping.putIfAbsent(inputSlotName, newSlot);
		}
	}

	/**
	 * puts a slot in the slots map if the name is not there yet and returns
	 * the slot stored under the input name
	 * 
	 * @param slotName
	 * @param columnSize
	 * @return slot
	 */
	public Slot putIfAbsentAndReturn(String slotName, int columnSize) {
		// A new Slot is built on every call, and it is discarded when the name already exists. The
		// stored slot keeps its original column count.
		Slot slot = new Slot(slotName, columnSize);
		// try add the slot to the map
		slotsMapping.putIfAbsent(slotName, slot);
		// get the slot again
		return slotsMapping.get(slotName);
	}

	/**
	 * Standard getter for Jackson
	 * 
	 * @return slotsMapping.values
	 */
	@JsonGetter
	public Collection<Slot> getSlots() {
		// Returns the live values view of the map, not a copy.
		return slotsMapping.values();
	}

	/**
	 * increment the frequency of this slot mapping
	 */
	public void incrementFrequency() {
		this.frequency++;
	}

	/**
	 * Two slot mappings are equal if and only if they have the same slot names
	 * and the quantity of columns mapped to each slot is the same.
	 * 
	 * @param sourceSlotMapping , the slot mapping that it checks the equality with
	 * @return true if they are the same otherwise false
	 */
	protected boolean isEqual(SlotMapping sourceSlotMapping) {

		// if they are not the same size --> they are not equal
		if (this.slotsMapping.size() == sourceSlotMapping.slotsMapping.size()) {
			// get all slots of that slot mapping
			for (Slot slot : this.getSlots()) {
				// if there is an equivalent slot in the input slot mapping
				if (sourceSlotMapping.slotsMapping.containsKey(slot.getName())) {

					// Because the sizes are equal and every name here is found in the source, both
					// mappings have the same slot names. Frequencies are not compared.
					int columnSize = sourceSlotMapping.slotsMapping.get(slot.getName()).getColumns().getColumnCount();
					// if for a certain slot the column sizes differ --> they are not the same
					if (slot.getColumns().getColumnCount() != columnSize) {
						return false;
					}
				} else {
					return false;
				}
			}
		} else {
			return false;
		}

		// This is reached only when every slot name matches and every column count is the same.
		return true;

	}


	/**
	 * True if these slotColumn mappings correspond to the internal mapping of this
	 * slot mapping.
	 * 
	 * @param slotColumnMappings
	 * @return true if they are the same otherwise false
	 */
	protected boolean isEqual(Map<String, Integer> slotColumnMappings) {
		// if they are not the same size --> they are not equal
		if (this.slotsMapping.size() == slotColumnMappings.size()) {
			// get all slots of that slot mapping
			for (Slot slot : this.getSlots()) {
				// if there is an equivalent slot in the input slot mapping
				if (slotColumnMappings.containsKey(slot.getName())) {

					// Unboxing the value throws if the map holds null for this slot name.
					int columnSize = slotColumnMappings.get(slot.getName());
					// if for a certain slot the column sizes differ -->
					// they are not the same
					if (slot.getColumns().getColumnCount() != columnSize)
						return false;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		// The names and counts match exactly, as in the SlotMapping overload.
		return true;
	}

	/**
	 * Standard setter for Jackson
	 * 
	 * @param slots
	 */
	@JsonSetter("slots")
	protected void setSlots(ArrayList<Slot> slots) {
		for (Slot slot : slots) {
			// When two slots share a name, the first one in the list is kept.
			this.slotsMapping.putIfAbsent(slot.getName(), slot);
		}
	}

	/**
	 * Note: no increment is applied
	 * 
	 * @param frequency
	 */
	@JsonSetter
	protected void setFrequency(int frequency) {
		// Replaces the frequency outright; incrementFrequency is the only way to add one.
		this.frequency = frequency;
	}

	@JsonGetter
	public int getFrequency() {
		return frequency;
	}

	private Map<String, Slot> getSlotsMapping() {
		return slotsMapping;
	}

	/**
	 * Merges the source SlotMapping object passed to this method into the
	 * target SlotMapping (i.e. the class instance inside which the method is
	 * called).
	 * Note: There is an in-place update for the target SlotMapping
	 * 
	 * @param sourceSlotMapping
	 */
	protected void merge(SlotMapping sourceSlotMapping) {
		// Frequencies add up. For example, weighted frequencies 4 and 2 give 6.
		this.frequency += sourceSlotMapping.getFrequency();
		for (String sourceSlotName : sourceSlotMapping.getSlotsMapping().keySet()) {
			Slot sourceSlot = sourceSlotMapping.getSlotsMapping().get(sourceSlotName);
			if (this.slotsMapping.containsKey(sourceSlotName)) {
				// merge in place the two slots
				Slot targetSlot = this.getSlotsMapping().get(sourceSlotName);
				// Slots with the same name have their columns merged in place.
				targetSlot.merge(sourceSlot);
			} else {
				// The source's Slot object itself is stored, not a copy, so both mappings refer to
				// it afterwards.
				this.slotsMapping.put(sourceSlotName, sourceSlot);
			}
		}
	}

}
