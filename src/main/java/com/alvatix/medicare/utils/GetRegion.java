/*
 * Builds a Region for each district row of the region file; it reads the same rows as GetArea into
 * a different type.
 */
package com.alvatix.medicare.utils;

import android.content.Context;

import com.alvatix.medicare.entity.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县，上级为所在地级市
 */
public class GetRegion {

	public List<Region> getRegion(Context context) {
		List<Region> regions = new ArrayList<Region>();
		for (String[] row : RegionData.read(context, RegionData.DISTRICT)) {
			regions.add(new Region(Integer.parseInt(row[0]), row[1], Integer.parseInt(row[2])));
		}
		return regions;
	}
}
