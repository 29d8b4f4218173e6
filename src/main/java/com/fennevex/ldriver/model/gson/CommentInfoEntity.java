/*
 * Gson target for a comment reply holding status, info and paged data.
 */
package com.fennevex.ldriver.model.gson;

import com.fennevex.ldriver.model.params.DataEntity;

public class CommentInfoEntity {
	public String status;
	public String info;
	public DataEntity data ;
}
