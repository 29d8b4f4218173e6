package com.fennevex.ldriver.model.params;

/**
 * 功  能：线路的行程（Gson 字段 tripid、tripname）
 */
public class LineTripEntity {
    public String tripid;
    public String tripname;
}
