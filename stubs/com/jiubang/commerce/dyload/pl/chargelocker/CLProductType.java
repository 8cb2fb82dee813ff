// Stand-in for the maker's charge-locker SDK product type.
package com.jiubang.commerce.dyload.pl.chargelocker;

public enum CLProductType {
    DefaultProduct
}
