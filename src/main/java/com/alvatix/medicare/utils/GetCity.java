/*
 * Builds a City from each city row of the region file, keeping code and name and dropping the
 * parent code.
 */
package com.alvatix.medicare.utils;

import android.content.Context;

import com.alvatix.medicare.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 地级市，编号即行政区划代码（如杭州市330100）
 */
public class GetCity {

	public List<City> getCity(Context context) {
		List<City> cities = new ArrayList<City>();
		for (String[] row : RegionData.read(context, RegionData.CITY)) {
			cities.add(new City(Integer.parseInt(row[0]), row[1]));
		}
		return cities;
	}
}
