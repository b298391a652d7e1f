/*
 * Value holder for one life-index tile, built through Lombok's all-args constructor.
 */
package com.quavafen.weather.business.weather;

/**
 * 生活指数
 */
@lombok.Data
@lombok.AllArgsConstructor
public class LifeIndexBean {
    private String title;
    /**
     * icon drawable id
     */
    private int res;
    private String label;
}
