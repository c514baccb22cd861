/*
 * Pairs the slot, which holds placement settings, with the asset to show. Both are Serializable,
 * so the pair fits in an Intent extra.
 */
package com.selvelor.advertising.http.response;

import java.io.Serializable;

public class DataResponse implements Serializable {

    private final SlotResponse slot;
    private final AssetResponse asset;

    public DataResponse(SlotResponse slot, AssetResponse asset) {
        this.slot = slot;
        this.asset = asset;
    }

    public SlotResponse getSlot() {
        return slot;
    }

    public AssetResponse getAsset() {
        return asset;
    }
}
