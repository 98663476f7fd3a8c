/*
 * Empty event class that carries no data, only its type.
 */
package com.iflytek.jzapp.utils.eventbusbean;

public class ClassifyNew {
}
