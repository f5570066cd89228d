/*
 * Model class with no fields or methods, so its instances carry no data.
 */
package com.renrinix.freeflight.core.rest.models;

public class User {
}
