package com.huawei.hicarsdk.card;

/**
 * A card the app asks the car host to show: a CardBase carrying its type, style and params.
 */
public interface CardRequest {
}
