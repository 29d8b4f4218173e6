/*
 * One page of list entries, with total page and count as strings.
 */
package com.fennevex.ldriver.model.params;

public class DataEntity {
	public DataListEntity[] list;
	public String total_page;
	public String total_count;
}
