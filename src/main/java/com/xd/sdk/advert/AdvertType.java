/*
 * Its name, such as REWARD, is what the ad service receives.
 */
package com.xd.sdk.advert;

public enum AdvertType {
    REWARD
}
