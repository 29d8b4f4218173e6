/*
 * Gson holder for a line reply, filled by field name with a summary, extras and trip arrays, a
 * code and a message; absent keys stay null.
 */
package com.fennevex.ldriver.model.gson;

import com.fennevex.ldriver.model.params.LineTripEntity;
import com.fennevex.ldriver.model.params.destination.ExtrasEntity;

/**
 * 功  能：我的线的实体
 */
public class LineGsonEntity {

	public SummaryEntity summary;

	public ExtrasEntity[] extras;

	public LineTripEntity[] trip;
	public String code;
	public String message;

	public class SummaryEntity {
		public String lid;
		public String type;
		public String title;
		public String url;
		public String desc;
		public String image;
		public String line;
	}
}
