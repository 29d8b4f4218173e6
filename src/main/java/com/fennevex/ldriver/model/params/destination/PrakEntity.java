/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.fennevex.ldriver.model.params.destination;

public class PrakEntity {
}
