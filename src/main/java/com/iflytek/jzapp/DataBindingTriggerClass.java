/*
 * Empty class that carries only the data binding BindingBuildInfo annotation.
 */
package com.iflytek.jzapp;

@androidx.databinding.BindingBuildInfo
public class DataBindingTriggerClass {
}
