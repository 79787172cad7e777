/*
 * Empty class with no fields or methods.
 */
package com.nordetix.selfiecamera.bean;

public class PlaceholderBean {
}
