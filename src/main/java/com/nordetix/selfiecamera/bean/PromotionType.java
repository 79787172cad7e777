package com.nordetix.selfiecamera.bean;

/**
 * How a promotion is presented.
 */
public enum PromotionType {
    COVER
}
