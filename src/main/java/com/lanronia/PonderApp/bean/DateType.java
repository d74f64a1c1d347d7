/*
 * Three period values, declared in order: Today, Month and Year.
 */
package com.lanronia.PonderApp.bean;

public enum DateType {
	Today,
	Month,
	Year
}
