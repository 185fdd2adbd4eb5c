/*
 * Turns each district row of the region file into an Area holding code, name and parent code; the
 * file is read again on every call.
 */
package com.alvatix.medicare.utils;

import android.content.Context;

import com.alvatix.medicare.entity.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县，编号即行政区划代码，上级为所在地级市
 */
public class GetArea {

	public List<Area> getCity(Context context) {
		List<Area> areas = new ArrayList<Area>();
		for (String[] row : RegionData.read(context, RegionData.DISTRICT)) {
			areas.add(new Area(Integer.parseInt(row[0]), row[1], Integer.parseInt(row[2])));
		}
		return areas;
	}
}
