// Stand-in for the maker's statistics SDK upload option (an option id and its value); the
// stand-in SDK does not use it.
package com.gau.go.gostaticsdk.beans;

public class OptionBean {

    public OptionBean(int option, boolean value) {
    }
}
