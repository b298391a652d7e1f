/*
 * Tree node of the bundled address list. Each province, city or district nests its children in
 * area, down to a level where area is null.
 */
package com.quavafen.weather.model.bean;

import java.util.List;

/**
 * assets/address.json 中的省/市/区
 */
@lombok.Data
public class LocalAddressBean {
    private String name;
    private String shortName;
    private boolean selectd;
    /**
     * 下一级, null when there is none
     */
    private List<LocalAddressBean> area;
}
