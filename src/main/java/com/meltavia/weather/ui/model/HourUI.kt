/*
 * Declares an empty class with no fields or behavior.
 */
package com.meltavia.weather.ui.model

class HourUI {
}
