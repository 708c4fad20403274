/*
 * Describes one auction item as a serializable bean. It holds an id and title; a starting price
 * and minimum step as double; a current or final price as int; start and end times as raw strings;
 * a heat count; a status text; and nested objects for the cached bid count, images and bid
 * records. Nothing here computes or validates, and each getter returns exactly what was last set.
 */
package com.sydavex.kmbfeze.entity;

import java.io.Serializable;
import java.util.List;

public class BidEntity implements Serializable {

    private static final long serialVersionUID = -8964846504963286316L;

    private int id;
    // 标题
    private String name;
    /**
     * 起拍价
     */
    private double starting_price;
    /**
     * 最小加价价格
     */
    private double step_price;
    /**
     * 开始时间
     */
    private String start_at;
    /**
     * 结束时间
     */
    private String end_at;
    /**
     * 热度
     */
    private int pv;

    // 状态文字
    private String state_string;
    // 当前价或成交价
    private int final_price;

    /**
     * Nested holder for the bid count; it stays null unless set, so callers must check it before
     * calling getBid_count().
     */
    private BidCacheEntity cache;

    /**
     * Image list that may be null rather than empty; AppUtils.listIsEmpty treats both cases the
     * same way.
     */
    private List<BidImageEntity> images;

    /**
     * 竞拍记录
     */
    private List<BidPayEntity> bid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getStarting_price() {
        return starting_price;
    }

    public void setStarting_price(double starting_price) {
        this.starting_price = starting_price;
    }

    public double getStep_price() {
        return step_price;
    }

    public void setStep_price(double step_price) {
        this.step_price = step_price;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    /**
     * Returns an int, so a fractional price cannot be held here, unlike starting_price and
     * step_price, which are double.
     */
    public int getFinal_price() {
        return final_price;
    }

    public void setFinal_price(int final_price) {
        this.final_price = final_price;
    }

    public String getState_string() {
        return state_string;
    }

    public void setState_string(String state_string) {
        this.state_string = state_string;
    }

    public BidCacheEntity getCache() {
        return cache;
    }

    public void setCache(BidCacheEntity cache) {
        this.cache = cache;
    }

    public List<BidImageEntity> getImages() {
        return images;
    }

    public void setImages(List<BidImageEntity> images) {
        this.images = images;
    }

    public List<BidPayEntity> getBid() {
        return bid;
    }

    public void setBid(List<BidPayEntity> bid) {
        this.bid = bid;
    }
}
