/*
 * Builds a Cities object from each city row of the region file, reading the file again on each
 * call.
 */
package com.alvatix.medicare.utils;

import android.content.Context;

import com.alvatix.medicare.entity.Cities;

import java.util.ArrayList;
import java.util.List;

/**
 * 地级市，上级为所在省份
 */
public class GetCities {

	public List<Cities> getCities(Context context) {
		List<Cities> cities = new ArrayList<Cities>();
		for (String[] row : RegionData.read(context, RegionData.CITY)) {
			// parseInt throws NumberFormatException if a code field is not a whole number.
			cities.add(new Cities(Integer.parseInt(row[0]), row[1], Integer.parseInt(row[2])));
		}
		return cities;
	}
}
