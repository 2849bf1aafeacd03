package com.vivo.unionsdk.open;

import java.util.List;

/**
 * Stand-in for the vivo union SDK's handler of paid orders that were not delivered.
 */
public interface MissOrderEventHandler {
    void process(List<String> orderList);
}
