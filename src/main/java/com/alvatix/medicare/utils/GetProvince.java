/*
 * Builds a Province for each province row of the region file, that is each row whose parent code
 * is 0, keeping code and name.
 */
package com.alvatix.medicare.utils;

import android.content.Context;

import com.alvatix.medicare.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份（浙江省，编号35）
 */
public class GetProvince {

	public List<Province> getProvinces_ZJ(Context context) {
		List<Province> provinces = new ArrayList<Province>();
		for (String[] row : RegionData.read(context, RegionData.PROVINCE)) {
			provinces.add(new Province(Integer.parseInt(row[0]), row[1]));
		}
		return provinces;
	}
}
