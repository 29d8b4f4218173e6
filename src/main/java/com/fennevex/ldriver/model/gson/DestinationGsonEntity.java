/*
 * Gson maps a destination reply onto this holder by field name. It holds a summary object, a code
 * and a message, and one array per category: extras, ref ways, shopping, special items, food,
 * trips, parking, culture and yule. Any key missing from the JSON leaves its field null, so
 * readers must null-check each array before iterating it.
 */
package com.fennevex.ldriver.model.gson;

import com.fennevex.ldriver.model.params.LineTrip.TripEntity;
import com.fennevex.ldriver.model.params.destination.CultureEntity;
import com.fennevex.ldriver.model.params.destination.ExtrasEntity;
import com.fennevex.ldriver.model.params.destination.FoodEntity;
import com.fennevex.ldriver.model.params.destination.PrakEntity;
import com.fennevex.ldriver.model.params.destination.RefWayEntity;
import com.fennevex.ldriver.model.params.destination.ShoppingEntity;
import com.fennevex.ldriver.model.params.destination.SpecialEntity;
import com.fennevex.ldriver.model.params.destination.YuleEntity;

/**
 * 功  能：目的地的实体
 */
public class DestinationGsonEntity {

	public SummaryEntity summary;

	public ExtrasEntity[] extras;

	public RefWayEntity[] refway;

	public ShoppingEntity[] shopping;
	public String code;
	public String message;

	public SpecialEntity[] special;

	public FoodEntity[] food;

	public TripEntity[] trip;

	public PrakEntity[] parking;

	public CultureEntity[] culture;

	public YuleEntity[] yule;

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
