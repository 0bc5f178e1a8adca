/*
 * Describes one membership package: icon and name strings, an int id, current and original prices
 * as java.math.BigDecimal, and a recommend flag that reads false until set.
 */
package com.meizu.media.video.base.online.ui.bean;

public class MemberComboBean {
    private String icon;
    private int id;
    private String name;
    /**
     * BigDecimal keeps decimal prices exact: 0.1 plus 0.2 gives 0.3, where double arithmetic gives
     * 0.30000000000000004. No rule here ties price to originalPrice.
     */
    private java.math.BigDecimal originalPrice;
    private java.math.BigDecimal price;
    private boolean recommend;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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

    public java.math.BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(java.math.BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public java.math.BigDecimal getPrice() {
        return price;
    }

    public void setPrice(java.math.BigDecimal price) {
        this.price = price;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
