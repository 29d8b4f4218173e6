/*
 * Gson holder for a trip reply with one array per category: hotels, food, view spots, parking,
 * play rules, shopping, pathways and restaurants. An array whose key is absent from the JSON stays
 * null.
 */
package com.fennevex.ldriver.model.gson;

import com.fennevex.ldriver.model.params.LineTrip.HotelEntity;
import com.fennevex.ldriver.model.params.LineTrip.PathWayEntity;
import com.fennevex.ldriver.model.params.LineTrip.PlayRuleEntity;
import com.fennevex.ldriver.model.params.LineTrip.RestaurantEntity;
import com.fennevex.ldriver.model.params.LineTrip.ViewSpotEntity;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.fennevex.ldriver.model.params.destination.PrakEntity;
import com.fennevex.ldriver.model.params.destination.ShoppingEntity;

public class TripGsonEntity {
	public HotelEntity[] hotel;

	public FoodEntity[] food;

	public ViewSpotEntity[] viewspot;

	public PrakEntity[] parking;

	public PlayRuleEntity[] playrule;

	public ShoppingEntity[] shopping;

	public PathWayEntity[] pathway;

	public RestaurantEntity[] restaurant;

}
