/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.fennevex.ldriver.model.params.LineTrip;

public class PlayRuleEntity {
}
