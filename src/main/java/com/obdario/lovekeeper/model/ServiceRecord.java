/*
 * ServiceRecord declares a class with no fields or methods, so an instance carries no data.
 */
package com.obdario.lovekeeper.model;

public class ServiceRecord {
}
