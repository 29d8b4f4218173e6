/*
 * Gson holder for a paged list reply: data items, topic items, code, message, an untyped obj, and
 * a page count and index kept as strings.
 */
package com.fennevex.ldriver.model.gson;

import com.fennevex.ldriver.model.params.LineAndDestinationDatas;
import com.fennevex.ldriver.model.params.Topic;

/**
 * 功  能：我的线和目的地的实体
 */
public class LineOrDestinationGsonEntity {

	public LineAndDestinationDatas[] datas;
	public String code;
	public String message;
	public Object obj;

	public Topic[] topic_datas;

	public PageInfo page_info;

	public class PageInfo {
		public String page_count;
		public String page_index;
	}
}
