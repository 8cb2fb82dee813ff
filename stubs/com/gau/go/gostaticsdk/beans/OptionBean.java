// Stand-in for the maker's statistics SDK upload option: an option id and its value, kept as given.
package com.gau.go.gostaticsdk.beans;

public class OptionBean {

    private final int option;
    private final boolean value;

    public OptionBean(int option, boolean value) {
        this.option = option;
        this.value = value;
    }
}
