/*
 * Four public string fields with the same shape as the other destination entries, and no accessors
 * or checks.
 */
package com.fennevex.ldriver.model.params.destination;

/**
 * 功  能：目的地的娱乐条目（Gson 字段）
 */
public class YuleEntity {
    public String desc;
    public String image;
    public String name;
    public String uuid;
}
