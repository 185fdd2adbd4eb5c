/*
 * Generic reply envelope filled by reflection; subclasses fix T so that Gson can resolve the
 * element type of model from the superclass.
 */
package com.alvatix.medicare.info;

import java.util.List;

/**
 * 服务器的通用应答：success、message和记录列表model
 */
public class BackInfo<T> {
	private boolean success;
	private String message;
	private List<T> model;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<T> getModel() {
		return model;
	}
}
