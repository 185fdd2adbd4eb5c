/*
 * Reads the bundled region file and returns the rows of one level, working out each row's level
 * from parent codes rather than from a column.
 */
package com.alvatix.medicare.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 读取随应用发布的浙江省行政区划（assets/zhejiang_regions.csv，每行：编号,名称,上级编号）
 */
class RegionData {

	static final int PROVINCE = 0, CITY = 1, DISTRICT = 2;

	/** 返回该级别的各行：{编号, 名称, 上级编号} */
	static List<String[]> read(Context context, int level) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("zhejiang_regions.csv"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Skips comment lines starting with # and blank lines; every other line needs at
				// least three comma-separated fields, or row[2] below throws.
				if (!line.startsWith("#") && line.trim().length() > 0) {
					rows.add(line.trim().split(","));
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new IllegalStateException("zhejiang_regions.csv", e);
		}
		Set<String> provinces = new HashSet<String>();
		for (String[] row : rows) {
			if ("0".equals(row[2])) {
				provinces.add(row[0]);
			}
		}
		List<String[]> result = new ArrayList<String[]>();
		for (String[] row : rows) {
			// A parent of 0 makes a province, a province's code as parent makes a city, and
			// anything else makes a district. Example: A,…,0 is a province; B,…,A is a city; C,…,B
			// is a district.
			int rowLevel = "0".equals(row[2]) ? PROVINCE : provinces.contains(row[2]) ? CITY : DISTRICT;
			if (rowLevel == level) {
				result.add(row);
			}
		}
		return result;
	}
}
