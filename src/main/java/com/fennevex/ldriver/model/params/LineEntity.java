/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.fennevex.ldriver.model.params;

public class LineEntity {
}
