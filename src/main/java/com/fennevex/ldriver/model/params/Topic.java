package com.fennevex.ldriver.model.params;

/**
 * 功  能：广播话题实体
 */
public class Topic {
	/**
	 * 类型
	 */
	public String type;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 链接地址
	 */
	public String url;
	/**
	 * 图片
	 */
	public String image;
}
